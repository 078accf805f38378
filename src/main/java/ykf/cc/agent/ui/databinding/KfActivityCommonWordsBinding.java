/*
 * Wraps the kf_activity_common_words layout, exposing a FrameLayout container and a search
 * TextView under a ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * looks up the container first and then the text view, returning a binding only if both exist and
 * otherwise throwing a NullPointerException that names the first missing id.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfActivityCommonWordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final TextView tvSearch;

  private KfActivityCommonWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flFragmentContainer, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.flFragmentContainer = flFragmentContainer;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivityCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivityCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached; if attachToParent is set, it is added in the next step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.kf_activity_common_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivityCommonWordsBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so the thrown message points at the right view.
    int id;
    missingId: {
      id = R.id.fl_fragment_container;
      FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      // Reached only when the container was found; if tv_search is then missing, id holds
      // R.id.tv_search and the message names it.
      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new KfActivityCommonWordsBinding((ConstraintLayout) rootView, flFragmentContainer,
          tvSearch);
    }
    // getResourceName yields a package:id/entry string for the missing view, appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
