/*
 * Binds the kf_item_waiting_access_title layout to typed fields. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up the two required TextViews by id and
 * wraps them together with the ConstraintLayout root, or throws a NullPointerException naming the
 * first id it cannot find.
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

/**
 * 待接入列表标题Item
 */
public final class KfItemWaitingAccessTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleIcon;

  private KfItemWaitingAccessTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleIcon) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTitleIcon = tvTitleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemWaitingAccessTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemWaitingAccessTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done by addView below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.kf_item_waiting_access_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemWaitingAccessTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the id
    // that was not found; for example, if tv_title exists but tv_title_icon does not, the message
    // names tv_title_icon.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_icon;
      TextView tvTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIcon == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout; any other root type fails at this cast with
      // ClassCastException.
      return new KfItemWaitingAccessTitleBinding((ConstraintLayout) rootView, tvTitle,
          tvTitleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
