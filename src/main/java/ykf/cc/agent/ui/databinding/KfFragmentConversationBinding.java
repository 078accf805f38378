/*
 * Wraps the inflated conversation layout, exposing its root ConstraintLayout and four required
 * child views as final fields. Both inflate overloads inflate the layout and pass its root to
 * bind, and bind can also be called on a view inflated elsewhere. bind looks up each child by id
 * under the root and builds the binding only when all four are found; otherwise it throws, naming
 * the first id not found.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ykf.cc.agent.ui.R;

/**
 * 会话fragment
 */
public final class KfFragmentConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llNetErrorTip;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final TabLayout tblConversation;

  @NonNull
  public final ViewPager2 vpConversation;

  private KfFragmentConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llNetErrorTip, @NonNull RelativeLayout tabContainer,
      @NonNull TabLayout tblConversation, @NonNull ViewPager2 vpConversation) {
    this.rootView = rootView;
    this.llNetErrorTip = llNetErrorTip;
    this.tabContainer = tabContainer;
    this.tblConversation = tblConversation;
    this.vpConversation = vpConversation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attaching is
    // left to the next step, so the root is added at most once. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.kf_fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentConversationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is overwritten before each lookup, so at a break it holds the id that failed. If
    // ll_net_error_tip is found but tab_container is not, the message names tab_container, and the
    // remaining two ids are never checked.
    missingId: {
      id = R.id.ll_net_error_tip;
      LinearLayout llNetErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (llNetErrorTip == null) {
        break missingId;
      }

      id = R.id.tab_container;
      RelativeLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tbl_conversation;
      TabLayout tblConversation = ViewBindings.findChildViewById(rootView, id);
      if (tblConversation == null) {
        break missingId;
      }

      id = R.id.vp_conversation;
      ViewPager2 vpConversation = ViewBindings.findChildViewById(rootView, id);
      if (vpConversation == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-view error.
      return new KfFragmentConversationBinding((ConstraintLayout) rootView, llNetErrorTip,
          tabContainer, tblConversation, vpConversation);
    }
    // getResourceName turns the int id into a readable "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
