/*
 * Holds typed references to the four paragraph TextViews of the activity_net_error layout, inside
 * a ConstraintLayout root. inflate builds R.layout.activity_net_error and passes the root to bind,
 * which finds the paragraphs in order 1 to 4 and returns a binding only when all four are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityNetErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvParagraph1;

  @NonNull
  public final TextView tvParagraph2;

  @NonNull
  public final TextView tvParagraph3;

  @NonNull
  public final TextView tvParagraph4;

  private ActivityNetErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvParagraph1, @NonNull TextView tvParagraph2,
      @NonNull TextView tvParagraph3, @NonNull TextView tvParagraph4) {
    this.rootView = rootView;
    this.tvParagraph1 = tvParagraph1;
    this.tvParagraph2 = tvParagraph2;
    this.tvParagraph3 = tvParagraph3;
    this.tvParagraph4 = tvParagraph4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_net_error, parent, false);
    // parent must be non-null here. It is attached before bind checks the paragraphs, so a failed
    // bind leaves the root inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block exits early on the first null lookup, with id holding that paragraph's id.
    missingId: {
      id = R.id.tv_paragraph1;
      TextView tvParagraph1 = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph1 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph2;
      TextView tvParagraph2 = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph2 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph3;
      TextView tvParagraph3 = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph3 == null) {
        break missingId;
      }

      id = R.id.tv_paragraph4;
      TextView tvParagraph4 = ViewBindings.findChildViewById(rootView, id);
      if (tvParagraph4 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityNetErrorBinding((ConstraintLayout) rootView, tvParagraph1, tvParagraph2,
          tvParagraph3, tvParagraph4);
    }
    // For example, if tv_paragraph3 is absent, tv_paragraph1 and tv_paragraph2 are found, id stays
    // at tv_paragraph3, and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
