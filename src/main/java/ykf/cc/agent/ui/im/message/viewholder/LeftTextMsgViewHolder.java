/*
 * Adapts the left-side text message layout to TextMsgViewHolder, returning views from
 * KfItemLeftTextMsgBinding and reporting isRightMessage as false.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftTextMsgBinding;

public class LeftTextMsgViewHolder extends TextMsgViewHolder {
    /**
     * Private and final; the base class reaches the row's views only through these getters.
     */
    private final KfItemLeftTextMsgBinding binding;

    public LeftTextMsgViewHolder(@NonNull KfItemLeftTextMsgBinding binding) {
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
     * tvMsg is handed over as the content text view, separate from the rlMsgContent block returned
     * as the content root.
     */
    @Override
    protected TextView getContentTextView() {
        return binding.tvMsg;
    }

    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }
}
