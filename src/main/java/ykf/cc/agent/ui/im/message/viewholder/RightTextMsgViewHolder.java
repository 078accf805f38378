/*
 * Binds a right-side text message row. The text base class writes the message into tvMsg and fills
 * the common user, time and status views, all taken from a private generated binding. After that
 * base layout runs, a throttled click listener on the status icon forwards taps as failed-send
 * clicks, carrying the adapter position and the bound message.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;
import ykf.cc.agent.ui.databinding.KfItemRightTextMsgBinding;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;

public class RightTextMsgViewHolder extends TextMsgViewHolder {
    /**
     * Final and private, so this holder stays tied to the binding it was built with.
     */
    private final KfItemRightTextMsgBinding binding;

    public RightTextMsgViewHolder(@NonNull KfItemRightTextMsgBinding binding) {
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
        return true;
    }

    /**
     * Gives the text base class the TextView that shows the message body.
     */
    @Override
    protected TextView getContentTextView() {
        return binding.tvMsg;
    }

    /**
     * The content root is the rlMsgContent wrapper around tvMsg, not tvMsg itself.
     */
    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }

    /**
     * Calls the base layout before replacing the status listener. Skipping the super call would
     * leave the text and common views unfilled.
     */
    @Override
    protected void layoutCustomView(ImSocketMessage imSocketMessage) {
        super.layoutCustomView(imSocketMessage);
        // The adapter position is looked up when the tap happens, so it stays correct if rows move
        // after binding. Taps are dropped while onItemClickListener is null.
        binding.messageStatusIv.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSendFailBtnClick(binding.messageStatusIv,
                            getBindingAdapterPosition(), imSocketMessage);
                }
            }
        });
    }
}
