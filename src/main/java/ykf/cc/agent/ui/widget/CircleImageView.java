/*
 * Draws an image view's content cut to the largest circle centred in its padded area. onDraw draws
 * an optional background disc and the image into an offscreen layer, erases the layer outside the
 * circle, then draws an optional ring on top. Each setter invalidates only when the value actually
 * changes.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * 圆形图片
 * <p>
 * Shows its image cut to a circle, over an optional circle background colour and under an
 * optional border. Used for avatars, channel icons and status dots.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Namespace used to check whether the layout set android:scaleType itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR erases the layer's pixels wherever this paint fills.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled with INVERSE_WINDING, so drawing it covers everything outside its circle.
     */
    private final Path outsidePath = new Path();

    /**
     * 0 means no border. The ring is drawn inside the circle, so a border never widens the view.
     */
    private int borderWidth = 0;
    @ColorInt
    private int borderColor = Color.BLACK;
    @ColorInt
    private int circleBackgroundColor = Color.TRANSPARENT;

    public CircleImageView(@NonNull Context context) {
        this(context, null);
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
        // A round view crops its image unless the layout asks for another scale type.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    public void setCircleBackgroundColor(@ColorInt int circleBackgroundColor) {
        if (this.circleBackgroundColor != circleBackgroundColor) {
            this.circleBackgroundColor = circleBackgroundColor;
            invalidate();
        }
    }

    /**
     * Resolves a colour resource through ContextCompat, then goes through the change check above.
     */
    public void setCircleBackgroundColorResource(@ColorRes int colorRes) {
        setCircleBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when the padding takes the whole view, which also keeps the radius from
        // going negative.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // For example, content 100×80 gives radius 40, centred in the content area.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // An offscreen layer, so CLEAR erases only this view's own drawing and not what the parent
        // drew below it.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (Color.alpha(circleBackgroundColor) != 0) {
            backgroundPaint.setColor(circleBackgroundColor);
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        super.onDraw(canvas);
        // Clears everything outside the circle, with smooth edges.
        outsidePath.reset();
        outsidePath.addCircle(cx, cy, radius, Path.Direction.CW);
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outsidePath, clearPaint);
        // Composites the clipped layer back onto the view's canvas before the border is drawn.
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so moving it in by half the width keeps the ring
            // inside the circle; width 4 on radius 40 strokes at 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
