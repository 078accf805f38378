/*
 * Holds typed references to the views of the activity_base_search layout: the search input with
 * its clear and cancel controls, a history panel with its list and clear-all controls, a result
 * container and a StateLayout. inflate builds R.layout.activity_base_search and hands the root to
 * bind. bind checks the children in a fixed order and either returns a full binding or throws,
 * naming the first missing id. The fields are final and set once by the private constructor, which
 * only bind calls after its null checks, so a binding never holds a null view.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

/**
 * Binding for activity_base_search, holding twelve required child views. Group is a
 * ConstraintLayout helper, yet it is looked up by id and required like any other view.
 */
public final class ActivityBaseSearchBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlSearchHistory;

  @NonNull
  public final ConstraintLayout ctlTitleContainer;

  @NonNull
  public final FrameLayout flSearchResult;

  @NonNull
  public final Group groupClearAll;

  @NonNull
  public final ImageView ivClearAll;

  @NonNull
  public final ImageView ivClearInput;

  @NonNull
  public final RecyclerView rcvSearchHistory;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvSearchHistory;

  /**
   * Private so that instances come only from bind, after every lookup has been checked for null.
   */
  private ActivityBaseSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlSearchHistory, @NonNull ConstraintLayout ctlTitleContainer,
      @NonNull FrameLayout flSearchResult, @NonNull Group groupClearAll,
      @NonNull ImageView ivClearAll, @NonNull ImageView ivClearInput,
      @NonNull RecyclerView rcvSearchHistory, @NonNull EditText searchView,
      @NonNull StateLayout stateLayout, @NonNull TextView tvCancel, @NonNull TextView tvClearAll,
      @NonNull TextView tvSearchHistory) {
    this.rootView = rootView;
    this.ctlSearchHistory = ctlSearchHistory;
    this.ctlTitleContainer = ctlTitleContainer;
    this.flSearchResult = flSearchResult;
    this.groupClearAll = groupClearAll;
    this.ivClearAll = ivClearAll;
    this.ivClearInput = ivClearInput;
    this.rcvSearchHistory = rcvSearchHistory;
    this.searchView = searchView;
    this.stateLayout = stateLayout;
    this.tvCancel = tvCancel;
    this.tvClearAll = tvClearAll;
    this.tvSearchHistory = tvSearchHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only for the root's layout params; attaching is done separately
    // so that it happens before bind checks the children.
    View root = inflater.inflate(R.layout.activity_base_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block with break skips the return and falls through to the error code
    // below, with id still holding the failed lookup.
    missingId: {
      // Lookups run in this order, which decides which id is named when several are missing.
      id = R.id.ctl_search_history;
      ConstraintLayout ctlSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (ctlSearchHistory == null) {
        break missingId;
      }

      id = R.id.ctl_title_container;
      ConstraintLayout ctlTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitleContainer == null) {
        break missingId;
      }

      id = R.id.fl_search_result;
      FrameLayout flSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (flSearchResult == null) {
        break missingId;
      }

      id = R.id.group_clear_all;
      Group groupClearAll = ViewBindings.findChildViewById(rootView, id);
      if (groupClearAll == null) {
        break missingId;
      }

      id = R.id.iv_clear_all;
      ImageView ivClearAll = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAll == null) {
        break missingId;
      }

      id = R.id.iv_clear_input;
      ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.rcv_search_history;
      RecyclerView rcvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rcvSearchHistory == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      // Construction happens only when all twelve lookups succeed. The root must be a
      // ConstraintLayout or the cast throws.
      return new ActivityBaseSearchBinding((ConstraintLayout) rootView, ctlSearchHistory,
          ctlTitleContainer, flSearchResult, groupClearAll, ivClearAll, ivClearInput,
          rcvSearchHistory, searchView, stateLayout, tvCancel, tvClearAll, tvSearchHistory);
    }
    // getResourceName turns the numeric id back into its resource name for the message; this runs
    // only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
