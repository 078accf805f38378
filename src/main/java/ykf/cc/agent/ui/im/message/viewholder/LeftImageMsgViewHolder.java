/*
 * Adapts the left-side image message layout to ImageMsgViewHolder by returning views from
 * KfItemLeftImageMsgBinding, with isRightMessage false.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftImageMsgBinding;

public class LeftImageMsgViewHolder extends ImageMsgViewHolder {
    public KfItemLeftImageMsgBinding binding;

    public LeftImageMsgViewHolder(@NonNull KfItemLeftImageMsgBinding binding) {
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
     * ivImage is the view ImageMsgViewHolder loads into, resizes and attaches click and long-press
     * handlers to.
     */
    @Override
    protected ImageView getImageView() {
        return binding.ivImage;
    }

    /**
     * The content root is the same ivImage, so anything set on the content root lands on the image
     * view itself.
     */
    @Override
    protected View getContentRootView() {
        return binding.ivImage;
    }
}
