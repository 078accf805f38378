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

/**
 * Binds R.layout.kf_item_chat_group_list: one work group row, its name and member count.
 */
public final class KfItemChatGroupListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAgentNum;

    @NonNull
    public final TextView tvGroup;

    private KfItemChatGroupListBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvAgentNum, @NonNull TextView tvGroup) {
        this.rootView = rootView;
        this.tvAgentNum = tvAgentNum;
        this.tvGroup = tvGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the root is the item itself; the parent only supplies the
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_item_chat_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemChatGroupListBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_agent_num;
            TextView tvAgentNum = ViewBindings.findChildViewById(rootView, id);
            if (tvAgentNum == null) {
                break missingId;
            }

            id = R.id.tv_group;
            TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvGroup == null) {
                break missingId;
            }

            return new KfItemChatGroupListBinding((ConstraintLayout) rootView, tvAgentNum, tvGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
