/*
 * Downloads voice message files into PathUtil's voice directory. Each file is named by the md5 of
 * its URL plus the URL's last path segment, so repeated requests land on the same file.
 * downloadMessageElement reports a cached copy when okdownload records the task as completed and
 * the file exists. Otherwise it queues a single-connection task whose progress and outcome go
 * straight to the caller's FileDownloadCallback. No state is kept between calls, and the singleton
 * comes from a holder class.
 */
package ykf.cc.agent.ui.download;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.ui.utils.encrypt.oneway.MD5Util;

public class VoiceDownLoadManager {

    public static VoiceDownLoadManager getInstance() {
        return SingleHolder.INSTANCE;
    }


    /**
     * Loaded on the first getInstance call, so class initialization creates the one instance
     * lazily without explicit locking.
     */
    static  class SingleHolder {
        private static final VoiceDownLoadManager INSTANCE = new VoiceDownLoadManager();
    }

    /*md5去重*/
    private String getRealFileName(String url) {
        return MD5Util.md5(url) + getFileName(url);
    }

    private String getFileName(String url) {
        // Unlike DownloadManager, the name comes from the last path segment, so a URL ending in
        // /voice/a.amr yields a.amr.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }


    /**
     * 下载语音
     * @param fileUrl       文件下载地址
     * @param callback      回调
     */
    public  void   downloadMessageElement(String fileUrl,FileDownloadCallback callback ){

        // An empty or null URL fails at once with code -1, and no task is created.
        if (TextUtils.isEmpty(fileUrl)) {
            callback.onError(-1,"下载地址为空!");
            return;
        }

        String voicePath = PathUtil.getInstance().getVoicePath().getAbsolutePath();//  语音文件目录
        File destinationFile = new File(voicePath,getRealFileName(fileUrl));
        /*判断缓存*/
        // 如果文件已下载到本地，则直接返回本地路径
        boolean isCompleted = StatusUtil.isCompleted(fileUrl, voicePath,destinationFile.getName());
        // Both conditions are required: okdownload's completion record alone could outlive a
        // deleted file, and a file alone could still be partial.
        if (isCompleted&&destinationFile.exists()) {
            callback.onSuccess(destinationFile.getAbsolutePath());
            return;
        }

        /*创建下载任务*/
        DownloadTask task = new DownloadTask.Builder(fileUrl, destinationFile)
                .setFilename(destinationFile.getName())
                .setMinIntervalMillisCallbackProcess(100)
                .setConnectionCount(1)
                .setPassIfAlreadyCompleted(false)  // 设置为 false
                .build();

        task.enqueue(new DownloadListener1() {


            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Raw byte counts are forwarded at most every 100 ms, unlike DownloadManager's
                // percentages.
                callback.onProgress(currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {


                // Error codes separate outcomes: -2 for cancellation, and -3 for any other cause
                // besides COMPLETED or for a completed task with no file on disk.
                if (cause.equals(EndCause.CANCELED)){
                    callback.onError(-2, "task canceled");
                    return;
                }


                if (!cause.equals(EndCause.COMPLETED)){
                    callback.onError(-3, "task failed");
                    return;
                }

                if (task.getFile()==null||!task.getFile().exists()){
                    callback.onError(-3, "task failed no file");
                    return;
                }
                callback.onSuccess( task.getFile().getAbsolutePath());
            }
        });


    }



}
