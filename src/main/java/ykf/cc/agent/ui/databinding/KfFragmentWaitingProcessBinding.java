/*
 * Binds the waiting-process layout, holding its root ConstraintLayout, a RecyclerView and a
 * StateLayout. inflate builds the view tree and forwards it to bind. bind fetches both children by
 * id, first rcv_waiting_process, then state_layout. It returns a binding only when both are found,
 * otherwise it throws NullPointerException naming the missing id.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateLayout;

/**
 * 待处理fragment
 */
public final class KfFragmentWaitingProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvWaitingProcess;

  @NonNull
  public final StateLayout stateLayout;

  private KfFragmentWaitingProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvWaitingProcess, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.rcvWaitingProcess = rcvWaitingProcess;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KfFragmentWaitingProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KfFragmentWaitingProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. The root joins the parent
    // solely through the addView call, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.kf_fragment_waiting_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KfFragmentWaitingProcessBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Breaking out of the labeled block skips the return and reaches the throw. With
    // rcv_waiting_process missing, state_layout is never searched and the error names
    // rcv_waiting_process.
    missingId: {
      id = R.id.rcv_waiting_process;
      RecyclerView rcvWaitingProcess = ViewBindings.findChildViewById(rootView, id);
      if (rcvWaitingProcess == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Both children are non-null at this point. A root of any type other than ConstraintLayout
      // still fails here with ClassCastException.
      return new KfFragmentWaitingProcessBinding((ConstraintLayout) rootView, rcvWaitingProcess,
          stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
