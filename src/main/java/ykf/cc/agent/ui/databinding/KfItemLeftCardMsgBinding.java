/*
 * Holds typed references to the nine child views of one left-side card message row: a user icon
 * and name, a card icon, title and subtitle, a content ConstraintLayout, a time, a ProgressBar and
 * a status image. inflate makes the row from its layout and passes the root to bind. bind looks
 * each id up once among the root's children, in a fixed order. It returns a binding only when all
 * nine are found, and otherwise throws a NullPointerException naming the first missing id. Fields
 * are final, so a binding keeps the views it was built with.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

/**
 * Binds R.layout.kf_item_left_card_msg, the left-side twin of kf_item_right_card_msg.
 */
public final class KfItemLeftCardMsgBinding implements ViewBinding {
    /**
     * The outer ConstraintLayout; rlMsgContent is a second ConstraintLayout found inside it by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCardIcon;

    /**
     * Must be a CircleImageView in the layout; any other view class under iv_user_icon makes bind
     * throw ClassCastException.
     */
    @NonNull
    public final CircleImageView ivUserIcon;

    @NonNull
    public final ProgressBar messageSendingPb;

    @NonNull
    public final ImageView messageStatusIv;

    @NonNull
    public final ConstraintLayout rlMsgContent;

    @NonNull
    public final TextView tvCardSubtitle;

    @NonNull
    public final TextView tvCardTitle;

    @NonNull
    public final TextView tvMsgTime;

    @NonNull
    public final TextView tvUserName;

    /**
     * Only bind calls this, so every field is known to be non-null, as the NonNull marks state.
     */
    private KfItemLeftCardMsgBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCardIcon, @NonNull CircleImageView ivUserIcon,
            @NonNull ProgressBar messageSendingPb, @NonNull ImageView messageStatusIv,
            @NonNull ConstraintLayout rlMsgContent, @NonNull TextView tvCardSubtitle,
            @NonNull TextView tvCardTitle, @NonNull TextView tvMsgTime, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivCardIcon = ivCardIcon;
        this.ivUserIcon = ivUserIcon;
        this.messageSendingPb = messageSendingPb;
        this.messageStatusIv = messageStatusIv;
        this.rlMsgContent = rlMsgContent;
        this.tvCardSubtitle = tvCardSubtitle;
        this.tvCardTitle = tvCardTitle;
        this.tvMsgTime = tvMsgTime;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemLeftCardMsgBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach; the returned root has no layout params taken
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemLeftCardMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the root is the item itself; the parent only supplies the
        // layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.kf_item_left_card_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemLeftCardMsgBinding bind(@NonNull View rootView) {
        // Each lookup records its id, so the first missing view can be reported by name.
        int id;
        missingId: {
            // Ids are tried in the order written. When several views are absent, the first one in
            // this list is named in the error.
            id = R.id.iv_card_icon;
            ImageView ivCardIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCardIcon == null) {
                break missingId;
            }

            id = R.id.iv_user_icon;
            CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUserIcon == null) {
                break missingId;
            }

            id = R.id.message_sending_pb;
            ProgressBar messageSendingPb = ViewBindings.findChildViewById(rootView, id);
            if (messageSendingPb == null) {
                break missingId;
            }

            id = R.id.message_status_iv;
            ImageView messageStatusIv = ViewBindings.findChildViewById(rootView, id);
            if (messageStatusIv == null) {
                break missingId;
            }

            id = R.id.rl_msg_content;
            // Found among the descendants like the other views, so rlMsgContent is a nested
            // layout, distinct from the root.
            ConstraintLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
            if (rlMsgContent == null) {
                break missingId;
            }

            id = R.id.tv_card_subtitle;
            TextView tvCardSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCardSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_card_title;
            TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCardTitle == null) {
                break missingId;
            }

            id = R.id.tv_msg_time;
            TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTime == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast requires the layout's root to
            // be a ConstraintLayout.
            return new KfItemLeftCardMsgBinding((ConstraintLayout) rootView, ivCardIcon, ivUserIcon,
                    messageSendingPb, messageStatusIv, rlMsgContent, tvCardSubtitle, tvCardTitle,
                    tvMsgTime, tvUserName);
        }
        // If one view is missing, say tv_msg_time, id still holds R.id.tv_msg_time here and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
