/*
 * Binds the kf_item_right_text_msg layout to a ConstraintLayout root and seven typed child views,
 * among them tvMsg and rlMsgContent. Callers inflate through either overload or call bind on an
 * existing root; every path ends in bind, which checks each ID in order before the private
 * constructor runs. A layout missing any of the seven IDs never yields an instance, because bind
 * throws instead.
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

public final class KfItemRightTextMsgBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final ProgressBar messageSendingPb;

  @NonNull
  public final ImageView messageStatusIv;

  @NonNull
  public final MaxWidthRelativeLayout rlMsgContent;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, after confirming all seven views exist, so none of the parameters is
   * null here.
   */
  private KfItemRightTextMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivUserIcon, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull MaxWidthRelativeLayout rlMsgContent,
      @NonNull TextView tvMsg, @NonNull TextView tvMsgTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.messageSendingPb = messageSendingPb;
    this.messageStatusIv = messageStatusIv;
    this.rlMsgContent = rlMsgContent;
    this.tvMsg = tvMsg;
    this.tvMsgTime = tvMsgTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemRightTextMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemRightTextMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root; passing true would return parent, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.kf_item_right_text_msg, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemRightTextMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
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
      MaxWidthRelativeLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgContent == null) {
        break missingId;
      }

      // tv_msg is the fifth lookup: if the first four are present and it is missing, id equals
      // R.id.tv_msg when the block exits.
      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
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

      // The root cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new KfItemRightTextMsgBinding((ConstraintLayout) rootView, ivUserIcon, messageSendingPb,
          messageStatusIv, rlMsgContent, tvMsg, tvMsgTime, tvUserName);
    }
    // Converts the ID to its package:id/entry name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
