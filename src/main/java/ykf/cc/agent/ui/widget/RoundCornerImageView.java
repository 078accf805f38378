/*
 * Clips an image view's drawing to a rounded rectangle the size of the view. onSizeChanged
 * rebuilds the clip path for each new size, and onDraw draws the image through it.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片
 * <p>
 * ImageView that clips its drawing to a rounded rectangle (8dp corners). Used for image and video
 * thumbnails in message bubbles.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 8f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius in px, from RADIUS_DP times the screen density; at density 3 it is 24 px.
     */
    private float radius;

    public RoundCornerImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset before adding, or each resize would add another rectangle to the path.
        clipPath.reset();
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path stays empty until the first size change, and clipping to it would hide
        // everything, so the image is drawn unclipped.
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount keep the clip limited to this image's drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
