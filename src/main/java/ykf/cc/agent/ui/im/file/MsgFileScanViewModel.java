/*
 * Finds a viewable copy of a file message. An existing local file is reported at once. Otherwise
 * the message's URL is downloaded through DownloadManager into PathUtil's file directory. Results
 * go out through downloadResultEvent as 100 when ready with localFilePath set, -1 when the
 * download fails or there is no URL, 0 when started, or a progress value. downloadUrl ties
 * listener callbacks to the current request.
 */
package ykf.cc.agent.ui.im.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.ui.download.DownloadManager;
import ykf.cc.agent.ui.download.KfDownloadListener;

public class MsgFileScanViewModel extends ViewModel {

    /**
     * Set only once a file is known to exist or has finished downloading, and null otherwise.
     */
    public String localFilePath = null;
    public MutableLiveData<Event<Integer>> downloadResultEvent = new MutableLiveData<>();

    public void checkAndDownloadFile(@NonNull ImSocketMessage message) {
        // Both fields are reset first, so callbacks and paths from an earlier call stop counting.
        downloadUrl = null;
        localFilePath = null;
        // 1、检查本地路径是否可用
        if (message.fileMessage != null && !TextUtils.isEmpty(message.fileMessage.localPath) && new File(message.fileMessage.localPath).exists()) {
            localFilePath = message.fileMessage.localPath;
            this.downloadResultEvent.postValue(new Event<>(100));
            return;
        }

        // 2、检查远端路径是否可用
        if (TextUtils.isEmpty(message.content) || !message.content.startsWith("http://") && !message.content.startsWith("https://")) {
            message.content = null;
            if (message.fileMessage != null && !TextUtils.isEmpty(message.fileMessage.filePath)) {
                message.content = message.fileMessage.filePath;
            }
        }
        if (TextUtils.isEmpty(message.content)) {
            this.downloadResultEvent.postValue(new Event<>(-1));
            return;
        }
        this.downloadResultEvent.postValue(new Event<>(0));
        downloadUrl = message.content;
        DownloadManager.getInstance().startDownload(downloadUrl, PathUtil.getInstance().getFilePath().getAbsolutePath(), downloadListener);
    }

    /**
     * Each callback acts only when its url equals downloadUrl, so events for any other URL are
     * dropped.
     */
    private final KfDownloadListener downloadListener = new KfDownloadListener() {
        @Override
        public void onStart(@NonNull String url) {
        }

        @Override
        public void onSuccess(@NonNull String url, File file) {
            if (url.equals(MsgFileScanViewModel.this.downloadUrl)) {
                localFilePath = file.getAbsolutePath();
                MsgFileScanViewModel.this.downloadResultEvent.postValue(new Event<>(100));
            }
        }

        @Override
        public void onFailure(@NonNull String url, Exception e) {
            if (url.equals(MsgFileScanViewModel.this.downloadUrl)) {
                MsgFileScanViewModel.this.downloadResultEvent.postValue(new Event<>(-1));
            }
        }

        @Override
        public void onProgress(@NonNull String url, int progress) {
            if (url.equals(MsgFileScanViewModel.this.downloadUrl)) {
                MsgFileScanViewModel.this.downloadResultEvent.postValue(new Event<>(progress));
            }
        }
    };

    private String downloadUrl;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaches the listener from DownloadManager so it stops posting into this cleared view
        // model. A null downloadUrl means no download was started.
        if (downloadUrl != null) {
            DownloadManager.getInstance().removeDownloadListener(downloadUrl, downloadListener);
        }
    }
}
