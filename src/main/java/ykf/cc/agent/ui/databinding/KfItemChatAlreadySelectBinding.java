/*
 * Binds the kf_item_chat_already_select layout, a ConstraintLayout root with three TextViews
 * exposed as tvName, tvNickName and tvRemove. inflate creates the tree, and bind resolves the
 * three children before building an instance, throwing if any is missing.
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

public final class KfItemChatAlreadySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvRemove;

  /**
   * Called only by bind, after each view has passed its null check.
   */
  private KfItemChatAlreadySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvName, @NonNull TextView tvNickName, @NonNull TextView tvRemove) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNickName = tvNickName;
    this.tvRemove = tvRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemChatAlreadySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemChatAlreadySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the returned view the layout's root. With attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.kf_item_chat_already_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemChatAlreadySelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Checks run in the order tv_name, tv_nick_name, tv_remove. For a layout lacking only
    // tv_remove, the first two succeed and id is R.id.tv_remove when the message is built.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      return new KfItemChatAlreadySelectBinding((ConstraintLayout) rootView, tvName, tvNickName,
          tvRemove);
    }
    // getResourceName yields the full package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
