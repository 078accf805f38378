/*
 * Gives typed access to the nine child views of the kf_item_right_voice_msg layout. inflate loads
 * the layout and hands its root to bind, which looks up each child by id in a fixed order and
 * passes them all to the private constructor. Instances can only come from inflate or bind, and
 * each one just holds references that are set once, with the root exposed through getRoot. A
 * missing child makes bind throw instead of returning a partly filled binding.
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

/** Binding class for {@code kf_item_right_voice_msg.xml}. */
public final class KfItemRightVoiceMsgBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout, the
   * type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and non-null, because bind calls the constructor only after
   * every lookup succeeded; the declared types are binding, so a layout child of another class
   * fails during lookup.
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

  /**
   * Private so that every instance comes from bind, which has already checked all ten arguments
   * for null; it only stores them.
   */
  private KfItemRightVoiceMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioAnimationView audioProgressView, @NonNull ImageView btnAudioPlayPause,
      @NonNull CircleImageView ivUserIcon, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull MaxWidthLinearLayout rlMsgContent,
      @NonNull TextView tvMsgTime, @NonNull TextView tvUserName, @NonNull TextView tvVoiceDuration) {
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

  /**
   * Inflates with no parent, so LayoutInflater ignores the layout_ attributes on the root and the
   * caller must add the returned root to a container itself.
   */
  @NonNull
  public static KfItemRightVoiceMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemRightVoiceMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root rather than the parent,
    // while the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.kf_item_right_voice_msg, parent, false);
    // With attachToParent true the parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemRightVoiceMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so after a break id names the lookup that failed;
    // if audio_progress_view is found but btn_audio_play_pause is not, id holds
    // R.id.btn_audio_play_pause and the seven later lookups never run.
    missingId: {
      id = R.id.audio_progress_view;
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

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new KfItemRightVoiceMsgBinding((ConstraintLayout) rootView, audioProgressView,
          btnAudioPlayPause, ivUserIcon, messageSendingPb, messageStatusIv, rlMsgContent,
          tvMsgTime, tvUserName, tvVoiceDuration);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several children are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
