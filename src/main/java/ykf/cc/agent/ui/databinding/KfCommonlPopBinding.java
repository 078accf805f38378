/*
 * Binds a pop-up layout holding a message TextView, two button TextViews and a Guideline under a
 * ConstraintLayout root. Callers either inflate the pop-up layout or bind an existing view; both
 * end in bind, which resolves the four children in a fixed order and stops at the first one it
 * cannot find.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfCommonlPopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline only positions other views and draws nothing, yet it is still a required child,
     * so bind fails if the layout lacks it.
     */
    @NonNull
    public final Guideline bottomLine;

    @NonNull
    public final TextView btnNegative;

    @NonNull
    public final TextView btnPositive;

    @NonNull
    public final TextView tvMessage;

    private KfCommonlPopBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottomLine,
                                @NonNull TextView btnNegative, @NonNull TextView btnPositive,
                                @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfCommonlPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfCommonlPopBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the flag, so the same inflation serves both attached and detached
        // use; a null parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.kf_commonl_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfCommonlPopBinding bind(@NonNull View rootView) {
        int id;
        // Checks run bottom_line, btn_negative, btn_positive, then tv_message; for example, if
        // btn_positive and tv_message are both missing, id still holds btn_positive when the block
        // is left, so only that one is named in the exception.
        missingId: {
            id = R.id.bottom_line;
            Guideline bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.btn_negative;
            TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btn_positive;
            TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            return new KfCommonlPopBinding((ConstraintLayout) rootView, bottomLine, btnNegative,
                    btnPositive, tvMessage);
        }
        // Reached only through a break, so id here is always the resource whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
