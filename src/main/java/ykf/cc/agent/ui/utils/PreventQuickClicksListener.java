/*
 * Click listener that drops any click arriving within 600 ms of the last accepted one, and only
 * then forwards it to onThrottledClick.
 */
package ykf.cc.agent.ui.utils;

import android.view.View;

public abstract class PreventQuickClicksListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // lastClickTime changes only on accepted clicks. Clicks at 0, 300 and 700 ms pass the
        // first and the last. The first click always passes because the initial value is 0.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
