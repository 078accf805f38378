/*
 * Holds typed references to the views of the activity_base layout: a title bar with back, close
 * and right buttons, title and side texts, and a status view, plus a QMUIFrameLayout container.
 * inflate builds R.layout.activity_base and passes the root to bind, which looks up each required
 * child by id and builds the holder only if all of them are found. A missing child ends in a
 * NullPointerException that names its resource, so callers get either a complete binding or an
 * exception.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StatusView;

public final class ActivityBaseBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlTitleContainer;

  @NonNull
  public final QMUIFrameLayout flBaseContainer;

  @NonNull
  public final ImageView ibTitleClose;

  @NonNull
  public final ImageButton ibTitleRight;

  @NonNull
  public final StatusView svTitleStatus;

  @NonNull
  public final ImageButton tbTitleBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleLeftText;

  @NonNull
  public final TextView tvTitleRightText;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlTitleContainer, @NonNull QMUIFrameLayout flBaseContainer,
      @NonNull ImageView ibTitleClose, @NonNull ImageButton ibTitleRight,
      @NonNull StatusView svTitleStatus, @NonNull ImageButton tbTitleBack, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleLeftText, @NonNull TextView tvTitleRightText) {
    this.rootView = rootView;
    this.ctlTitleContainer = ctlTitleContainer;
    this.flBaseContainer = flBaseContainer;
    this.ibTitleClose = ibTitleClose;
    this.ibTitleRight = ibTitleRight;
    this.svTitleStatus = svTitleStatus;
    this.tbTitleBack = tbTitleBack;
    this.tvTitle = tvTitle;
    this.tvTitleLeftText = tvTitleLeftText;
    this.tvTitleRightText = tvTitleRightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and receives no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its id in id first, so when a child is missing and the block is left,
      // id names that child for the error message.
      id = R.id.ctl_title_container;
      ConstraintLayout ctlTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitleContainer == null) {
        break missingId;
      }

      id = R.id.fl_base_container;
      QMUIFrameLayout flBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBaseContainer == null) {
        break missingId;
      }

      id = R.id.ib_title_close;
      ImageView ibTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (ibTitleClose == null) {
        break missingId;
      }

      id = R.id.ib_title_right;
      ImageButton ibTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (ibTitleRight == null) {
        break missingId;
      }

      id = R.id.sv_title_status;
      StatusView svTitleStatus = ViewBindings.findChildViewById(rootView, id);
      if (svTitleStatus == null) {
        break missingId;
      }

      id = R.id.tb_title_back;
      ImageButton tbTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_left_text;
      TextView tvTitleLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLeftText == null) {
        break missingId;
      }

      id = R.id.tv_title_right_text;
      TextView tvTitleRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRightText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityBaseBinding((ConstraintLayout) rootView, ctlTitleContainer,
          flBaseContainer, ibTitleClose, ibTitleRight, svTitleStatus, tbTitleBack, tvTitle,
          tvTitleLeftText, tvTitleRightText);
    }
    // Only the first missing id is reported. For example, if both tb_title_back and tv_title are
    // absent, the message names tb_title_back because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
