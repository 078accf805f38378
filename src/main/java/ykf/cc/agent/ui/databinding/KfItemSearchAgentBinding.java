/*
 * Binds the four child views of kf_item_search_agent to final fields. inflate produces the root
 * and delegates to bind, which finds cb_chose, iv_state, tv_agent and tv_state in that order and
 * only then builds the object through the private constructor. Any missing child makes bind throw
 * rather than return.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

/** Binding class for {@code kf_item_search_agent.xml}. */
public final class KfItemSearchAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cbChose;

  @NonNull
  public final CircleImageView ivState;

  @NonNull
  public final TextView tvAgent;

  @NonNull
  public final TextView tvState;

  /**
   * Only bind calls this, after all four lookups succeeded, so no field is ever null.
   */
  private KfItemSearchAgentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cbChose,
      @NonNull CircleImageView ivState, @NonNull TextView tvAgent, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.cbChose = cbChose;
    this.ivState = ivState;
    this.tvAgent = tvAgent;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemSearchAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemSearchAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated root and not the parent; the parent
    // is still used for the root's layout params and is added to only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.kf_item_search_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemSearchAgentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tv_agent were absent, id would hold R.id.tv_agent on leaving the block and tv_state would
    // never be searched.
    missingId: {
      id = R.id.cb_chose;
      ImageView cbChose = ViewBindings.findChildViewById(rootView, id);
      if (cbChose == null) {
        break missingId;
      }

      id = R.id.iv_state;
      CircleImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_agent;
      TextView tvAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException even after all children were found.
      return new KfItemSearchAgentBinding((ConstraintLayout) rootView, cbChose, ivState, tvAgent,
          tvState);
    }
    // The message carries the resource name of that id, such as package:id/tv_agent, rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
