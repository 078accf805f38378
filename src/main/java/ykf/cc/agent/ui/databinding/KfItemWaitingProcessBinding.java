/*
 * Holds direct references to the twelve child views of the kf_item_waiting_process row, so callers
 * can fill a row without repeated findViewById calls. Either inflate overload builds the tree from
 * that layout and passes the root to bind. bind resolves each child in a fixed order and returns a
 * fully populated binding, or throws on the first id it cannot find. Every field is final and set
 * once in the private constructor, so a binding refers to exactly the tree it was created from.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;
import ykf.cc.agent.ui.widget.MyChronometer;

/**
 * 待处理列表Item
 */
public final class KfItemWaitingProcessBinding implements ViewBinding {
  /**
   * Root of the inflated row; getRoot returns it so callers can attach or display the whole row as
   * one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space draws nothing, yet bind still requires center_space to exist, so removing it from the
   * layout makes every bind of this row fail.
   */
  @NonNull
  public final Space centerSpace;

  @NonNull
  public final CircleImageView civChannel;

  @NonNull
  public final CircleImageView civOnlineStatus;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final CircleImageView ivCustomerFrom;

  @NonNull
  public final ImageView ivWaitTime;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvLastMessageTime;

  @NonNull
  public final TextView tvUnRead;

  /**
   * Typed as MyChronometer rather than TextView, so the element with id tv_wait_time must be that
   * widget class or its assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MyChronometer tvWaitTime;

  private KfItemWaitingProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerSpace, @NonNull CircleImageView civChannel,
      @NonNull CircleImageView civOnlineStatus, @NonNull ImageView ivAgent,
      @NonNull CircleImageView ivCustomerFrom, @NonNull ImageView ivWaitTime,
      @NonNull TextView tvCustomerName, @NonNull TextView tvGroup,
      @NonNull TextView tvLastMessage, @NonNull TextView tvLastMessageTime,
      @NonNull TextView tvUnRead, @NonNull MyChronometer tvWaitTime) {
    this.rootView = rootView;
    this.centerSpace = centerSpace;
    this.civChannel = civChannel;
    this.civOnlineStatus = civOnlineStatus;
    this.ivAgent = ivAgent;
    this.ivCustomerFrom = ivCustomerFrom;
    this.ivWaitTime = ivWaitTime;
    this.tvCustomerName = tvCustomerName;
    this.tvGroup = tvGroup;
    this.tvLastMessage = tvLastMessage;
    this.tvLastMessageTime = tvLastMessageTime;
    this.tvUnRead = tvUnRead;
    this.tvWaitTime = tvWaitTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemWaitingProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout_*
    // attributes on the root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemWaitingProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView below does it instead, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.kf_item_waiting_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemWaitingProcessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id, matching the constructor parameters. The first
    // absent id stops the search with id still set to it, so if both iv_agent and tv_group are
    // missing, the exception names iv_agent.
    missingId: {
      id = R.id.center_space;
      Space centerSpace = ViewBindings.findChildViewById(rootView, id);
      if (centerSpace == null) {
        break missingId;
      }

      id = R.id.civ_channel;
      CircleImageView civChannel = ViewBindings.findChildViewById(rootView, id);
      if (civChannel == null) {
        break missingId;
      }

      id = R.id.civ_online_status;
      CircleImageView civOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (civOnlineStatus == null) {
        break missingId;
      }

      id = R.id.iv_agent;
      ImageView ivAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivAgent == null) {
        break missingId;
      }

      id = R.id.iv_customer_from;
      CircleImageView ivCustomerFrom = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerFrom == null) {
        break missingId;
      }

      id = R.id.iv_wait_time;
      ImageView ivWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (ivWaitTime == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_last_message;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_last_message_time;
      TextView tvLastMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessageTime == null) {
        break missingId;
      }

      id = R.id.tv_un_read;
      TextView tvUnRead = ViewBindings.findChildViewById(rootView, id);
      if (tvUnRead == null) {
        break missingId;
      }

      id = R.id.tv_wait_time;
      MyChronometer tvWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitTime == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root must be a ConstraintLayout, and
      // the arguments must keep the constructor's parameter order, since several share a type and
      // a swap would still compile.
      return new KfItemWaitingProcessBinding((ConstraintLayout) rootView, centerSpace, civChannel,
          civOnlineStatus, ivAgent, ivCustomerFrom, ivWaitTime, tvCustomerName, tvGroup,
          tvLastMessage, tvLastMessageTime, tvUnRead, tvWaitTime);
    }
    // Converts the numeric id into its resource name so the exception message identifies the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
