/*
 * Wraps the kf_msg_content_unknow layout, whose root is itself a single TextView, so tvUnKnown and
 * getRoot return the same view object. inflate builds that view and passes it to bind, which
 * performs no id lookup and only checks and casts the root.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ykf.cc.agent.ui.R;

/**
 * 未知消息
 */
public final class KfMsgContentUnknowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvUnKnown;

  private KfMsgContentUnknowBinding(@NonNull TextView rootView, @NonNull TextView tvUnKnown) {
    this.rootView = rootView;
    this.tvUnKnown = tvUnKnown;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KfMsgContentUnknowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfMsgContentUnknowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kf_msg_content_unknow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfMsgContentUnknowBinding bind(@NonNull View rootView) {

    // With no children to look up there is no missing-id path, so an explicit check makes a null
    // root fail here with a named NullPointerException rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields come from this single cast; a root that is not a TextView throws
    // ClassCastException.
    TextView tvUnKnown = (TextView) rootView;

    return new KfMsgContentUnknowBinding((TextView) rootView, tvUnKnown);
  }
}
