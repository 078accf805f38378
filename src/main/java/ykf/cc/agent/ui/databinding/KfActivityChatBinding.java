/*
 * Holds typed references to the views of the kf_activity_chat layout: a title row of image
 * buttons, a back ImageButton and a visitor TextView, plus a FragmentContainerView. Callers use
 * inflate, which inflates the layout, optionally attaches it, and then calls bind, or call bind on
 * a tree they already have. bind resolves seven children in a fixed order and returns a binding
 * only when every one is found; the first missing one stops the search and is reported by name in
 * a NullPointerException. Every field is final and set once by the private constructor.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnTitleBusinessProcessing;

  @NonNull
  public final ImageView btnTitleClose;

  @NonNull
  public final ImageView btnTitleMore;

  @NonNull
  public final FragmentContainerView flFragment;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final ImageButton tbTitleBack;

  @NonNull
  public final TextView tvTitleVisitor;

  private KfActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnTitleBusinessProcessing, @NonNull ImageView btnTitleClose,
      @NonNull ImageView btnTitleMore, @NonNull FragmentContainerView flFragment,
      @NonNull LinearLayout llTitleContainer, @NonNull ImageButton tbTitleBack,
      @NonNull TextView tvTitleVisitor) {
    this.rootView = rootView;
    this.btnTitleBusinessProcessing = btnTitleBusinessProcessing;
    this.btnTitleClose = btnTitleClose;
    this.btnTitleMore = btnTitleMore;
    this.flFragment = flFragment;
    this.llTitleContainer = llTitleContainer;
    this.tbTitleBack = tbTitleBack;
    this.tvTitleVisitor = tvTitleVisitor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned detached with its
    // layout_* attributes unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields parent-appropriate layout params without attaching the root
    // during inflation.
    View root = inflater.inflate(R.layout.kf_activity_chat, parent, false);
    // If this is true while parent is null, addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivityChatBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the exception below can name the exact view that was
    // missing.
    int id;
    // Breaking out of this labeled block bypasses the return and reaches the throw below.
    missingId: {
      id = R.id.btn_title_business_processing;
      ImageView btnTitleBusinessProcessing = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBusinessProcessing == null) {
        break missingId;
      }

      id = R.id.btn_title_close;
      ImageView btnTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleClose == null) {
        break missingId;
      }

      id = R.id.btn_title_more;
      ImageView btnTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleMore == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      // The FragmentContainerView is resolved like any other child; this binding only looks it up
      // and places no fragment in it.
      FragmentContainerView flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      // Example: if the first five lookups succeed and tb_title_back is absent, the search stops
      // here with id set to R.id.tb_title_back, and tv_title_visitor is never checked.
      id = R.id.tb_title_back;
      ImageButton tbTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleBack == null) {
        break missingId;
      }

      id = R.id.tv_title_visitor;
      TextView tvTitleVisitor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVisitor == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new KfActivityChatBinding((ConstraintLayout) rootView, btnTitleBusinessProcessing,
          btnTitleClose, btnTitleMore, flFragment, llTitleContainer, tbTitleBack, tvTitleVisitor);
    }
    // Converts the stored id to its package-qualified resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
