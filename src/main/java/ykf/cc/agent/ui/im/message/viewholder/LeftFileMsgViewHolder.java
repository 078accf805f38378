/*
 * Adapts the left-side file message layout to FileMsgViewHolder by returning views from
 * KfItemLeftFileMsgBinding, with isRightMessage false.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftFileMsgBinding;

public class LeftFileMsgViewHolder extends FileMsgViewHolder {
    /**
     * Stored so the getters return views from the row whose root was passed to super.
     */
    public KfItemLeftFileMsgBinding binding;

    public LeftFileMsgViewHolder(@NonNull KfItemLeftFileMsgBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    protected ImageView getUserIconView() {
        return binding.ivUserIcon;
    }

    @Override
    protected TextView getUserNameView() {
        return binding.tvUserName;
    }

    @Override
    protected TextView getMessageTimeView() {
        return binding.tvMsgTime;
    }

    @Override
    protected ImageView getMessageStatusView() {
        return binding.messageStatusIv;
    }

    @Override
    protected ProgressBar getMessageSendProgress() {
        return binding.messageSendingPb;
    }

    @Override
    protected boolean isRightMessage() {
        return false;
    }

    /**
     * tvFileName and ivFileIcon receive the name and the icon that
     * FileMsgViewHolder.layoutCustomView chooses.
     */
    @Override
    protected TextView getFileNameTextView() {
        return binding.tvFileName;
    }

    @Override
    protected ImageView getFileImageView() {
        return binding.ivFileIcon;
    }

    /**
     * FileMsgViewHolder sets or clears its tap handler on this view, so the whole rlMsgContent
     * block is what opens the file.
     */
    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }
}
