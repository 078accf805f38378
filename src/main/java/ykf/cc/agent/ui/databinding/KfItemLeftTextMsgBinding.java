/*
 * Caches the views of the kf_item_left_text_msg layout: a ConstraintLayout root and seven
 * children. Among them is tv_msg, next to a MaxWidthRelativeLayout content container. bind is the
 * single place where views are resolved. Both inflate overloads call it on the freshly inflated
 * root, and it calls the private constructor only after every lookup has returned a view. If the
 * layout lacks any of the seven ids, no binding is created and a NullPointerException names the
 * first missing one.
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

public final class KfItemLeftTextMsgBinding implements ViewBinding {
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

  /**
   * Bound to R.id.tv_msg; of the left item bindings here, only this one has a tv_msg field.
   */
  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Stores the eight views as given; the non-null annotations hold because bind is the only
   * caller.
   */
  private KfItemLeftTextMsgBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the same ConstraintLayout on every call.
    return rootView;
  }

  @NonNull
  public static KfItemLeftTextMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and only bind's lookups can fail.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemLeftTextMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching is requested, because inflating with true
    // would return parent instead of the item root.
    View root = inflater.inflate(R.layout.kf_item_left_text_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the item root, so views elsewhere in parent that carry the same ids are not
    // picked up.
    return bind(root);
  }

  @NonNull
  public static KfItemLeftTextMsgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by resource name.
    int id;
    // Worked case: if rl_msg_content is missing, the first three lookups succeed, the fourth sets
    // id to R.id.rl_msg_content and breaks, and tv_msg and the later ids are never looked up.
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

      // Reached with all seven children non-null; rootView must be a ConstraintLayout or the cast
      // throws.
      return new KfItemLeftTextMsgBinding((ConstraintLayout) rootView, ivUserIcon, messageSendingPb,
          messageStatusIv, rlMsgContent, tvMsg, tvMsgTime, tvUserName);
    }
    // id still holds the value set just before the failing lookup, so the name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
