/*
 * Stand-in for the XPopup library (com.lxj.xpopup): PhotoView callback, a fling on the photo; true consumes it.
 */
package com.lxj.xpopup.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
