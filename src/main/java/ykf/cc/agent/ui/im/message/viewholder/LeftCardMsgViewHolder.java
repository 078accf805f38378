/*
 * Adapts the left-side card message layout to CardMsgViewHolder, handing over each view the base
 * class asks for from KfItemLeftCardMsgBinding and reporting isRightMessage as false.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftCardMsgBinding;

public class LeftCardMsgViewHolder extends CardMsgViewHolder {
    /**
     * Kept after super receives its root so every getter below returns views from the same
     * inflated row.
     */
    public KfItemLeftCardMsgBinding binding;

    public LeftCardMsgViewHolder(@NonNull KfItemLeftCardMsgBinding binding) {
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
     * Title, subtitle and icon are the card-specific views this binding adds to the ones every
     * left-side holder here returns.
     */
    @Override
    protected TextView getCardTitleView() {
        return binding.tvCardTitle;
    }

    @Override
    protected TextView getCardSubtitleView() {
        return binding.tvCardSubtitle;
    }

    @Override
    protected ImageView getCardIconView() {
        return binding.ivCardIcon;
    }

    /**
     * rlMsgContent, the whole content block, is returned as the content root rather than a single
     * card view.
     */
    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }
}
