/*
 * Gives typed access to the kf_item_left_video_msg layout, whose ConstraintLayout root contains
 * nine bound children. These are an avatar, a play ImageView, a RoundCornerImageView thumbnail, a
 * ProgressBar, a status ImageView, a MaxWidthRelativeLayout container, and TextViews for time,
 * user name and video duration. inflate creates the tree and always goes through bind. bind
 * resolves the nine ids one after another and builds the binding through the private constructor
 * only when all of them exist. It has the longest lookup chain of the item bindings here, and the
 * first absent id ends it with a NullPointerException.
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
import ykf.cc.agent.ui.widget.CircleImageView;
import ykf.cc.agent.ui.widget.MaxWidthRelativeLayout;
import ykf.cc.agent.ui.widget.RoundCornerImageView;

public final class KfItemLeftVideoMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivUserIcon;

  /**
   * Bound to R.id.iv_video_play as a plain ImageView, separate from the thumbnail view.
   */
  @NonNull
  public final ImageView ivVideoPlay;

  /**
   * The layout must use RoundCornerImageView for iv_video_thumbnail, or the typed lookup in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final RoundCornerImageView ivVideoThumbnail;

  @NonNull
  public final ProgressBar messageSendingPb;

  @NonNull
  public final ImageView messageStatusIv;

  @NonNull
  public final MaxWidthRelativeLayout rlMsgContent;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Bound to R.id.tv_video_duration, the last id bind checks.
   */
  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Private; every argument comes from bind after its null check, so none of the fields is ever
   * null.
   */
  private KfItemLeftVideoMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivUserIcon, @NonNull ImageView ivVideoPlay,
      @NonNull RoundCornerImageView ivVideoThumbnail, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull MaxWidthRelativeLayout rlMsgContent,
      @NonNull TextView tvMsgTime, @NonNull TextView tvUserName,
      @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoThumbnail = ivVideoThumbnail;
    this.messageSendingPb = messageSendingPb;
    this.messageStatusIv = messageStatusIv;
    this.rlMsgContent = rlMsgContent;
    this.tvMsgTime = tvMsgTime;
    this.tvUserName = tvUserName;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root passed to bind, returned unchanged.
    return rootView;
  }

  @NonNull
  public static KfItemLeftVideoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemLeftVideoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated item root because attachToRoot is false; parent only supplies the
    // LayoutParams type.
    View root = inflater.inflate(R.layout.kf_item_left_video_msg, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if a child is missing, root is already in parent when bind
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemLeftVideoMsgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by resource name.
    int id;
    // Nine checks in this order: iv_user_icon, iv_video_play, iv_video_thumbnail,
    // message_sending_pb, message_status_iv, rl_msg_content, tv_msg_time, tv_user_name,
    // tv_video_duration; each failure breaks out with id set to that entry.
    missingId: {
      id = R.id.iv_user_icon;
      CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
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
      MaxWidthRelativeLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the cast expects the passed root to be
      // a ConstraintLayout.
      return new KfItemLeftVideoMsgBinding((ConstraintLayout) rootView, ivUserIcon, ivVideoPlay,
          ivVideoThumbnail, messageSendingPb, messageStatusIv, rlMsgContent, tvMsgTime, tvUserName,
          tvVideoDuration);
    }
    // getResourceName resolves id through the root's Resources, so the message shows the id's
    // resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
