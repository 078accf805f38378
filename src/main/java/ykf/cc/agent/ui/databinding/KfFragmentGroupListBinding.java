/*
 * Binds the group-list layout, holding its root ConstraintLayout, a RecyclerView and a StateView.
 * inflate inflates the layout and delegates to bind. bind resolves both children by id and returns
 * a binding only if both exist, otherwise it throws NullPointerException with the resource name of
 * the first id not found.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateView;

/**
 * 客服组列表fragment
 */
public final class KfFragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvGroup;

  @NonNull
  public final StateView stateView;

  private KfFragmentGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvGroup, @NonNull StateView stateView) {
    this.rootView = rootView;
    this.rcvGroup = rcvGroup;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating; the parent given to the inflater only
    // supplies layout params. The one-argument overload passes a null parent, so no parent is used
    // for them.
    View root = inflater.inflate(R.layout.kf_fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentGroupListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Lookups run in the order rcv_group then state_view. If both are absent, only rcv_group is
    // reported, because the block exits at the first failure.
    missingId: {
      id = R.id.rcv_group;
      RecyclerView rcvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rcvGroup == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after both
      // children are found.
      return new KfFragmentGroupListBinding((ConstraintLayout) rootView, rcvGroup, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
