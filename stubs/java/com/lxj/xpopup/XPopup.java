/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry this project reaches serves:
 * the builder that collects a popup's options and hands out the popup.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            if (dismiss != null) {
                popupInfo.isDismissOnTouchOutside = dismiss;
            }
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            if (dismiss != null) {
                popupInfo.isDismissOnBackPressed = dismiss;
            }
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            if (hasShadowBg != null) {
                popupInfo.hasShadowBg = hasShadowBg;
            }
            return this;
        }

        public Builder hasBlurBg(boolean hasBlurBg) {
            // In this stub a blurred background is drawn as the same plain shadow as hasShadowBg,
            // unlike XPopup, which blurs the screen behind the popup.
            popupInfo.hasBlurBg = hasBlurBg;
            return this;
        }

        /**
         * Whether touches outside the popup also reach the screen below.
         */
        public Builder isTouchThrough(boolean touchThrough) {
            popupInfo.isClickThrough = touchThrough;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder isDarkTheme(boolean isDarkTheme) {
            popupInfo.isDarkTheme = isDarkTheme;
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocusEditText) {
            popupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            CenterListPopupView popupView = new CenterListPopupView(context)
                    .setStringData(title, data)
                    .setOnSelectListener(selectListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context)
                    .setTitleContent(title, content)
                    .setButtons(cancelBtnText, confirmBtnText, isHideCancel)
                    .setListener(confirmListener, cancelListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
