/*
 * Binds the waiting-access layout: a root ConstraintLayout with two RadioButtons, their
 * RadioGroup, a RecyclerView and a StateLayout. inflate creates the tree and hands it to bind.
 * bind requires all five children, found by id in a fixed order, and throws NullPointerException
 * naming the first one absent. The buttons and the group are held as separate fields, so callers
 * can reach a button directly without going through the group.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

/**
 * 待接入fragment
 */
public final class KfFragmentWaitingAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbLineUp;

  @NonNull
  public final RadioButton rbOfflineMessage;

  @NonNull
  public final RecyclerView rcvWaitingAccess;

  @NonNull
  public final RadioGroup rgWaitingAccess;

  @NonNull
  public final StateLayout stateLayout;

  private KfFragmentWaitingAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbLineUp, @NonNull RadioButton rbOfflineMessage,
      @NonNull RecyclerView rcvWaitingAccess, @NonNull RadioGroup rgWaitingAccess,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.rbLineUp = rbLineUp;
    this.rbOfflineMessage = rbOfflineMessage;
    this.rcvWaitingAccess = rcvWaitingAccess;
    this.rgWaitingAccess = rgWaitingAccess;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentWaitingAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentWaitingAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned root as this layout's own view. The
    // explicit addView then attaches it only when asked to.
    View root = inflater.inflate(R.layout.kf_fragment_waiting_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentWaitingAccessBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each step stores the id before searching, so the shared throw below reports exactly the
    // lookup that failed. For example, if rb_offline_message is absent, the message names it, and
    // the RecyclerView, RadioGroup and StateLayout are never looked up.
    missingId: {
      id = R.id.rb_line_up;
      RadioButton rbLineUp = ViewBindings.findChildViewById(rootView, id);
      if (rbLineUp == null) {
        break missingId;
      }

      id = R.id.rb_offline_message;
      RadioButton rbOfflineMessage = ViewBindings.findChildViewById(rootView, id);
      if (rbOfflineMessage == null) {
        break missingId;
      }

      id = R.id.rcv_waiting_access;
      RecyclerView rcvWaitingAccess = ViewBindings.findChildViewById(rootView, id);
      if (rcvWaitingAccess == null) {
        break missingId;
      }

      // The group is looked up by its own id after its buttons. Finding the buttons does not prove
      // the group exists, so it gets its own check.
      id = R.id.rg_waiting_access;
      RadioGroup rgWaitingAccess = ViewBindings.findChildViewById(rootView, id);
      if (rgWaitingAccess == null) {
        break missingId;
      }

      // state_layout is found under this root only, so a view with the same id in another layout
      // does not satisfy this lookup.
      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The RadioButton pair and the constructor parameters share a type, so their order here must
      // match the constructor's order.
      return new KfFragmentWaitingAccessBinding((ConstraintLayout) rootView, rbLineUp,
          rbOfflineMessage, rcvWaitingAccess, rgWaitingAccess, stateLayout);
    }
    // id still holds the failing resource id, which getResourceName turns into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
