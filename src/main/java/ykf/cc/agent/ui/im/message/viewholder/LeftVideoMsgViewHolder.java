/*
 * Binds a left-side video message row by handing the views of one generated layout binding to the
 * video message base class. That base class does the drawing through these getters. Each getter
 * returns a fixed child of the binding, so every bind of this holder works on the same widgets.
 * Unlike the right-side video holder, it sets no click handler on the status icon.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftVideoMsgBinding;

/**
 * 左侧视频消息
 */
public class LeftVideoMsgViewHolder extends VideoMsgViewHolder {

    /**
     * Generated binding for the left video layout. It is assigned only after
     * super(binding.getRoot()) returns, so any getter called from inside the base constructor
     * would see null.
     */
    public KfItemLeftVideoMsgBinding binding;

    public LeftVideoMsgViewHolder(@NonNull KfItemLeftVideoMsgBinding binding) {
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

    /**
     * false tells the shared base code that this row is a left-side message.
     */
    @Override
    protected boolean isRightMessage() {
        return false;
    }

    @Override
    protected ImageView getThumbnailView() {
        return binding.ivVideoThumbnail;
    }

    @Override
    protected ImageView getPlayButton() {
        return binding.ivVideoPlay;
    }

    @Override
    protected TextView getDurationView() {
        return binding.tvVideoDuration;
    }

    /**
     * The video container and the content root are the same view, rlMsgContent, so whatever the
     * base class applies to either one lands on one layout.
     */
    @Override
    protected View getVideoContainer() {
        return binding.rlMsgContent;
    }


    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }
}
