/*
 * Binds six views of kf_item_search_history, including a plain View and a ConstraintLayout Group,
 * to final fields. inflate loads the layout and forwards its root to bind, which searches for the
 * children in a fixed order. bind builds the binding through the private constructor only when
 * every child is found; the first absent id ends bind with an exception naming it.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

/** Binding class for {@code kf_item_search_history.xml}. */
public final class KfItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the bottom_line id satisfies the lookup.
   */
  @NonNull
  public final View bottomLine;

  /**
   * A ConstraintLayout Group is itself a view in the hierarchy, so it is found by id like the
   * others; setting its visibility sets that of the views it references.
   */
  @NonNull
  public final Group groupHistory;

  @NonNull
  public final ImageView ivDeleteHistory;

  @NonNull
  public final ImageView ivHistoryTime;

  @NonNull
  public final TextView tvSearchHistory;

  @NonNull
  public final TextView tvTip;

  /**
   * Private; bind is its only caller and passes six children that are already checked for null.
   */
  private KfItemSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull Group groupHistory, @NonNull ImageView ivDeleteHistory,
      @NonNull ImageView ivHistoryTime, @NonNull TextView tvSearchHistory, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.groupHistory = groupHistory;
    this.ivDeleteHistory = ivDeleteHistory;
    this.ivHistoryTime = ivHistoryTime;
    this.tvSearchHistory = tvSearchHistory;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params on the root
    // and leaves adding it to attachToParent.
    View root = inflater.inflate(R.layout.kf_item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If only tv_tip is missing, five lookups succeed, id ends as R.id.tv_tip, and control jumps
    // to the throw below.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.group_history;
      Group groupHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupHistory == null) {
        break missingId;
      }

      id = R.id.iv_delete_history;
      ImageView ivDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteHistory == null) {
        break missingId;
      }

      id = R.id.iv_history_time;
      ImageView ivHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryTime == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only with all six views found; the root is cast here, so a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new KfItemSearchHistoryBinding((ConstraintLayout) rootView, bottomLine, groupHistory,
          ivDeleteHistory, ivHistoryTime, tvSearchHistory, tvTip);
    }
    // The error reports the resource name of the id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
