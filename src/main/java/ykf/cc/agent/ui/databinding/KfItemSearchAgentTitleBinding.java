/*
 * Binds the group icon and two text views of kf_item_search_agent_title to final fields. inflate
 * loads the layout and passes its root to bind, which looks up iv_group_icon, tv_agent_num and
 * tv_group in order and calls the private constructor only when all three exist. The root must be
 * a ConstraintLayout, since bind casts it.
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

/** Binding class for {@code kf_item_search_agent_title.xml}. */
public final class KfItemSearchAgentTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGroupIcon;

  @NonNull
  public final TextView tvAgentNum;

  @NonNull
  public final TextView tvGroup;

  /**
   * Private so that instances only come out of bind with every reference filled.
   */
  private KfItemSearchAgentTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGroupIcon, @NonNull TextView tvAgentNum, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.ivGroupIcon = ivGroupIcon;
    this.tvAgentNum = tvAgentNum;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemSearchAgentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemSearchAgentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kf_item_search_agent_title, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemSearchAgentTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order; with tv_agent_num missing, id is left at R.id.tv_agent_num and
    // tv_group is never searched.
    missingId: {
      id = R.id.iv_group_icon;
      ImageView ivGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIcon == null) {
        break missingId;
      }

      id = R.id.tv_agent_num;
      TextView tvAgentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentNum == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      return new KfItemSearchAgentTitleBinding((ConstraintLayout) rootView, ivGroupIcon, tvAgentNum,
          tvGroup);
    }
    // getResourceName gives the readable name of the id that stopped the block, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
