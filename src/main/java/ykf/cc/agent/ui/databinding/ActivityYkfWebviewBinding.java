/*
 * Holds typed references to the views of the activity_ykf_webview layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes it to bind, or
 * a caller can hand an already inflated tree to bind directly. bind resolves each required child
 * in a fixed order and returns a binding only when all five are present; otherwise it throws
 * naming the first one absent. The private constructor means every instance comes from bind, so
 * each public field is non-null.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.web.WaterMark;

public final class ActivityYkfWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnWebTitleBack;

  @NonNull
  public final RelativeLayout rlWebTitleLayout;

  @NonNull
  public final TextView tvWebTitle;

  @NonNull
  public final FrameLayout webFragmentContainer;

  @NonNull
  public final WaterMark webWaterMark;

  private ActivityYkfWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnWebTitleBack, @NonNull RelativeLayout rlWebTitleLayout,
      @NonNull TextView tvWebTitle, @NonNull FrameLayout webFragmentContainer,
      @NonNull WaterMark webWaterMark) {
    this.rootView = rootView;
    this.btnWebTitleBack = btnWebTitleBack;
    this.rlWebTitleLayout = rlWebTitleLayout;
    this.tvWebTitle = tvWebTitle;
    this.webFragmentContainer = webFragmentContainer;
    this.webWaterMark = webWaterMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYkfWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, so the root's
    // layout_* attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYkfWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params suited to the parent
    // without attaching, leaving attachment to the explicit step below.
    View root = inflater.inflate(R.layout.activity_ykf_webview, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYkfWebviewBinding bind(@NonNull View rootView) {
    // id always holds the identifier of the most recent lookup, so after a break it names the view
    // that was not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception
    // after it.
    missingId: {
      id = R.id.btn_web_title_back;
      ImageView btnWebTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (btnWebTitleBack == null) {
        break missingId;
      }

      // Lookups stop at the first null; if the back button is found but rl_web_title_layout is
      // not, id stays R.id.rl_web_title_layout and the message reports that name.
      id = R.id.rl_web_title_layout;
      RelativeLayout rlWebTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlWebTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_web_title;
      TextView tvWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTitle == null) {
        break missingId;
      }

      id = R.id.web_fragment_container;
      FrameLayout webFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentContainer == null) {
        break missingId;
      }

      id = R.id.web_water_mark;
      WaterMark webWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (webWaterMark == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityYkfWebviewBinding((ConstraintLayout) rootView, btnWebTitleBack,
          rlWebTitleLayout, tvWebTitle, webFragmentContainer, webWaterMark);
    }
    // getResourceName turns the integer into a package-qualified name of the form
    // package:id/entry, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
