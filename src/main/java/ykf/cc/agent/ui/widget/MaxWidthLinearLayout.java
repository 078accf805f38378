/*
 * Caps a LinearLayout's width at maxWidthPx by rewriting the width spec before the normal
 * LinearLayout measure runs.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ykf.cc.agent.ui.R;

/**
 * LinearLayout whose width is capped by the mMaxWidth attribute, like MaxWidthRelativeLayout.
 * A value of 0 or a missing attribute means no cap.
 */
public class MaxWidthLinearLayout extends LinearLayout {
    /**
     * Read from mMaxWidth in init; with the one-argument constructor init is not called, so it
     * stays 0, which means no cap.
     */
    int maxWidthPx;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.max_width_style);
        maxWidthPx = ta.getDimensionPixelSize(R.styleable.max_width_style_mMaxWidth, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only a cap smaller than the offered width changes anything. With 300 px offered and a
        // 240 px cap, the spec becomes AT_MOST 240, so the layout may still end up narrower. An
        // UNSPECIFIED spec of size 0 is left as it is.
        if (maxWidthPx > 0 && maxWidthPx < viewWidth)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidthPx, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
