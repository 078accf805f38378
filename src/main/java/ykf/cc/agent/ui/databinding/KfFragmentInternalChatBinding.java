/*
 * Binds the internal-chat layout, holding its root ConstraintLayout, a KfChatView and a
 * SmartRefreshLayout. inflate produces the view tree and passes it to bind. bind finds both
 * children by id, checking chat_view first, then srl_chat_list. It creates the binding only if
 * both are found, else it throws NullPointerException naming the missing id.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.KfChatView;

/**
 * 内部聊天fragment
 */
public final class KfFragmentInternalChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KfChatView chatView;

  @NonNull
  public final SmartRefreshLayout srlChatList;

  private KfFragmentInternalChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull KfChatView chatView, @NonNull SmartRefreshLayout srlChatList) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.srlChatList = srlChatList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentInternalChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentInternalChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only when attachToParent is true. The parent must then be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.kf_fragment_internal_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentInternalChatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The labeled block lets every failed lookup share one throw. If chat_view is missing,
    // srl_chat_list is not looked up and the message names chat_view.
    missingId: {
      id = R.id.chat_view;
      KfChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.srl_chat_list;
      SmartRefreshLayout srlChatList = ViewBindings.findChildViewById(rootView, id);
      if (srlChatList == null) {
        break missingId;
      }

      // Reaching this return means both lookups succeeded. The cast still requires the root to be
      // a ConstraintLayout.
      return new KfFragmentInternalChatBinding((ConstraintLayout) rootView, chatView, srlChatList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
