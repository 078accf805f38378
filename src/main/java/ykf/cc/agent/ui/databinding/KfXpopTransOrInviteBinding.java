/*
 * Wraps the views of the kf_xpop_trans_or_invite layout as typed fields: a title, a postscript
 * EditText, two status texts (already chosen and reason length), a close icon, a divider and a
 * confirm button. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves each child by id in a fixed order and fails on the first one absent. getRoot returns
 * the top ConstraintLayout that those children sit in.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfXpopTransOrInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etPostscript;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvAlreadyChose;

  @NonNull
  public final TextView tvReasonLength;

  @NonNull
  public final TextView tvTitle;

  private KfXpopTransOrInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull EditText etPostscript, @NonNull ImageView ivClose,
      @NonNull View line, @NonNull TextView tvAlreadyChose, @NonNull TextView tvReasonLength,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etPostscript = etPostscript;
    this.ivClose = ivClose;
    this.line = line;
    this.tvAlreadyChose = tvAlreadyChose;
    this.tvReasonLength = tvReasonLength;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfXpopTransOrInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfXpopTransOrInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is set, it is added to the
    // parent afterwards, and the binding is still built from the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.kf_xpop_trans_or_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfXpopTransOrInviteBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the id whose view was not
    // found; with et_postscript missing, for example, the message reports that id.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_postscript;
      EditText etPostscript = ViewBindings.findChildViewById(rootView, id);
      if (etPostscript == null) {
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

      id = R.id.tv_already_chose;
      TextView tvAlreadyChose = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyChose == null) {
        break missingId;
      }

      id = R.id.tv_reason_length;
      TextView tvReasonLength = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonLength == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Succeeds only once all seven children are found, and only if the root is a
      // ConstraintLayout, since the cast throws otherwise.
      return new KfXpopTransOrInviteBinding((ConstraintLayout) rootView, btnConfirm, etPostscript,
          ivClose, line, tvAlreadyChose, tvReasonLength, tvTitle);
    }
    // getResourceName turns the integer id back into its readable package:id/name form for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
