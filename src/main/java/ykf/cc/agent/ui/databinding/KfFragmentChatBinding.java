/*
 * Binds the chat fragment layout, exposing seven required children: a KfChatView, a
 * SmartRefreshLayout, a nested ConstraintLayout, two ImageViews and two TextViews. Callers obtain
 * an instance from inflate or bind; bind resolves the children in a fixed order and either returns
 * a fully populated binding or throws, so no field is ever null.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.im.chat.KfChatView;

public final class KfFragmentChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final KfChatView chatView;

    /**
     * A ConstraintLayout below the root and distinct from rootView, since findChildViewById only
     * matches views beneath the root.
     */
    @NonNull
    public final ConstraintLayout ctlVisitorRecords;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivLookMore;

    /**
     * Typed as the SmartRefreshLayout library class, so that library must be on the classpath for
     * this binding to load.
     */
    @NonNull
    public final SmartRefreshLayout srlChatList;

    @NonNull
    public final TextView tvLookMore;

    @NonNull
    public final TextView tvVisitorRecords;

    private KfFragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull KfChatView chatView,
            @NonNull ConstraintLayout ctlVisitorRecords, @NonNull ImageView ivArrow,
            @NonNull ImageView ivLookMore, @NonNull SmartRefreshLayout srlChatList,
            @NonNull TextView tvLookMore, @NonNull TextView tvVisitorRecords) {
        this.rootView = rootView;
        this.chatView = chatView;
        this.ctlVisitorRecords = ctlVisitorRecords;
        this.ivArrow = ivArrow;
        this.ivLookMore = ivLookMore;
        this.srlChatList = srlChatList;
        this.tvLookMore = tvLookMore;
        this.tvVisitorRecords = tvVisitorRecords;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfFragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfFragmentChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument only informs the inflated root's layout params; with attachToParent
        // false the root stays detached, and with true it is added via addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.kf_fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfFragmentChatBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run in the order chat_view, ctl_visitor_records, iv_arrow, iv_look_more,
        // srl_chat_list, tv_look_more, tv_visitor_records; if iv_arrow and tv_look_more were both
        // absent, the break at iv_arrow skips the rest and only iv_arrow is reported.
        missingId: {
            id = R.id.chat_view;
            KfChatView chatView = ViewBindings.findChildViewById(rootView, id);
            if (chatView == null) {
                break missingId;
            }

            id = R.id.ctl_visitor_records;
            ConstraintLayout ctlVisitorRecords = ViewBindings.findChildViewById(rootView, id);
            if (ctlVisitorRecords == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_look_more;
            ImageView ivLookMore = ViewBindings.findChildViewById(rootView, id);
            if (ivLookMore == null) {
                break missingId;
            }

            id = R.id.srl_chat_list;
            SmartRefreshLayout srlChatList = ViewBindings.findChildViewById(rootView, id);
            if (srlChatList == null) {
                break missingId;
            }

            id = R.id.tv_look_more;
            TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLookMore == null) {
                break missingId;
            }

            id = R.id.tv_visitor_records;
            TextView tvVisitorRecords = ViewBindings.findChildViewById(rootView, id);
            if (tvVisitorRecords == null) {
                break missingId;
            }

            return new KfFragmentChatBinding((ConstraintLayout) rootView, chatView,
                    ctlVisitorRecords, ivArrow, ivLookMore, srlChatList, tvLookMore,
                    tvVisitorRecords);
        }
        // Resolves the integer id to its package-qualified resource name for the message;
        // getResourceName throws Resources.NotFoundException if the id has no name in these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
