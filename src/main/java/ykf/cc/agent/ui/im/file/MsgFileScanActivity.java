/*
 * Shows one file message on its own screen: the file icon and name, a download spinner or failure
 * mark, and a button that hands the file to another app. actionStart filters the message and
 * passes it in the intent, and onCreate reads it back. initView fills the header, then
 * MsgFileScanViewModel is asked to find or fetch the file. The view model reports integer statuses
 * through downloadResultEvent, and showCurrentStatus maps them to three view states. The open
 * button reads the view model's localFilePath.
 */
package ykf.cc.agent.ui.im.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.Event;
import ykf.cc.agent.lib.utils.FileUtils;
import ykf.cc.agent.lib.utils.ToastUtils;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.base.BaseActivity;
import ykf.cc.agent.ui.databinding.KfActivityMsgFileScanBinding;
import ykf.cc.agent.ui.utils.UIUtils;

public class MsgFileScanActivity extends BaseActivity<KfActivityMsgFileScanBinding> {

    private final static String TAG = MsgFileScanActivity.class.getSimpleName();

    // 关联的消息，需要是文件类型信息
    private ImSocketMessage imSocketMessage;
    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes of this activity.
     */
    private MsgFileScanViewModel viewModel;

    /**
     * Accepts a message whose messageType is "file", or a withdrawal notification whose
     * contentType is "file". Anything else, including null, is logged and no screen is started.
     * The message travels as a Serializable extra under "open_message_scan".
     */
    public static void actionStart(Context context, ImSocketMessage socketMessage) {
        if (socketMessage == null || (!"file".equals(socketMessage.messageType) && !("notification_withdraw".equals(socketMessage.messageType) && "file".equals(socketMessage.contentType)))) {
            Log.w(TAG, "not a file msg !");
            return;
        }
        Intent intent = new Intent(context, MsgFileScanActivity.class);
        intent.putExtra("open_message_scan", socketMessage);
        context.startActivity(intent);
    }

    @Override
    public KfActivityMsgFileScanBinding getViewBinding() {
        return KfActivityMsgFileScanBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This check is wider than actionStart's: any message with messageType or contentType
        // "file" passes. A missing or other message closes the screen at once.
        imSocketMessage = (ImSocketMessage) intent.getSerializableExtra("open_message_scan");
        if (imSocketMessage == null || (!"file".equals(imSocketMessage.messageType) && !"file".equals(imSocketMessage.contentType))) {
            Log.w(TAG, "not a file msg !");
            finish();
            return;
        }
        // initView runs before the view model exists because the header needs only the message
        // itself.
        initView();
        viewModel = new ViewModelProvider(this).get(MsgFileScanViewModel.class);
        // 先检查文件是否存在，不存在再下载并监听
        viewModel.checkAndDownloadFile(imSocketMessage);
        // 监听下载状态
        viewModel.downloadResultEvent.observe(this, statusEvent -> statusEvent.consume(status -> {
            // The view model posts 0 to 100 or -1; a null payload is shown as the -1 failure
            // state.
            if (status != null) {
                showCurrentStatus(status);
            } else {
                showCurrentStatus(-1);
            }
        }));
        // 用其他应用打开按钮
        mBinding.btnOpenByOther.setOnClickListener(v -> {
            // The path is checked again at click time because the file may no longer be on disk.
            if (!TextUtils.isEmpty(viewModel.localFilePath) && new File(viewModel.localFilePath).exists()) {
                File mFile = new File(viewModel.localFilePath);
                String mimeType = FileUtils.getMimeType(mFile);
                // A content Uri from FileUtils is used, with the read and write grants added
                // below, so the receiving app can open it.
                Uri contentUri = FileUtils.getUriForFile(this, mFile);
                try {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    viewIntent.setDataAndType(contentUri, mimeType);
                    startActivity(viewIntent);
                } catch (Exception e) {
                    ToastUtils.showToast("未找到支持此文件应用！");
                }
            } else {
                ToastUtils.showToast("文件不存在！", 0.5f);
            }
        });
    }

    /**
     * The remote path comes from content, falling back to fileMessage.filePath. A local path wins
     * over it for the icon and the fallback name, and fileName always wins for the title. Example:
     * localPath set with fileName empty gives the local-file icon and a name taken from localPath.
     */
    private void initView() {
        String filePath = imSocketMessage.content;
        String localPath = null;
        String fileName = null;
        if (imSocketMessage.fileMessage != null) {
            localPath = imSocketMessage.fileMessage.localPath;
            fileName = imSocketMessage.fileMessage.fileName;
            if (TextUtils.isEmpty(filePath)) {
                filePath = imSocketMessage.fileMessage.filePath;
            }
        }
        // Neither path is known, so a generic icon is shown, titled with fileName if there is one,
        // else "未知文件".
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(localPath)) {
            mBinding.ivFileIcon.setImageResource(R.drawable.kf_icon_file_default);
            if (!TextUtils.isEmpty(fileName)) {
                mBinding.tvFileName.setText(fileName);
            } else {
                mBinding.tvFileName.setText("未知文件");
            }
            return;
        }
        if (!TextUtils.isEmpty(localPath)) {
            mBinding.ivFileIcon.setImageResource(UIUtils.getFileResource(localPath, true));
            if (!TextUtils.isEmpty(fileName)) {
                mBinding.tvFileName.setText(fileName);
            } else {
                mBinding.tvFileName.setText(UIUtils.getLocalFileName(localPath));
            }
        } else {
            mBinding.ivFileIcon.setImageResource(UIUtils.getFileResource(filePath, false));
            if (!TextUtils.isEmpty(fileName)) {
                mBinding.tvFileName.setText(fileName);
            } else {
                mBinding.tvFileName.setText(UIUtils.getUrlFileName(filePath));
            }
        }
    }

    /**
     * Maps a status to one of three views. -2 or 0..99 shows the progress UI, and any other
     * negative, like -1, shows the failure mark. 100 and above shows the open button. Example:
     * progress 42 keeps the spinner, and 100 hides it and reveals the button.
     */
    private void showCurrentStatus(int status) {
        if (status == -2 || (status >= 0 && status < 100)) {
            mBinding.btnOpenByOther.setVisibility(View.GONE);
            mBinding.pbDownloading.setVisibility(View.VISIBLE);
            mBinding.tvDownloading.setVisibility(View.VISIBLE);
            mBinding.tvDownloadFailed.setVisibility(View.GONE);
            mBinding.ivDownloadFailed.setVisibility(View.GONE);
        } else if (status < 0) {
            mBinding.btnOpenByOther.setVisibility(View.GONE);
            mBinding.pbDownloading.setVisibility(View.GONE);
            mBinding.tvDownloading.setVisibility(View.GONE);
            mBinding.tvDownloadFailed.setVisibility(View.VISIBLE);
            mBinding.ivDownloadFailed.setVisibility(View.VISIBLE);
        } else {
            mBinding.btnOpenByOther.setVisibility(View.VISIBLE);
            mBinding.pbDownloading.setVisibility(View.GONE);
            mBinding.tvDownloading.setVisibility(View.GONE);
            mBinding.tvDownloadFailed.setVisibility(View.GONE);
            mBinding.ivDownloadFailed.setVisibility(View.GONE);
        }
    }
}
