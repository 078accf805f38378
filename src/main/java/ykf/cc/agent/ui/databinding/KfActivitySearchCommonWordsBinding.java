/*
 * Binds the views of the kf_activity_search_common_words layout to typed fields, including a
 * RecyclerView and a StateLayout. The inflate overloads build the view tree and hand its root to
 * bind, which resolves four children by id in order and throws NullPointerException naming the
 * first absent one. The root is cast to ConstraintLayout, so a layout with another root type
 * cannot be bound.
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

/**
 * Only bind creates instances, and only after all four lookups have found their views, so a
 * returned binding always has every field set.
 */
public final class KfActivitySearchCommonWordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcyCommonWords;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalNum;

  private KfActivitySearchCommonWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcyCommonWords, @NonNull StateLayout stateLayout,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalNum) {
    this.rootView = rootView;
    this.rcyCommonWords = rcyCommonWords;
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
  public static KfActivitySearchCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivitySearchCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the result is the new root, where bind can find its
    // children. The optional addView afterward does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.kf_activity_search_common_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivitySearchCommonWordsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to report it.
    int id;
    missingId: {
      // If rcy_common_words is present but state_layout is absent, the second check breaks out
      // with id set to R.id.state_layout, so that name is the one reported.
      id = R.id.rcy_common_words;
      RecyclerView rcyCommonWords = ViewBindings.findChildViewById(rootView, id);
      if (rcyCommonWords == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_num;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      return new KfActivitySearchCommonWordsBinding((ConstraintLayout) rootView, rcyCommonWords,
          stateLayout, tvTotal, tvTotalNum);
    }
    // Runs only after a break and turns the failing id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
