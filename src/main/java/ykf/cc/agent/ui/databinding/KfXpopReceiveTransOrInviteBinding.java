/*
 * Wraps the views of the kf_xpop_receive_trans_or_invite layout as typed fields: a title, content
 * and postscript text, a close icon, a divider and confirm and refuse buttons. Both inflate
 * overloads end in bind, which looks up every child by id and builds the instance through the
 * private constructor. getRoot hands back the top ConstraintLayout. The instance only holds
 * references, so it stays valid as long as that view tree does.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfXpopReceiveTransOrInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRefuse;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPostscript;

  @NonNull
  public final TextView tvTitle;

  private KfXpopReceiveTransOrInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnRefuse, @NonNull ImageView ivClose,
      @NonNull View line, @NonNull TextView tvContent, @NonNull TextView tvPostscript,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRefuse = btnRefuse;
    this.ivClose = ivClose;
    this.line = line;
    this.tvContent = tvContent;
    this.tvPostscript = tvPostscript;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfXpopReceiveTransOrInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfXpopReceiveTransOrInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params and the returned root is the layout itself; the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.kf_xpop_receive_trans_or_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfXpopReceiveTransOrInviteBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so when a check breaks out of the labeled block, the
    // code after it can name the first required view that was missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      Button btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_postscript;
      TextView tvPostscript = ViewBindings.findChildViewById(rootView, id);
      if (tvPostscript == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; binding a view of another type
      // fails here with ClassCastException.
      return new KfXpopReceiveTransOrInviteBinding((ConstraintLayout) rootView, btnConfirm,
          btnRefuse, ivClose, line, tvContent, tvPostscript, tvTitle);
    }
    // Reached only through a break: the numeric id becomes its resource name, in the form
    // package:id/name, so the exception says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
