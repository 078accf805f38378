/*
 * Stand-in for the XPopup library (com.lxj.xpopup): a popup in the middle of the screen, at most
 * 72 % of the app's width unless the builder or the popup says otherwise.
 */
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        if (popupInfo != null && popupInfo.maxWidth > 0) {
            return popupInfo.maxWidth;
        }
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.72f);
    }
}
