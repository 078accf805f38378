/*
 * Binds the pop-up menu container, exposing its RecyclerView and the container itself as typed
 * fields. inflate creates the layout and defers to bind, which throws if the RecyclerView is
 * absent, so a constructed binding always holds all three references.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;

public final class KfChatPopMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView chatPopMenuContentView;

    /**
     * Refers to the very same object as rootView; since rootView is private, this field and
     * getRoot are the two ways to reach it.
     */
    @NonNull
    public final LinearLayout menuContentLayout;

    private KfChatPopMenuLayoutBinding(@NonNull LinearLayout rootView,
                                       @NonNull RecyclerView chatPopMenuContentView,
                                       @NonNull LinearLayout menuContentLayout) {
        this.rootView = rootView;
        this.chatPopMenuContentView = chatPopMenuContentView;
        this.menuContentLayout = menuContentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfChatPopMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfChatPopMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps layout params correct while leaving the
        // attach decision to attachToParent; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_chat_pop_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfChatPopMenuLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chat_pop_menu_content_view;
            RecyclerView chatPopMenuContentView = ViewBindings.findChildViewById(rootView, id);
            if (chatPopMenuContentView == null) {
                break missingId;
            }

            // No lookup is used for this field: ViewBindings.findChildViewById searches only
            // beneath rootView, and this view is the root itself, so it is taken by a cast that
            // throws ClassCastException for a root that is not a LinearLayout.
            LinearLayout menuContentLayout = (LinearLayout) rootView;

            return new KfChatPopMenuLayoutBinding((LinearLayout) rootView, chatPopMenuContentView,
                    menuContentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
