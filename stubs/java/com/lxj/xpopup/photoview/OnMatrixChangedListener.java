/*
 * Stand-in for the XPopup library (com.lxj.xpopup): PhotoView callback, the displayed rectangle of the image changed.
 */
package com.lxj.xpopup.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
