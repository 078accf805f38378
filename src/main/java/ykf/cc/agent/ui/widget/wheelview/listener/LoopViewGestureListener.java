/*
 * Forwards fling gestures to a WheelView. Only the vertical velocity is passed to scrollBy, and
 * returning true marks the fling as consumed. Other gestures keep the SimpleOnGestureListener
 * defaults.
 */
package ykf.cc.agent.ui.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ykf.cc.agent.ui.widget.wheelview.view.WheelView;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public LoopViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
