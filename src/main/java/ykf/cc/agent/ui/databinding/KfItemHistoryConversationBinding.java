/*
 * Holds typed references to the nine child views of one history session row: four images, one of
 * them a CircleImageView, and five texts. inflate makes the row from its layout and hands the root
 * to bind, which searches the children once for each id in a fixed order. Either every view is
 * found and a binding is returned, or the search stops at the first gap and a NullPointerException
 * names that id. All fields are final and are set only in the private constructor, so a binding
 * never changes after bind.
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

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

/**
 * Binds R.layout.kf_item_history_conversation: one history session row.
 */
public final class KfItemHistoryConversationBinding implements ViewBinding {
    /**
     * Kept private; the row root is reached through getRoot, which the ViewBinding interface
     * requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAgent;

    @NonNull
    public final ImageView ivChannel;

    /**
     * Typed as CircleImageView, so the view with this id must be of that class, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView ivCustomerFrom;

    @NonNull
    public final ImageView ivScore;

    @NonNull
    public final TextView tvAgent;

    @NonNull
    public final TextView tvChatMessage;

    @NonNull
    public final TextView tvConversationDetail;

    @NonNull
    public final TextView tvCustomerName;

    @NonNull
    public final TextView tvLastMessageTime;

    /**
     * Private, so bindings come only from bind, after every view has been checked to be non-null.
     */
    private KfItemHistoryConversationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivAgent, @NonNull ImageView ivChannel,
            @NonNull CircleImageView ivCustomerFrom, @NonNull ImageView ivScore,
            @NonNull TextView tvAgent, @NonNull TextView tvChatMessage,
            @NonNull TextView tvConversationDetail, @NonNull TextView tvCustomerName,
            @NonNull TextView tvLastMessageTime) {
        this.rootView = rootView;
        this.ivAgent = ivAgent;
        this.ivChannel = ivChannel;
        this.ivCustomerFrom = ivCustomerFrom;
        this.ivScore = ivScore;
        this.tvAgent = tvAgent;
        this.tvChatMessage = tvChatMessage;
        this.tvConversationDetail = tvConversationDetail;
        this.tvCustomerName = tvCustomerName;
        this.tvLastMessageTime = tvLastMessageTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemHistoryConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root comes back unattached and without layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemHistoryConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the root is the item itself; the parent only supplies the
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_item_history_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemHistoryConversationBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so the first missing view can be reported by name.
        int id;
        missingId: {
            // Order matters only for the error: if iv_agent and tv_agent are both absent, iv_agent
            // is the one reported.
            id = R.id.iv_agent;
            ImageView ivAgent = ViewBindings.findChildViewById(rootView, id);
            if (ivAgent == null) {
                break missingId;
            }

            id = R.id.iv_channel;
            ImageView ivChannel = ViewBindings.findChildViewById(rootView, id);
            if (ivChannel == null) {
                break missingId;
            }

            id = R.id.iv_customer_from;
            // The generic lookup returns whatever type the call site asks for. The assignment to
            // CircleImageView is where a view of the wrong type would throw.
            CircleImageView ivCustomerFrom = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomerFrom == null) {
                break missingId;
            }

            id = R.id.iv_score;
            ImageView ivScore = ViewBindings.findChildViewById(rootView, id);
            if (ivScore == null) {
                break missingId;
            }

            id = R.id.tv_agent;
            TextView tvAgent = ViewBindings.findChildViewById(rootView, id);
            if (tvAgent == null) {
                break missingId;
            }

            id = R.id.tv_chat_message;
            TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvChatMessage == null) {
                break missingId;
            }

            id = R.id.tv_conversation_detail;
            TextView tvConversationDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvConversationDetail == null) {
                break missingId;
            }

            id = R.id.tv_customer_name;
            TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerName == null) {
                break missingId;
            }

            id = R.id.tv_last_message_time;
            TextView tvLastMessageTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLastMessageTime == null) {
                break missingId;
            }

            // The root view itself must be a ConstraintLayout, and nothing checks this before the
            // cast.
            return new KfItemHistoryConversationBinding((ConstraintLayout) rootView, ivAgent,
                    ivChannel, ivCustomerFrom, ivScore, tvAgent, tvChatMessage,
                    tvConversationDetail, tvCustomerName, tvLastMessageTime);
        }
        // id still holds the last value tried, which is the missing one. getResourceName turns it
        // into a full name such as package:id/tv_last_message_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
