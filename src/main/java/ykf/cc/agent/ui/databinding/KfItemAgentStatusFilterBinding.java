/*
 * Binds the kf_item_agent_status_filter layout to a CircleImageView and a TextView found under its
 * ConstraintLayout root, and that root is also exposed as the ctlFilter field. inflate builds the
 * tree and defers to bind, which throws if either child is absent.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

public final class KfItemAgentStatusFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root, exposed under a public name, so no lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout ctlFilter;

  @NonNull
  public final CircleImageView ivFilterState;

  @NonNull
  public final TextView tvFilterState;

  private KfItemAgentStatusFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlFilter, @NonNull CircleImageView ivFilterState,
      @NonNull TextView tvFilterState) {
    this.rootView = rootView;
    this.ctlFilter = ctlFilter;
    this.ivFilterState = ivFilterState;
    this.tvFilterState = tvFilterState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemAgentStatusFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemAgentStatusFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout's root, then attaches it by
    // hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.kf_item_agent_status_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemAgentStatusFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root of another type throws
      // ClassCastException even if both children exist.
      ConstraintLayout ctlFilter = (ConstraintLayout) rootView;

      id = R.id.iv_filter_state;
      CircleImageView ivFilterState = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterState == null) {
        break missingId;
      }

      id = R.id.tv_filter_state;
      TextView tvFilterState = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterState == null) {
        break missingId;
      }

      return new KfItemAgentStatusFilterBinding((ConstraintLayout) rootView, ctlFilter,
          ivFilterState, tvFilterState);
    }
    // id holds the last lookup tried, R.id.iv_filter_state or R.id.tv_filter_state, so the message
    // names the first of the two that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
