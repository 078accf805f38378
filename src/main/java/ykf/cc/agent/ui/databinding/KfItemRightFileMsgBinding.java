/*
 * Wraps the kf_item_right_file_msg layout, either by inflating it or by taking an already inflated
 * root, and exposes that root plus eight child views as final typed fields. Both inflate overloads
 * end in bind, which resolves each child by ID in a fixed order and throws a NullPointerException
 * naming the first one that is absent. The constructor is private and called only from bind after
 * every lookup has succeeded, so each instance holds a ConstraintLayout root and no null field.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

public final class KfItemRightFileMsgBinding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final ProgressBar messageSendingPb;

  @NonNull
  public final ImageView messageStatusIv;

  @NonNull
  public final LinearLayout rlMsgContent;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  private KfItemRightFileMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFileIcon, @NonNull CircleImageView ivUserIcon,
      @NonNull ProgressBar messageSendingPb, @NonNull ImageView messageStatusIv,
      @NonNull LinearLayout rlMsgContent, @NonNull TextView tvFileName, @NonNull TextView tvMsgTime,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivFileIcon = ivFileIcon;
    this.ivUserIcon = ivUserIcon;
    this.messageSendingPb = messageSendingPb;
    this.messageStatusIv = messageStatusIv;
    this.rlMsgContent = rlMsgContent;
    this.tvFileName = tvFileName;
    this.tvMsgTime = tvMsgTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static KfItemRightFileMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemRightFileMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the inflater build layout params from parent but
    // still return the inflated root itself, which is the view bind needs; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.kf_item_right_file_msg, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemRightFileMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Only the first missing ID is reported: if iv_file_icon and iv_user_icon resolve but
    // message_sending_pb does not, the block is left with id still set to R.id.message_sending_pb.
    missingId: {
      id = R.id.iv_file_icon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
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
      LinearLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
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

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even after all
      // children were found.
      return new KfItemRightFileMsgBinding((ConstraintLayout) rootView, ivFileIcon, ivUserIcon,
          messageSendingPb, messageStatusIv, rlMsgContent, tvFileName, tvMsgTime, tvUserName);
    }
    // Turns the numeric ID into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
