/*
 * Holds typed references to the views of the fragment_ykf_webview layout: a YkfWebView inside a
 * SwipeRefreshLayout plus a constraint Group, two progress bars and a text label. Callers get an
 * instance from an inflate overload, which inflates the layout and passes the root to bind, or by
 * calling bind on an existing tree. bind looks up all six children in a fixed order and either
 * returns a fully populated binding or throws a NullPointerException naming the first child it
 * could not find. Fields are final and set only through the private constructor.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.web.YkfWebView;

public final class FragmentYkfWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupWebLoading;

  @NonNull
  public final YkfWebView hlWebView;

  @NonNull
  public final ContentLoadingProgressBar ldvWeb;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout srfWebContainer;

  @NonNull
  public final TextView tvLoading;

  private FragmentYkfWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupWebLoading, @NonNull YkfWebView hlWebView,
      @NonNull ContentLoadingProgressBar ldvWeb, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout srfWebContainer, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.groupWebLoading = groupWebLoading;
    this.hlWebView = hlWebView;
    this.ldvWeb = ldvWeb;
    this.progressBar = progressBar;
    this.srfWebContainer = srfWebContainer;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYkfWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYkfWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so layout params match it; attachToParent is handled by hand so
    // the root exists before any attachment.
    View root = inflater.inflate(R.layout.fragment_ykf_webview, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYkfWebviewBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so at the throw it identifies exactly the view whose
    // lookup returned null.
    int id;
    missingId: {
      id = R.id.group_web_loading;
      Group groupWebLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupWebLoading == null) {
        break missingId;
      }

      // The id name hl_webView mixes case, and the lookup uses it as declared; if the group is
      // found but this view is absent, id equals R.id.hl_webView and the message names it.
      id = R.id.hl_webView;
      YkfWebView hlWebView = ViewBindings.findChildViewById(rootView, id);
      if (hlWebView == null) {
        break missingId;
      }

      id = R.id.ldv_web;
      // ContentLoadingProgressBar extends ProgressBar, and both are looked up separately by their
      // own ids.
      ContentLoadingProgressBar ldvWeb = ViewBindings.findChildViewById(rootView, id);
      if (ldvWeb == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.srf_web_container;
      SwipeRefreshLayout srfWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (srfWebContainer == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; a different root type throws
      // ClassCastException.
      return new FragmentYkfWebviewBinding((ConstraintLayout) rootView, groupWebLoading, hlWebView,
          ldvWeb, progressBar, srfWebContainer, tvLoading);
    }
    // Reached only through a break; the qualified resource name makes the message identify the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
