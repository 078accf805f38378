/*
 * Binds a left-side voice message row. The voice base class gets the play button, the
 * AudioAnimationView and the duration label, plus the common user, time and status views, all from
 * one generated binding. Unlike the right-side voice holder, it adds no click handling on the
 * status icon.
 */
package ykf.cc.agent.ui.im.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ykf.cc.agent.ui.databinding.KfItemLeftVoiceMsgBinding;
import ykf.cc.agent.ui.video.AudioAnimationView;

/**
 * 左侧语音消息展示
 */
public class LeftVoiceMsgViewHolder extends VoiceMsgViewHolder {
    /**
     * Set after the super call returns, so the getters only work once construction has finished.
     */
    public KfItemLeftVoiceMsgBinding binding;

    public LeftVoiceMsgViewHolder(@NonNull KfItemLeftVoiceMsgBinding binding) {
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
        // false marks this row as a left-side message for the shared base code.
        return false;
    }

    @Override
    protected ImageView getPlayButton() {
        return binding.btnAudioPlayPause;
    }

    /**
     * Hands the base class the animated audio view held in the binding's audioProgressView child.
     */
    @Override
    protected AudioAnimationView getAudioView() {
        return binding.audioProgressView;
    }

    @Override
    protected TextView getAudioDuration() {
        return binding.tvVoiceDuration;
    }

    @Override
    protected View getContentRootView() {
        return binding.rlMsgContent;
    }


}
