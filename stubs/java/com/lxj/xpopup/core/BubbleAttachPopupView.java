/*
 * Stand-in for the XPopup library (com.lxj.xpopup): an attach popup drawn as a bubble, a rounded
 * box with a shadow and an arrow that points at the anchor.
 */
package com.lxj.xpopup.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public abstract class BubbleAttachPopupView extends AttachPopupView {
    int bubbleBgColor = Color.WHITE;
    int bubbleShadowSize;
    int bubbleShadowColor = 0x33000000;
    int bubbleRadius;
    int arrowWidth;
    int arrowHeight;
    int arrowRadius;
    private BubbleContainer bubble;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        bubbleShadowSize = XPopupUtils.dp2px(context, 4);
        bubbleRadius = XPopupUtils.dp2px(context, 6);
        arrowWidth = XPopupUtils.dp2px(context, 9);
        arrowHeight = XPopupUtils.dp2px(context, 6);
        arrowRadius = XPopupUtils.dp2px(context, 1);
    }

    @Override
    FrameLayout createPopupContainer() {
        bubble = new BubbleContainer(getContext(), this);
        bubble.update();
        return bubble;
    }

    @Override
    void onAttachPlaced(boolean below, int anchorCenterX) {
        if (bubble != null) {
            bubble.arrowUp = below;
            bubble.arrowX = anchorCenterX;
            bubble.invalidate();
        }
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleBgColor = color;
        return changed();
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        bubbleShadowSize = size;
        return changed();
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        bubbleShadowColor = color;
        return changed();
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubbleRadius = radius;
        return changed();
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return changed();
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return changed();
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        arrowRadius = radius;
        return changed();
    }

    private BubbleAttachPopupView changed() {
        if (bubble != null) {
            bubble.update();
        }
        return this;
    }

    @SuppressLint("ViewConstructor")
    private static class BubbleContainer extends PopupContainer {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final Path arrow = new Path();
        private final RectF body = new RectF();
        boolean arrowUp = true;
        int arrowX = -1;

        BubbleContainer(Context context, BubbleAttachPopupView popup) {
            super(context, popup);
            setWillNotDraw(false);
            // Shadow layers are drawn in software only.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        void update() {
            BubbleAttachPopupView p = (BubbleAttachPopupView) popup;
            // Room for the shadow all round, and for the arrow above and below (it may point
            // either way).
            int s = p.bubbleShadowSize;
            setPadding(s, s + p.arrowHeight, s, s + p.arrowHeight);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            BubbleAttachPopupView p = (BubbleAttachPopupView) popup;
            float s = p.bubbleShadowSize;
            float a = p.arrowHeight;
            body.set(s, s + a, getWidth() - s, getHeight() - s - a);
            if (body.width() <= 0 || body.height() <= 0) {
                return;
            }
            path.reset();
            path.addRoundRect(body, p.bubbleRadius, p.bubbleRadius, Path.Direction.CW);
            float half = p.arrowWidth / 2f;
            float x = arrowX < 0 ? body.centerX() : arrowX;
            x = Math.max(body.left + p.bubbleRadius + half, Math.min(body.right - p.bubbleRadius - half, x));
            arrow.reset();
            float base = arrowUp ? body.top : body.bottom;
            arrow.moveTo(x - half, base);
            arrow.lineTo(x, arrowUp ? base - a : base + a);
            arrow.lineTo(x + half, base);
            arrow.close();
            path.op(arrow, Path.Op.UNION);
            paint.setColor(p.bubbleBgColor);
            paint.setPathEffect(p.arrowRadius > 0 ? new CornerPathEffect(p.arrowRadius) : null);
            paint.setShadowLayer(s, 0, 0, p.bubbleShadowColor);
            canvas.drawPath(path, paint);
        }
    }
}
