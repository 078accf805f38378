/*
 * Caps a RelativeLayout's width at the mMaxWidth attribute: when the cap is positive and smaller
 * than the width offered by the parent, measuring uses an AT_MOST spec of the cap.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ykf.cc.agent.ui.R;

public class MaxWidthRelativeLayout extends RelativeLayout {
    int maxWidthPx;

    public MaxWidthRelativeLayout(Context context) {
        super(context);
    }


    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.max_width_style);
        // A missing attribute gives 0, which turns the cap off, as does the one-argument
        // constructor, which never reads attributes.
        maxWidthPx = ta.getDimensionPixelSize(R.styleable.max_width_style_mMaxWidth, 0);
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: offered 1080 with a cap of 600 becomes AT_MOST 600; offered 500 stays
        // unchanged. An UNSPECIFIED spec of size 0 is never capped.
        if (maxWidthPx > 0 && maxWidthPx < viewWidth)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidthPx, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
