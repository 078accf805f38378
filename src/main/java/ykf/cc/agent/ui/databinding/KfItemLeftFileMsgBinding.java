/*
 * Holds typed references to the views of the kf_item_left_file_msg layout: a ConstraintLayout root
 * and eight children, among them the file icon, the file name and time TextViews, and a
 * LinearLayout content container. Callers use these fields to fill in the views without repeated
 * id lookups. Both inflate overloads build the view tree and pass its root to bind. bind resolves
 * every child id and only then calls the private constructor, so an instance exists only when all
 * eight children were found. If the layout lacks any child, bind throws a NullPointerException
 * instead of returning.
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

public final class KfItemLeftFileMsgBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same view bind received and cast.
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

  /**
   * In this layout the content container is a plain LinearLayout, whereas the text, rich and video
   * bindings expect a MaxWidthRelativeLayout under the same rl_msg_content id.
   */
  @NonNull
  public final LinearLayout rlMsgContent;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so bind is the only way to create an instance; the views are stored unchecked because
   * bind passes only non-null ones.
   */
  private KfItemLeftFileMsgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFileIcon,
      @NonNull CircleImageView ivUserIcon, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull LinearLayout rlMsgContent,
      @NonNull TextView tvFileName, @NonNull TextView tvMsgTime, @NonNull TextView tvUserName) {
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

  @NonNull
  public static KfItemLeftFileMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root have no parent type to build
    // LayoutParams from, so they are dropped; use the three-argument form when the item's size
    // inside its container matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemLeftFileMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the call returns the inflated item root rather than parent;
    // parent is still given so that LayoutParams matching its type are built.
    View root = inflater.inflate(R.layout.kf_item_left_file_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the item root, not parent, so the lookups stay inside this item even after it has
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static KfItemLeftFileMsgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by resource name.
    int id;
    // Each step stores the id before its lookup, so when break leaves this block, id holds the
    // lookup that failed; e.g. with iv_file_icon present and iv_user_icon absent, the second check
    // breaks and id is R.id.iv_user_icon.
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

      // Reached only after all eight lookups succeed; the cast requires the passed view itself to
      // be a ConstraintLayout, or it throws ClassCastException.
      return new KfItemLeftFileMsgBinding((ConstraintLayout) rootView, ivFileIcon, ivUserIcon,
          messageSendingPb, messageStatusIv, rlMsgContent, tvFileName, tvMsgTime, tvUserName);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // id/iv_user_icon rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
