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
 * Binds R.layout.kf_item_grid_channel_filter: one selectable channel chip of the filter grid.
 */
public final class KfItemGridChannelFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvFilterItem;

    private KfItemGridChannelFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvFilterItem) {
        this.rootView = rootView;
        this.tvFilterItem = tvFilterItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemGridChannelFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemGridChannelFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the root is the item itself; the parent only supplies the
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_item_grid_channel_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemGridChannelFilterBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_filter_item;
            TextView tvFilterItem = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterItem == null) {
                break missingId;
            }

            return new KfItemGridChannelFilterBinding((ConstraintLayout) rootView, tvFilterItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
