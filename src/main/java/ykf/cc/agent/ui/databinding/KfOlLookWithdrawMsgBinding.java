/*
 * Binds the kf_ol_look_withdraw_msg layout, a ConstraintLayout whose seventeen children include
 * text, image, card, voice and video views, all present in one tree. Either inflate overload
 * builds that tree and passes its root to bind. bind resolves every child before constructing the
 * binding, so each field is non-null even for views a particular message does not use. The binding
 * sets no visibility, content or listeners; it only hands out the references.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.video.AudioAnimationView;
import ykf.cc.agent.ui.widget.RoundCornerImageView;

/**
 * 查看撤回消息
 */
public final class KfOlLookWithdrawMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioAnimationView audioProgressView;

  @NonNull
  public final ImageView btnAudioPlayPause;

  /**
   * A nested ConstraintLayout found by id like any other child, unlike rootView, which is the
   * inflated root itself.
   */
  @NonNull
  public final ConstraintLayout ctlCard;

  @NonNull
  public final FrameLayout flText;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final RoundCornerImageView ivImage;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final RoundCornerImageView ivVideoThumbnail;

  @NonNull
  public final LinearLayout llVoice;

  /**
   * Declared as plain View, so any widget class carrying id masker satisfies bind.
   */
  @NonNull
  public final View masker;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final TextView tvCardSubtitle;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVoiceDuration;

  @NonNull
  public final VideoView videoView;

  private KfOlLookWithdrawMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioAnimationView audioProgressView, @NonNull ImageView btnAudioPlayPause,
      @NonNull ConstraintLayout ctlCard, @NonNull FrameLayout flText, @NonNull ImageView ivCardIcon,
      @NonNull RoundCornerImageView ivImage, @NonNull ImageView ivVideoPlay,
      @NonNull RoundCornerImageView ivVideoThumbnail, @NonNull LinearLayout llVoice,
      @NonNull View masker, @NonNull RelativeLayout rlVideo, @NonNull TextView tvCardSubtitle,
      @NonNull TextView tvCardTitle, @NonNull TextView tvContent,
      @NonNull TextView tvVideoDuration, @NonNull TextView tvVoiceDuration,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.audioProgressView = audioProgressView;
    this.btnAudioPlayPause = btnAudioPlayPause;
    this.ctlCard = ctlCard;
    this.flText = flText;
    this.ivCardIcon = ivCardIcon;
    this.ivImage = ivImage;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoThumbnail = ivVideoThumbnail;
    this.llVoice = llVoice;
    this.masker = masker;
    this.rlVideo = rlVideo;
    this.tvCardSubtitle = tvCardSubtitle;
    this.tvCardTitle = tvCardTitle;
    this.tvContent = tvContent;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVoiceDuration = tvVoiceDuration;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfOlLookWithdrawMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static KfOlLookWithdrawMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false here keeps the returned view the layout root, which bind
    // expects; with true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.kf_ol_look_withdraw_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfOlLookWithdrawMsgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id, from audio_progress_view to video_view, which is
    // also the constructor's parameter order. The search stops at the first absent id, so if both
    // iv_image and video_view are missing, the exception names iv_image.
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

      id = R.id.ctl_card;
      ConstraintLayout ctlCard = ViewBindings.findChildViewById(rootView, id);
      if (ctlCard == null) {
        break missingId;
      }

      id = R.id.fl_text;
      FrameLayout flText = ViewBindings.findChildViewById(rootView, id);
      if (flText == null) {
        break missingId;
      }

      id = R.id.iv_card_icon;
      ImageView ivCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundCornerImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_thumbnail;
      RoundCornerImageView ivVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      // Every view in the layout is required, so removing any one of them, for example the voice
      // row, breaks binding for this whole screen, not just that part.
      LinearLayout llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.masker;
      View masker = ViewBindings.findChildViewById(rootView, id);
      if (masker == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tv_card_subtitle;
      TextView tvCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. The root must be a ConstraintLayout,
      // and argument order must match the constructor exactly, since many parameters share a type
      // and a swap would compile silently.
      return new KfOlLookWithdrawMsgBinding((ConstraintLayout) rootView, audioProgressView,
          btnAudioPlayPause, ctlCard, flText, ivCardIcon, ivImage, ivVideoPlay, ivVideoThumbnail,
          llVoice, masker, rlVideo, tvCardSubtitle, tvCardTitle, tvContent, tvVideoDuration,
          tvVoiceDuration, videoView);
    }
    // id still holds the last id tried, which is the one that was missing; its resource name is
    // put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
