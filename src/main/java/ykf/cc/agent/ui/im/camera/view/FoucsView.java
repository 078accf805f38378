/*
 * Draws a frame inset by half the 1.5 dp stroke, so the whole line stays inside the view. It adds
 * a tick pointing inward from the middle of each edge.
 */
package ykf.cc.agent.ui.im.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框
 * <p>
 * The square JCameraView shows where the preview was touched to focus: a frame with a short tick
 * on the middle of each side.
 */
public class FoucsView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FoucsView(Context context) {
        this(context, null);
    }

    public FoucsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoucsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xEE16AE16);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        // Each tick is one eighth of the shorter side, e.g. 10 px on an 80 px view.
        float tick = Math.min(width, height) / 8;
        canvas.drawRect(half, half, width - half, height - half, mPaint);
        canvas.drawLine(width / 2, 0, width / 2, tick, mPaint);
        canvas.drawLine(width / 2, height, width / 2, height - tick, mPaint);
        canvas.drawLine(0, height / 2, tick, height / 2, mPaint);
        canvas.drawLine(width, height / 2, width - tick, height / 2, mPaint);
    }
}
