/*
 * Binds the kf_item_msg_robot layout: ten child views found by id, together with the root
 * ConstraintLayout. Callers either inflate through one of the two inflate overloads or hand an
 * already inflated view to bind. Both paths end in bind, which checks the ten ids in a fixed order
 * and throws on the first one it cannot find. The private constructor only stores what bind found,
 * so a binding either has every view or is never created.
 */
package ykf.cc.agent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class KfItemMsgRobotBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot. It is the object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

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

    /**
     * A second ConstraintLayout inside the row. It is a different object from the one getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rlMsgContent;

    @NonNull
    public final TextView tvMsgTime;

    @NonNull
    public final TextView tvMsgTitle;

    @NonNull
    public final TextView tvUserName;

    /**
     * Only bind calls this, after every lookup has returned non-null.
     */
    private KfItemMsgRobotBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRobotImageError, @NonNull ImageView ivRobotMessage,
            @NonNull CircleImageView ivUserIcon, @NonNull LinearLayout llRobotItem,
            @NonNull ProgressBar messageSendingPb, @NonNull ImageView messageStatusIv,
            @NonNull ConstraintLayout rlMsgContent, @NonNull TextView tvMsgTime,
            @NonNull TextView tvMsgTitle, @NonNull TextView tvUserName) {
        this.rootView = rootView;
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
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KfItemMsgRobotBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach. The caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KfItemMsgRobotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done separately below so that the
        // parent's LayoutParams are still applied to the root.
        View root = inflater.inflate(R.layout.kf_item_msg_robot, parent, false);
        // attachToParent true with a null parent fails at addView. bind runs only after the add
        // succeeds.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KfItemMsgRobotBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The label lets each failed lookup jump straight to the error path without nested ifs or
        // a flag variable.
        missingId: {
            // First in the lookup order. If iv_robot_image_error is missing, it is the id
            // reported, regardless of any others that are also absent.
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
            // The target type is inferred from the assignment. A non-ConstraintLayout under
            // rl_msg_content throws ClassCastException here, not the missing-view exception.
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

            // Reached only when all ten lookups succeed. The root cast throws ClassCastException
            // if the layout's top view is not a ConstraintLayout.
            return new KfItemMsgRobotBinding((ConstraintLayout) rootView, ivRobotImageError,
                    ivRobotMessage, ivUserIcon, llRobotItem, messageSendingPb, messageStatusIv,
                    rlMsgContent, tvMsgTime, tvMsgTitle, tvUserName);
        }
        // getResourceName turns the int id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns null, which keeps its @NonNull return annotation
        // true on every path that completes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
