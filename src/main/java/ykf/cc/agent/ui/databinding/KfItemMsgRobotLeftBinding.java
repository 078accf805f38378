/*
 * Binds the kf_item_msg_robot_left layout: twelve child views and the root ConstraintLayout. It
 * exposes the same ten views as KfItemMsgRobotBinding, plus a FrameLayout and a WebView. Inflation
 * goes through inflate, which always ends in bind. bind requires all twelve ids, in a fixed order,
 * and throws a NullPointerException naming the first id it fails to find. A constructed instance
 * therefore always has every field set, and the root is always a ConstraintLayout.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.widget.CircleImageView;

public final class KfItemMsgRobotLeftBinding implements ViewBinding {
    /**
     * The root ConstraintLayout, kept private and handed out only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up first in bind, so a missing fl is reported before any other absent id.
     */
    @NonNull
    public final FrameLayout fl;

    @NonNull
    public final ImageView ivRobotImageError;

    @NonNull
    public final ImageView ivRobotMessage;

    @NonNull
    public final CircleImageView ivUserIcon;

    @NonNull
    public final LinearLayout llRobotItem;

    @NonNull
    public final ProgressBar messageSendingPb;

    @NonNull
    public final ImageView messageStatusIv;

    @NonNull
    public final ConstraintLayout rlMsgContent;

    @NonNull
    public final TextView tvMsgTime;

    @NonNull
    public final TextView tvMsgTitle;

    @NonNull
    public final TextView tvUserName;

    /**
     * Part of the required set. Inflating this binding therefore creates a WebView each time, and
     * bind fails if web_view is absent.
     */
    @NonNull
    public final WebView webView;

    /**
     * Private. bind is the only caller, and it passes nothing it has not already checked for null.
     */
    private KfItemMsgRobotLeftBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl,
            @NonNull ImageView ivRobotImageError, @NonNull ImageView ivRobotMessage,
            @NonNull CircleImageView ivUserIcon, @NonNull LinearLayout llRobotItem,
            @NonNull ProgressBar messageSendingPb, @NonNull ImageView messageStatusIv,
            @NonNull ConstraintLayout rlMsgContent, @NonNull TextView tvMsgTime,
            @NonNull TextView tvMsgTitle, @NonNull TextView tvUserName, @NonNull WebView webView) {
        this.rootView = rootView;
        this.fl = fl;
        this.ivRobotImageError = ivRobotImageError;
        this.ivRobotMessage = ivRobotMessage;
        this.ivUserIcon = ivUserIcon;
        this.llRobotItem = llRobotItem;
        this.messageSendingPb = messageSendingPb;
        this.messageStatusIv = messageStatusIv;
        this.rlMsgContent = rlMsgContent;
        this.tvMsgTime = tvMsgTime;
        this.tvMsgTitle = tvMsgTitle;
        this.tvUserName = tvUserName;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemMsgRobotLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent. The root's layout_* attributes are not applied until
        // it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemMsgRobotLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only to build the root's LayoutParams; attachToRoot
        // is false, so the tree stays detached here.
        View root = inflater.inflate(R.layout.kf_item_msg_robot_left, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemMsgRobotLeftBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break exits this block past the return, leaving id set to the lookup that failed.
        missingId: {
            id = R.id.fl;
            FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.iv_robot_image_error;
            ImageView ivRobotImageError = ViewBindings.findChildViewById(rootView, id);
            if (ivRobotImageError == null) {
                break missingId;
            }

            id = R.id.iv_robot_message;
            ImageView ivRobotMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivRobotMessage == null) {
                break missingId;
            }

            id = R.id.iv_user_icon;
            CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUserIcon == null) {
                break missingId;
            }

            id = R.id.ll_robot_item;
            LinearLayout llRobotItem = ViewBindings.findChildViewById(rootView, id);
            if (llRobotItem == null) {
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
            // The assignment fixes the expected class. A view of another class under
            // rl_msg_content throws ClassCastException here instead of counting as missing.
            ConstraintLayout rlMsgContent = ViewBindings.findChildViewById(rootView, id);
            if (rlMsgContent == null) {
                break missingId;
            }

            id = R.id.tv_msg_time;
            TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTime == null) {
                break missingId;
            }

            id = R.id.tv_msg_title;
            TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTitle == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.web_view;
            // Checked last. A missing web_view is detected only after the other eleven lookups
            // have all succeeded.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Runs only when every lookup succeeded. The cast throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            return new KfItemMsgRobotLeftBinding((ConstraintLayout) rootView, fl,
                    ivRobotImageError, ivRobotMessage, ivUserIcon, llRobotItem, messageSendingPb,
                    messageStatusIv, rlMsgContent, tvMsgTime, tvMsgTitle, tvUserName, webView);
        }
        // Reached only by a break. getResourceName gives the id's package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns null, so callers can use every field without null
        // checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
