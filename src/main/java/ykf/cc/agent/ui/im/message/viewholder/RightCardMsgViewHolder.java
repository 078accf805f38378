/*
 * Binds a right-side card message row by giving the card base class the title, subtitle and icon
 * views, plus the common user, time, status and progress views, from one generated binding. It
 * overrides nothing beyond these getters. Unlike the other right-side holders here, it installs no
 * failed-send click listener on the status icon.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemRightCardMsgBinding;

/**
 * 右侧卡片消息对应的ViewHolder
 */
public class RightCardMsgViewHolder extends CardMsgViewHolder {
    /**
     * Generated binding for the right card layout, assigned after super receives its root view.
     */
    public KfItemRightCardMsgBinding binding;

    public RightCardMsgViewHolder(@NonNull KfItemRightCardMsgBinding binding) {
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
        // true marks this row as a right-side message for the base class.
        return true;
    }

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
     * The content root is the rlMsgContent wrapper rather than any single card child.
     */
    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }
}
