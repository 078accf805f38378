/*
 * Binds the eleven child views of kf_item_waiting_access to final fields, among them a Space, two
 * CircleImageViews and a MyChronometer. inflate loads the layout and passes the root to bind,
 * which looks up each id in a fixed order and builds the binding through the private constructor
 * only when all are found. The instance only holds the references, and getRoot exposes the root as
 * a ConstraintLayout. A layout edit that drops or renames one of these ids makes bind throw an
 * exception naming that resource.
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

/** Binding class for {@code kf_item_waiting_access.xml}. */
public final class KfItemWaitingAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Space is a view class too, so it is required here like every other child even though it draws
   * nothing.
   */
  @NonNull
  public final Space centerSpace;

  @NonNull
  public final CircleImageView civChannel;

  @NonNull
  public final ImageView ivAgent;

  @NonNull
  public final CircleImageView ivCustomerFrom;

  @NonNull
  public final ImageView ivWaitTime;

  @NonNull
  public final TextView tvAccess;

  @NonNull
  public final TextView tvAgent;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvLastTime;

  /**
   * Typed as MyChronometer rather than TextView, so the view with id tv_wait_time must be of that
   * class or the assignment of the lookup result throws ClassCastException.
   */
  @NonNull
  public final MyChronometer tvWaitTime;

  /**
   * Private: bind is the only caller and passes the root plus eleven children, all already checked
   * for null.
   */
  private KfItemWaitingAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerSpace, @NonNull CircleImageView civChannel, @NonNull ImageView ivAgent,
      @NonNull CircleImageView ivCustomerFrom, @NonNull ImageView ivWaitTime,
      @NonNull TextView tvAccess, @NonNull TextView tvAgent, @NonNull TextView tvCustomerName,
      @NonNull TextView tvIgnore, @NonNull TextView tvLastTime, @NonNull MyChronometer tvWaitTime) {
    this.rootView = rootView;
    this.centerSpace = centerSpace;
    this.civChannel = civChannel;
    this.ivAgent = ivAgent;
    this.ivCustomerFrom = ivCustomerFrom;
    this.ivWaitTime = ivWaitTime;
    this.tvAccess = tvAccess;
    this.tvAgent = tvAgent;
    this.tvCustomerName = tvCustomerName;
    this.tvIgnore = tvIgnore;
    this.tvLastTime = tvLastTime;
    this.tvWaitTime = tvWaitTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root bind received, already cast, so callers need no further type check.
    return rootView;
  }

  @NonNull
  public static KfItemWaitingAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemWaitingAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the view is attached below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.kf_item_waiting_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemWaitingAccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id left in place shows how far bind got: a missing tv_ignore leaves id at R.id.tv_ignore
    // after eight successful lookups, and tv_last_time and tv_wait_time are not searched.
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

      id = R.id.tv_access;
      TextView tvAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvAccess == null) {
        break missingId;
      }

      id = R.id.tv_agent;
      TextView tvAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      TextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_last_time;
      TextView tvLastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = R.id.tv_wait_time;
      MyChronometer tvWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new KfItemWaitingAccessBinding((ConstraintLayout) rootView, centerSpace, civChannel,
          ivAgent, ivCustomerFrom, ivWaitTime, tvAccess, tvAgent, tvCustomerName, tvIgnore,
          tvLastTime, tvWaitTime);
    }
    // getResourceName turns the failing id into text such as package:id/tv_ignore for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
