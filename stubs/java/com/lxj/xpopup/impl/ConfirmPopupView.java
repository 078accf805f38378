/*
 * Stand-in for the XPopup library (com.lxj.xpopup): a dialog with a title, a message and a cancel
 * and a confirm button (cancel can be hidden). A button runs its listener, then closes the popup.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ConfirmPopupView extends CenterPopupView {
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private boolean isHideCancel;
    @Nullable
    private OnConfirmListener confirmListener;
    @Nullable
    private OnCancelListener cancelListener;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    /**
     * Empty texts give "取消" and "确定".
     */
    public ConfirmPopupView setButtons(CharSequence cancelText, CharSequence confirmText, boolean isHideCancel) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.isHideCancel = isHideCancel;
        return this;
    }

    public ConfirmPopupView setListener(@Nullable OnConfirmListener confirmListener,
                                        @Nullable OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected int getPopupWidth() {
        return getMaxWidth();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        boolean dark = popupInfo != null && popupInfo.isDarkTheme;
        int textColor = dark ? 0xFFEEEEEE : 0xFF333333;
        int padding = XPopupUtils.dp2px(context, 20);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, XPopupUtils.dp2px(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(dark ? 0xFF303030 : 0xFFFFFFFF);
        background.setCornerRadius(XPopupUtils.dp2px(context, 10));
        box.setBackground(background);

        TextView titleView = newText(context, title, 18, textColor);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(titleView, wrapWidthParams(0));

        TextView contentView = newText(context, content, 15, textColor);
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        box.addView(contentView, wrapWidthParams(XPopupUtils.dp2px(context, 12)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        TextView cancelButton = newButton(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF999999);
        cancelButton.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        buttons.addView(cancelButton);
        TextView confirmButton = newButton(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 0xFF1AB394);
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // This stub always closes the popup after confirm, unlike XPopup, which closes it only
            // while the builder's autoDismiss option is on (the default).
            dismiss();
        });
        buttons.addView(confirmButton);
        box.addView(buttons, wrapWidthParams(XPopupUtils.dp2px(context, 12)));

        ((ViewGroup) getPopupContentView()).addView(box, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView newText(Context context, CharSequence text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private static TextView newButton(Context context, CharSequence text, int color) {
        TextView button = newText(context, text, 16, color);
        int h = XPopupUtils.dp2px(context, 14);
        int v = XPopupUtils.dp2px(context, 10);
        button.setPadding(h, v, h, v);
        return button;
    }

    private static LinearLayout.LayoutParams wrapWidthParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }
}
