/*
 * Binds the kf_item_chat_agent_list layout, a ConstraintLayout root with two ImageViews, a
 * Guideline, a CircleImageView and two TextViews found by id. inflate creates the view tree and
 * passes its root to bind. bind requires all six children and fails with the name of the first
 * absent one. The result exposes them as public final fields alongside getRoot.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

public final class KfItemChatAgentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cbChose;

  @NonNull
  public final ImageView cbMultipleChose;

  /**
   * A Guideline is a view too, so it is looked up and required like the others, and a layout
   * without it fails in bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CircleImageView ivState;

  @NonNull
  public final TextView tvAgent;

  @NonNull
  public final TextView tvState;

  /**
   * Private, so instances come only from bind with views that have been checked to be non-null.
   */
  private KfItemChatAgentListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cbChose,
      @NonNull ImageView cbMultipleChose, @NonNull Guideline guideline,
      @NonNull CircleImageView ivState, @NonNull TextView tvAgent, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.cbChose = cbChose;
    this.cbMultipleChose = cbMultipleChose;
    this.guideline = guideline;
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
  public static KfItemChatAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemChatAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind while still using parent for its layout
    // params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.kf_item_chat_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemChatAgentListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cb_chose;
      ImageView cbChose = ViewBindings.findChildViewById(rootView, id);
      if (cbChose == null) {
        break missingId;
      }

      id = R.id.cb_multiple_chose;
      ImageView cbMultipleChose = ViewBindings.findChildViewById(rootView, id);
      if (cbMultipleChose == null) {
        break missingId;
      }

      // The guideline check sits between the two ImageViews and the CircleImageView. With
      // guideline and iv_state both missing, id is R.id.guideline at the break, and only guideline
      // is reported.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      // Reached only after all six lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new KfItemChatAgentListBinding((ConstraintLayout) rootView, cbChose, cbMultipleChose,
          guideline, ivState, tvAgent, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
