/*
 * Shows a CommonPopupView through the XPopup builder with a message and one or two buttons.
 * Overloads differ in three ways: whether outSideDismiss is given (the short forms pass true),
 * whether a negative text is passed, and which click consumers are attached. Each call builds a
 * new popup, sets it to be destroyed when dismissed and returns it already shown. The last
 * overload turns off both back-press and outside-touch dismissal and attaches no consumers at all.
 */
package ykf.cc.agent.ui.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import ykf.cc.agent.ui.widget.CommonPopupView;

public class DialogUtils {
    /**
     * @param outSideDismiss   点击外部区域是否消失
     * @param message          显示的消息
     * @param positiveText     pop 积极功能按钮
     * @param negativeText     pop 消极功能按钮
     * @param positiveConsumer 积极按钮的点击事件
     * @param negativeConsumer 消极按钮的点击事件
     */

    public static BasePopupView showCommonPop(@NonNull Context context, boolean outSideDismiss, @NonNull String message, String positiveText, String negativeText, CommonPopupView.Consumer positiveConsumer, CommonPopupView.Consumer negativeConsumer) {
        // One flag drives both back-press and outside-touch dismissal, so false means neither of
        // them closes the popup.
        return new XPopup.Builder(context)
                .dismissOnBackPressed(outSideDismiss)
                .dismissOnTouchOutside(outSideDismiss)
                .isDestroyOnDismiss(true)
                .asCustom(new CommonPopupView(context, message, positiveText, negativeText)
                        .positive(positiveConsumer)
                        .negative(negativeConsumer)).show();
    }

    /**
     * 默认点击外部区域是可以关闭的
     *
     * @param message          显示的消息
     * @param positiveText     pop 积极功能按钮
     * @param negativeText     pop 消极功能按钮
     * @param positiveConsumer 积极按钮的点击事件
     * @param negativeConsumer 消极按钮的点击事件
     */

    public static BasePopupView showCommonPop(@NonNull Context context, @NonNull String message, String positiveText, String negativeText, CommonPopupView.Consumer positiveConsumer, CommonPopupView.Consumer negativeConsumer) {
        // Delegates with outSideDismiss set to true.
        return showCommonPop(context, true, message, positiveText, negativeText, positiveConsumer, negativeConsumer);
    }

    /**
     * @param outSideDismiss   点击外部区域是否消失
     * @param message          显示的消息
     * @param positiveText     pop 积极功能按钮
     * @param positiveConsumer 积极按钮的点击事件
     */

    public static BasePopupView showCommonPop(@NonNull Context context, boolean outSideDismiss, @NonNull String message, @NonNull String positiveText, CommonPopupView.Consumer positiveConsumer) {
        // Passes null as the negative text and registers only the positive consumer.
        return new XPopup.Builder(context)
                .dismissOnBackPressed(outSideDismiss)
                .dismissOnTouchOutside(outSideDismiss)
                .isDestroyOnDismiss(true)
                .asCustom(new CommonPopupView(context, message, positiveText, null)
                        .positive(positiveConsumer)).show();
    }

    public static BasePopupView showCommonPop(@NonNull Context context, @NonNull String message, @NonNull String positiveText, CommonPopupView.Consumer positiveConsumer) {
        // Delegates with outSideDismiss set to true to the positive-only form.
        return showCommonPop(context, true, message, positiveText, positiveConsumer);
    }

    /**
     * @param outSideDismiss   点击外部区域是否消失
     * @param message          显示的消息
     * @param positiveText     pop 积极功能按钮
     * @param negativeText     pop 消极功能按钮
     * @param positiveConsumer 积极按钮的点击事件
     */

    public static BasePopupView showCommonPop(@NonNull Context context, boolean outSideDismiss, @NonNull String message, @NonNull String positiveText, String negativeText, CommonPopupView.Consumer positiveConsumer) {
        // negativeText is passed to the view, but only the positive consumer is registered.
        return new XPopup.Builder(context)
                .dismissOnBackPressed(outSideDismiss)
                .dismissOnTouchOutside(outSideDismiss)
                .isDestroyOnDismiss(true)
                .asCustom(new CommonPopupView(context, message, positiveText, negativeText)
                        .positive(positiveConsumer)).show();
    }


    public static BasePopupView showCommonPop(@NonNull Context context, @NonNull String message, @NonNull String positiveText, String negativeText, CommonPopupView.Consumer positiveConsumer) {
        // Delegates with outSideDismiss set to true to the overload that has a negative text but
        // only a positive consumer.
        return showCommonPop(context, true, message, positiveText, negativeText, positiveConsumer);

    }

    /**
     * 展示不可以取消的 Pop
     *
     * @param message      显示的消息
     * @param positiveText 积极功能按钮
     */
    public static BasePopupView showCommonPop(@NonNull Context context, @NonNull String message, @NonNull String positiveText) {
        // No consumer is attached to either button, and a null negative text is passed.
        return new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .asCustom(new CommonPopupView(context, message, positiveText, null)).show();
    }


}
