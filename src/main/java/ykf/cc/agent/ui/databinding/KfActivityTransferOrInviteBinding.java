/*
 * Gives typed access to the views of the kf_activity_transfer_or_invite layout. An inflate
 * overload builds the tree and calls bind, which requires six descendants before calling the
 * private constructor.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfActivityTransferOrInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBg;

  /**
   * Holds a ConstraintLayout Group, found by id like an ordinary child. Setting visibility on a
   * Group changes the visibility of the views it references.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView btnTransferOrInviteAgent;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView tvAlreadyChose;

  /**
   * Private, so only bind creates instances; it passes only views its lookups actually found.
   */
  private KfActivityTransferOrInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBg, @NonNull Group bottomGroup, @NonNull View bottomLine,
      @NonNull TextView btnTransferOrInviteAgent, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView tvAlreadyChose) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.bottomGroup = bottomGroup;
    this.bottomLine = bottomLine;
    this.btnTransferOrInviteAgent = btnTransferOrInviteAgent;
    this.fragmentContainer = fragmentContainer;
    this.tvAlreadyChose = tvAlreadyChose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfActivityTransferOrInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against until the
    // caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfActivityTransferOrInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false here because true would make the inflater return the parent.
    // Attaching is done below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.kf_activity_transfer_or_invite, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfActivityTransferOrInviteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always names the one just tried. After a break, the error
    // path below reports that id.
    missingId: {
      id = R.id.bottom_bg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.bottom_group;
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_transfer_or_invite_agent;
      TextView btnTransferOrInviteAgent = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferOrInviteAgent == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_already_chose;
      TextView tvAlreadyChose = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyChose == null) {
        break missingId;
      }

      // Casts to ConstraintLayout; a root of another type throws ClassCastException rather than
      // the missing-view error.
      return new KfActivityTransferOrInviteBinding((ConstraintLayout) rootView, bottomBg,
          bottomGroup, bottomLine, btnTransferOrInviteAgent, fragmentContainer, tvAlreadyChose);
    }
    // Turns the failing id into a readable resource name for the exception message, e.g. one
    // ending in id/fragment_container if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
