/*
 * Base holder for file messages: layoutCustomView picks a file source and fills the icon and name
 * views that subclasses supply. A local copy (fileMessage.localPath) wins over a remote address,
 * which is content or, when that is empty, fileMessage.filePath. The name comes from
 * fileMessage.fileName when set, otherwise from the chosen path or URL. Tapping the content root
 * opens MsgFileScanActivity only when some source exists.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.lib.glide.GlideEngine;
import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.file.MsgFileScanActivity;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.agent.ui.utils.UIUtils;

public abstract class FileMsgViewHolder extends BaseUserMsgViewHolder {

    public FileMsgViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    protected abstract TextView getFileNameTextView();

    protected abstract ImageView getFileImageView();

    @Override
    protected void layoutCustomView(final ImSocketMessage imSocketMessage) {
        // Stops any pending image load on the recycled icon view before a fixed resource is set on
        // it.
        GlideEngine.clear(getContext(), getFileImageView());
        // content is read first as the remote address; fileMessage.filePath only fills in when
        // content is empty.
        String fileUrl = imSocketMessage.content;
        String filePath = null;
        String fileName = null;
        if (imSocketMessage.fileMessage != null) {
            filePath = imSocketMessage.fileMessage.localPath;
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = imSocketMessage.fileMessage.filePath;
            }
            fileName = imSocketMessage.fileMessage.fileName;

        }

        // With neither a remote address nor a local copy, only a default icon and name are shown,
        // and the click action of an earlier bind is dropped.
        if (TextUtils.isEmpty(fileUrl) && TextUtils.isEmpty(filePath)) {
            getContentRootView().setOnClickListener(null);

            getFileImageView().setImageResource(R.drawable.kf_icon_file_default);
            if(!TextUtils.isEmpty(fileName)){
                getFileNameTextView().setText(fileName);
            }else {
                getFileNameTextView().setText("未知文件");
            }

        } else {
            //本地已经有复制
            if (!TextUtils.isEmpty(filePath)) {
                // The second argument of getFileResource is true for a local path here and false
                // for a URL below.
                getFileImageView().setImageResource(UIUtils.getFileResource(filePath, true));
                if(!TextUtils.isEmpty(fileName)){
                    getFileNameTextView().setText(fileName);
                }else {
                    getFileNameTextView().setText(UIUtils.getLocalFileName(filePath));
                }
            } else {
                getFileImageView().setImageResource(UIUtils.getFileResource(fileUrl, false));
                if(!TextUtils.isEmpty(fileName)){
                    getFileNameTextView().setText(fileName);
                }else {
                    getFileNameTextView().setText(UIUtils.getUrlFileName(fileUrl));
                }
            }
            //文件点击事件
            getContentRootView().setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Passes the whole message, not just the chosen path, to the scan screen.
                    MsgFileScanActivity.actionStart(getContext(), imSocketMessage);
                }
            });

        }
    }
}
