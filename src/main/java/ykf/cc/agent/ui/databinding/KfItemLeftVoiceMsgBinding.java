/*
 * Gives typed handles to the nine child views of one inflated kf_item_left_voice_msg row, plus its
 * root. Both inflate overloads build the view tree and pass it to bind. bind looks up each child
 * by id, stops at the first one that is absent, and otherwise calls the private constructor. Since
 * bind is the only way to obtain an instance, every field of a returned binding is set. A layout
 * without one of the required ids fails inside bind with a NullPointerException naming that id, so
 * no partial binding is ever returned.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.video.AudioAnimationView;
import ykf.cc.agent.ui.widget.CircleImageView;
import ykf.cc.agent.ui.widget.MaxWidthLinearLayout;

public final class KfItemLeftVoiceMsgBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot. It is the same view object that bind received,
     * narrowed to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared with the layout's own widget class, so callers can use its methods without casting.
     */
    @NonNull
    public final AudioAnimationView audioProgressView;

    @NonNull
    public final ImageView btnAudioPlayPause;

    @NonNull
    public final CircleImageView ivUserIcon;

    @NonNull
    public final ProgressBar messageSendingPb;

    @NonNull
    public final ImageView messageStatusIv;

    @NonNull
    public final MaxWidthLinearLayout rlMsgContent;

    @NonNull
    public final TextView tvMsgTime;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvVoiceDuration;

    private KfItemLeftVoiceMsgBinding(@NonNull ConstraintLayout rootView,
            @NonNull AudioAnimationView audioProgressView, @NonNull ImageView btnAudioPlayPause,
            @NonNull CircleImageView ivUserIcon, @NonNull ProgressBar messageSendingPb,
            @NonNull ImageView messageStatusIv, @NonNull MaxWidthLinearLayout rlMsgContent,
            @NonNull TextView tvMsgTime, @NonNull TextView tvUserName,
            @NonNull TextView tvVoiceDuration) {
        this.rootView = rootView;
        this.audioProgressView = audioProgressView;
        this.btnAudioPlayPause = btnAudioPlayPause;
        this.ivUserIcon = ivUserIcon;
        this.messageSendingPb = messageSendingPb;
        this.messageStatusIv = messageStatusIv;
        this.rlMsgContent = rlMsgContent;
        this.tvMsgTime = tvMsgTime;
        this.tvUserName = tvUserName;
        this.tvVoiceDuration = tvVoiceDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemLeftVoiceMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemLeftVoiceMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false makes the inflater derive the root's LayoutParams
        // from parent while leaving it detached, so the binding can be built before the view is
        // attached.
        View root = inflater.inflate(R.layout.kf_item_left_voice_msg, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it
        // directly. The root is then appended after parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemLeftVoiceMsgBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every break in this labeled block skips the return and lands on the throw below. At that
        // point id still holds the lookup that failed.
        missingId: {
            id = R.id.audio_progress_view;
            // Lookups run in a fixed order. If several views are missing, only the first in this
            // sequence is reported; when all are missing, that is audio_progress_view.
            AudioAnimationView audioProgressView = ViewBindings.findChildViewById(rootView, id);
            if (audioProgressView == null) {
                break missingId;
            }

            id = R.id.btn_audio_play_pause;
            ImageView btnAudioPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioPlayPause == null) {
                break missingId;
            }

            id = R.id.iv_user_icon;
            CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUserIcon == null) {
                break missingId;
            }

            id = R.id.message_sending_pb;
            ProgressBar messageSendingPb = ViewBindings.findChildViewById(rootView, id);
            if (messageSendingPb == null) {
                break missingId;
            }

            id = R.id.message_status_iv;
            ImageView messageStatusIv = ViewBindings.findChildViewById(rootView, id);
            if (messageStatusIv == null) {
                break missingId;
            }

            id = R.id.rl_msg_content;
            // The assignment fixes the expected class. A view of another class under
            // rl_msg_content throws ClassCastException here rather than being treated as missing.
            MaxWidthLinearLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
            if (rlMsgContent == null) {
                break missingId;
            }

            id = R.id.tv_msg_time;
            TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTime == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_voice_duration;
            TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceDuration == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. A root of any other type
            // throws ClassCastException here, but only after all nine lookups have succeeded.
            return new KfItemLeftVoiceMsgBinding((ConstraintLayout) rootView, audioProgressView,
                    btnAudioPlayPause, ivUserIcon, messageSendingPb, messageStatusIv, rlMsgContent,
                    tvMsgTime, tvUserName, tvVoiceDuration);
        }
        // Converts the numeric id into its package:type/entry resource name, so the message names
        // the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
