/*
 * Binds the agent-list-by-group fragment layout: a LinearLayout, an agent RecyclerView, a
 * StateView and the TextViews tvChoseAgentNum and tvGroupTitle, under a ConstraintLayout root.
 * inflate creates the tree and calls bind, which looks up the five required children in order and
 * throws a NullPointerException naming the first one that is absent. Fields are final and public,
 * so holders of the binding read them directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.StateView;

public final class KfFragmentAgentListByGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final RecyclerView rcvAgent;

    /**
     * StateView is a custom widget from this project's widget package; the generic result of
     * findChildViewById is assigned to it without an explicit cast, so a view of another type
     * under this id would throw ClassCastException at that assignment.
     */
    @NonNull
    public final StateView stateView;

    @NonNull
    public final TextView tvChoseAgentNum;

    @NonNull
    public final TextView tvGroupTitle;

    /**
     * Private: instances come only from bind, after all five lookups succeeded.
     */
    private KfFragmentAgentListByGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llTitle, @NonNull RecyclerView rcvAgent,
            @NonNull StateView stateView, @NonNull TextView tvChoseAgentNum,
            @NonNull TextView tvGroupTitle) {
        this.rootView = rootView;
        this.llTitle = llTitle;
        this.rcvAgent = rcvAgent;
        this.stateView = stateView;
        this.tvChoseAgentNum = tvChoseAgentNum;
        this.tvGroupTitle = tvGroupTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfFragmentAgentListByGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfFragmentAgentListByGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent would throw at addView, so callers passing null
        // must also pass false, as the one-argument overload does.
        View root = inflater.inflate(R.layout.kf_fragment_agent_list_by_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfFragmentAgentListByGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.rcv_agent;
            RecyclerView rcvAgent = ViewBindings.findChildViewById(rootView, id);
            if (rcvAgent == null) {
                break missingId;
            }

            id = R.id.state_view;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.tv_chose_agent_num;
            TextView tvChoseAgentNum = ViewBindings.findChildViewById(rootView, id);
            if (tvChoseAgentNum == null) {
                break missingId;
            }

            id = R.id.tv_group_title;
            TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupTitle == null) {
                break missingId;
            }

            // Reaching this line means all five children were found; the remaining risk is the
            // cast, which throws ClassCastException if the root is not a ConstraintLayout.
            return new KfFragmentAgentListByGroupBinding((ConstraintLayout) rootView, llTitle,
                    rcvAgent, stateView, tvChoseAgentNum, tvGroupTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
