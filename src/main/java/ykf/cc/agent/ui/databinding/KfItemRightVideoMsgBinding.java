/*
 * Maps the kf_item_right_video_msg layout onto a ConstraintLayout root and nine typed children,
 * including ivVideoThumbnail, ivVideoPlay and tvVideoDuration. The inflate overloads create the
 * views, optionally add the root to a parent, and hand it to bind. bind resolves each of the nine
 * IDs in sequence and calls the private constructor only when all are found. Otherwise it throws a
 * NullPointerException naming the first absent ID. Each field is final and set once in the
 * constructor, so an instance keeps the exact views found during bind.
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

public final class KfItemRightVideoMsgBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it without change.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final ImageView ivVideoPlay;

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

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Private, so instances exist only through bind, with all ten arguments non-null.
   */
  private KfItemRightVideoMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivUserIcon, @NonNull ImageView ivVideoPlay,
      @NonNull RoundCornerImageView ivVideoThumbnail, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull MaxWidthRelativeLayout rlMsgContent,
      @NonNull TextView tvMsgTime, @NonNull TextView tvUserName, @NonNull TextView tvVideoDuration) {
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
    return rootView;
  }

  @NonNull
  public static KfItemRightVideoMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemRightVideoMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the item root rather than parent, while parent, if
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.kf_item_right_video_msg, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemRightVideoMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // With nine lookups, the reported ID is the earliest absent one: if only iv_video_thumbnail
    // and tv_video_duration are missing, the message names iv_video_thumbnail, the third lookup.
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
      // The generic lookup is assigned to RoundCornerImageView, so a view of another type under
      // this ID throws ClassCastException here.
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

      // Even with all nine found, the root cast fails with ClassCastException unless rootView is a
      // ConstraintLayout.
      return new KfItemRightVideoMsgBinding((ConstraintLayout) rootView, ivUserIcon, ivVideoPlay,
          ivVideoThumbnail, messageSendingPb, messageStatusIv, rlMsgContent, tvMsgTime, tvUserName,
          tvVideoDuration);
    }
    // The ID is turned into its package:id/entry name before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
