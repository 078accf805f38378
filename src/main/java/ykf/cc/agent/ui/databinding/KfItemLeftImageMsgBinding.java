/*
 * Binds the kf_item_left_image_msg layout: a ConstraintLayout root plus six children. These are a
 * RoundCornerImageView for the image, a CircleImageView avatar, a ProgressBar, a status ImageView,
 * and TextViews for time and user name. inflate builds the tree and passes its root to bind. bind
 * fetches the six children in a fixed order and builds the binding through the private constructor
 * only when none is absent. Unlike the other item bindings here, it has no rl_msg_content
 * container.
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
import ykf.cc.agent.ui.widget.RoundCornerImageView;

public final class KfItemLeftImageMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RoundCornerImageView; if iv_image in the layout were another view class, the
   * assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final RoundCornerImageView ivImage;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final ProgressBar messageSendingPb;

  @NonNull
  public final ImageView messageStatusIv;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Reachable only from bind, which has already checked all six children for null.
   */
  private KfItemLeftImageMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerImageView ivImage, @NonNull CircleImageView ivUserIcon,
      @NonNull ProgressBar messageSendingPb, @NonNull ImageView messageStatusIv,
      @NonNull TextView tvMsgTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivUserIcon = ivUserIcon;
    this.messageSendingPb = messageSendingPb;
    this.messageStatusIv = messageStatusIv;
    this.tvMsgTime = tvMsgTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemLeftImageMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching; the returned root carries no parent
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemLeftImageMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater returns the item root itself, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.kf_item_left_image_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemLeftImageMsgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by resource name.
    int id;
    // The lookups run in field order: iv_image, iv_user_icon, message_sending_pb,
    // message_status_iv, tv_msg_time, tv_user_name; the first null ends the block with id left on
    // that entry.
    missingId: {
      id = R.id.iv_image;
      RoundCornerImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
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

      // Only reached when all six views exist; the root must itself be a ConstraintLayout for this
      // cast.
      return new KfItemLeftImageMsgBinding((ConstraintLayout) rootView, ivImage, ivUserIcon,
          messageSendingPb, messageStatusIv, tvMsgTime, tvUserName);
    }
    // Turns the numeric id into its resource name, so the exception text shows an id name instead
    // of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
