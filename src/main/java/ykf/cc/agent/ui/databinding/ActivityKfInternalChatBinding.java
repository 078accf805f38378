/*
 * Holds typed references to the views of the activity_kf_internal_chat layout: a title bar with
 * back, close and business-processing buttons and a title text, plus a FragmentContainerView. bind
 * looks up six children by id and also exposes the root itself as main, so main and getRoot return
 * the same ConstraintLayout. A missing child throws a NullPointerException that names its
 * resource.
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

public final class ActivityKfInternalChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnTitleBusinessProcessing;

  @NonNull
  public final ImageView btnTitleClose;

  @NonNull
  public final FragmentContainerView flFragment;

  @NonNull
  public final LinearLayout llTitleContainer;

  /**
   * The same object as rootView: it is the root cast to ConstraintLayout, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageButton tbTitleBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityKfInternalChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnTitleBusinessProcessing, @NonNull ImageView btnTitleClose,
      @NonNull FragmentContainerView flFragment, @NonNull LinearLayout llTitleContainer,
      @NonNull ConstraintLayout main, @NonNull ImageButton tbTitleBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTitleBusinessProcessing = btnTitleBusinessProcessing;
    this.btnTitleClose = btnTitleClose;
    this.flFragment = flFragment;
    this.llTitleContainer = llTitleContainer;
    this.main = main;
    this.tbTitleBack = tbTitleBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKfInternalChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKfInternalChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; attaching happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_kf_internal_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKfInternalChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in this order, and the first null lookup ends the block.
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

      id = R.id.fl_fragment;
      FragmentContainerView flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      // main is the root itself, taken by cast rather than found by id. Because the cast comes
      // after the first four lookups, a root that is not a ConstraintLayout throws
      // ClassCastException only if those four children exist.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      // rootView and main receive the same view, so both fields point at it.
      return new ActivityKfInternalChatBinding((ConstraintLayout) rootView,
          btnTitleBusinessProcessing, btnTitleClose, flFragment, llTitleContainer, main, tbTitleBack,
          tvTitle);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
