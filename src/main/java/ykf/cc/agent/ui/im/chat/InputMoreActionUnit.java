/*
 * Immutable description of one extra button in the chat input area: an icon resource, a title
 * string resource and a click callback, all fixed at construction and never reassigned.
 */
package ykf.cc.agent.ui.im.chat;

import androidx.annotation.NonNull;

/**
 * 输入区域扩展按钮类
 */
public class InputMoreActionUnit {
    private final int iconResId;
    private final int titleId;
    private final OnActionClickListener onClickListener;

    public InputMoreActionUnit(int iconResId, int titleId, @NonNull OnActionClickListener onClickListener) {
        this.iconResId = iconResId;
        this.titleId = titleId;
        this.onClickListener = onClickListener;
    }

    public OnActionClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Nested so that each unit carries its own action; the implementer runs whatever the button
     * should do.
     */
    public interface OnActionClickListener {
        /**
         * 按钮点击回调
         */
        void onClick();
    }
}
