/*
 * Binds the kf_item_center_system_msg layout, a ConstraintLayout root with a LinearLayout and
 * three TextViews beneath it. Creation always runs inflate and then bind. bind resolves the four
 * children in a fixed order and either returns an instance with all of them set or throws, naming
 * the first one it could not find.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfItemCenterSystemMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMsgContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLookMsgContent;

  @NonNull
  public final TextView tvMsgTime;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private KfItemCenterSystemMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMsgContent, @NonNull TextView tvContent,
      @NonNull TextView tvLookMsgContent, @NonNull TextView tvMsgTime) {
    this.rootView = rootView;
    this.llMsgContent = llMsgContent;
    this.tvContent = tvContent;
    this.tvLookMsgContent = tvLookMsgContent;
    this.tvMsgTime = tvMsgTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfItemCenterSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfItemCenterSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the layout's root as the returned view. The manual addView below attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.kf_item_center_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfItemCenterSystemMsgBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Lookup order is ll_msg_content, tv_content, tv_look_msg_content, tv_msg_time. If the last
    // two were both absent, the error would name tv_look_msg_content, because id is reassigned
    // only just before each lookup.
    missingId: {
      id = R.id.ll_msg_content;
      LinearLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_look_msg_content;
      TextView tvLookMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_time;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; a root of another type throws ClassCastException
      // here.
      return new KfItemCenterSystemMsgBinding((ConstraintLayout) rootView, llMsgContent, tvContent,
          tvLookMsgContent, tvMsgTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
