/*
 * Gives typed access to the kf_item_right_rich_msg layout: the ConstraintLayout root and seven
 * children, among them a WebView and a MaxWidthRelativeLayout. Inflation goes through the
 * three-argument inflate, which hands the root to bind. bind resolves the children one by one and
 * either builds the instance through the private constructor or throws naming the first absent ID.
 * Fields are final and set once, so a binding refers to the views present when bind ran.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class KfItemRightRichMsgBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the received root to that class.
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
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final WebView webView;

  private KfItemRightRichMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivUserIcon, @NonNull ProgressBar messageSendingPb,
      @NonNull ImageView messageStatusIv, @NonNull MaxWidthRelativeLayout rlMsgContent,
      @NonNull TextView tvMsgTime, @NonNull TextView tvUserName, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.messageSendingPb = messageSendingPb;
    this.messageStatusIv = messageStatusIv;
    this.rlMsgContent = rlMsgContent;
    this.tvMsgTime = tvMsgTime;
    this.tvUserName = tvUserName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemRightRichMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemRightRichMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root, not parent, and that root is the view bind must
    // receive; parent still supplies layout params.
    View root = inflater.inflate(R.layout.kf_item_right_rich_msg, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemRightRichMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // The last lookup is web_view, so a layout lacking only that view passes six checks and then
    // reports web_view.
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

      id = R.id.web_view;
      // As with every lookup, a view found under this ID that is not a WebView makes the
      // assignment throw ClassCastException.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new KfItemRightRichMsgBinding((ConstraintLayout) rootView, ivUserIcon, messageSendingPb,
          messageStatusIv, rlMsgContent, tvMsgTime, tvUserName, webView);
    }
    // getResourceName gives the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
