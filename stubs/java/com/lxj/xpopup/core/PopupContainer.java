/*
 * Stand-in for the XPopup library (com.lxj.xpopup): the frame that holds a popup's own layout and
 * applies the popup's size rules (getPopupWidth/Height fix a size, getMaxWidth/Height cap it).
 */
package com.lxj.xpopup.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
class PopupContainer extends FrameLayout {
    final BasePopupView popup;

    PopupContainer(Context context, BasePopupView popup) {
        super(context);
        this.popup = popup;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, popup.getPopupWidth(), popup.getMaxWidth()),
                limit(heightMeasureSpec, popup.getPopupHeight(), popup.getMaxHeight()));
    }

    private static int limit(int spec, int fixed, int max) {
        int available = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        int cap = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : available;
        if (max > 0) {
            cap = Math.min(cap, max);
        }
        if (fixed > 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(fixed, cap), MeasureSpec.EXACTLY);
        }
        if (cap == Integer.MAX_VALUE) {
            return spec;
        }
        return MeasureSpec.makeMeasureSpec(cap, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }
}
