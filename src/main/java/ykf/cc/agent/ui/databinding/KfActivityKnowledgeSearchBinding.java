/*
 * Holds typed references to the views of the kf_activity_knowledge_search layout: a RecyclerView,
 * a StateLayout and two TextViews under a ConstraintLayout root. Callers get an instance from
 * inflate, which builds the tree and calls bind, or from bind directly on an existing tree. bind
 * resolves the four children in a fixed order and returns a binding only when all are present,
 * otherwise throwing a NullPointerException that names the first missing id.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

public final class KfActivityKnowledgeSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcyKnowledgeList;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalNum;

  private KfActivityKnowledgeSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcyKnowledgeList, @NonNull StateLayout stateLayout,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.rcyKnowledgeList = rcyKnowledgeList;
    this.stateLayout = stateLayout;
    this.tvTotal = tvTotal;
    this.tvTotalNum = tvTotalNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivityKnowledgeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivityKnowledgeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the root is attached separately so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.kf_activity_knowledge_search, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivityKnowledgeSearchBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so it always names the view being checked when a break
    // happens.
    int id;
    missingId: {
      id = R.id.rcy_knowledge_list;
      RecyclerView rcyKnowledgeList = ViewBindings.findChildViewById(rootView, id);
      if (rcyKnowledgeList == null) {
        break missingId;
      }

      id = R.id.state_layout;
      // StateLayout is a widget type of this UI package; the lookup checks only that a view with
      // this id exists under the root.
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Example: with the list, state layout and tv_total all found but tv_total_num absent, id
      // remains R.id.tv_total_num and the message reports that name.
      id = R.id.tv_total_num;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed; otherwise
      // ClassCastException is thrown.
      return new KfActivityKnowledgeSearchBinding((ConstraintLayout) rootView, rcyKnowledgeList,
          stateLayout, tvTotal, tvTotalNum);
    }
    // Turns the integer id into its package-qualified name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
