/*
 * Stand-in for the XPopup library (com.lxj.xpopup): a popup placed next to the builder's atView,
 * below it when it fits (else above), lined up with the anchor's nearer side of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams createPopupContainerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    void layoutPopupContainer(@NonNull View container) {
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor == null || !anchor.isAttachedToWindow()) {
            int x = (getWidth() - width) / 2;
            int y = (getHeight() - height) / 2;
            container.layout(x, y, x + width, y + height);
            return;
        }
        int[] anchorOnScreen = new int[2];
        anchor.getLocationOnScreen(anchorOnScreen);
        int[] selfOnScreen = new int[2];
        getLocationOnScreen(selfOnScreen);
        int left = anchorOnScreen[0] - selfOnScreen[0];
        int top = anchorOnScreen[1] - selfOnScreen[1];
        int right = left + anchor.getWidth();
        int bottom = top + anchor.getHeight();
        int anchorCenterX = (left + right) / 2;
        int x = anchorCenterX > getWidth() / 2 ? right - width : left;
        x = Math.max(0, Math.min(x, getWidth() - width));
        boolean below = bottom + height <= getHeight() || top < getHeight() - bottom;
        int y = below ? bottom : top - height;
        y = Math.max(0, Math.min(y, getHeight() - height));
        container.layout(x, y, x + width, y + height);
        onAttachPlaced(below, anchorCenterX - x);
    }

    /**
     * @param below         whether the popup sits below the anchor
     * @param anchorCenterX the anchor's centre, in the container's coordinates
     */
    void onAttachPlaced(boolean below, int anchorCenterX) {
    }
}
