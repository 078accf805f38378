/*
 * Draws a vertical wheel of adapter items around a fixed middle band, with one float, offset, as
 * the whole scroll state, so onDraw places every row from offset alone. While dragging,
 * onTouchEvent changes offset directly. It also feeds events to a GestureDetector whose listener
 * may call scrollBy, and on release it either snaps to the nearest row or scrolls a tapped row
 * into the band. Flings and snaps share one OverScroller, which the scrollStep runnable advances
 * each animation frame. flinging and snapping tell which phase is running: a fling hands over to a
 * snap, and a snap ends in settle. currentItem changes only in settle, setAdapter and
 * setCurrentItem.
 */
package ykf.cc.agent.ui.widget.wheelview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ykf.cc.agent.ui.widget.wheelview.adapter.WheelAdapter;
import ykf.cc.agent.ui.widget.wheelview.interfaces.IPickerViewData;
import ykf.cc.agent.ui.widget.wheelview.listener.LoopViewGestureListener;

/**
 * 滚轮选择器
 * <p>
 * A vertical wheel of text items; the item in the middle band is the chosen one. It follows a
 * drag, keeps going after a fling (LoopViewGestureListener calls scrollBy), and always settles
 * on an item; a tap on an item above or below the band scrolls to it. Items that implement
 * IPickerViewData show their getPickerViewText(), others their toString().
 */
public class WheelView extends View {
    /** Rows shown when the height is not fixed by the layout; odd, so one row is centred. */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Length of a snap or tap scroll.
     */
    private static final int SNAP_DURATION_MS = 200;

    /**
     * Paint for rows outside the middle band; centerTextPaint, larger and darker, is used for the
     * row inside it.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Row height in px (44 dp); every conversion between offset and index multiplies or divides by
     * it.
     */
    private final int itemHeight;
    /**
     * How far the finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;

    @Nullable
    private WheelAdapter<?> adapter;
    /** Scroll position in px; item i sits in the middle band when offset == i * itemHeight. */
    private float offset;
    /**
     * Last settled index; while the wheel moves, getCurrentItem computes the index from offset
     * instead.
     */
    private int currentItem;
    /**
     * flinging and snapping mark which scroller run is active, and at most one is true at a time.
     */
    private boolean flinging;
    private boolean snapping;
    /**
     * Touch y of the previous event; each MOVE adds the change since then to offset.
     */
    private float lastY;
    private float downY;
    /**
     * Set once the finger leaves touchSlop around downY, and kept for the rest of the gesture.
     */
    private boolean moved;

    public WheelView(@NonNull Context context) {
        this(context, null);
    }

    public WheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (44 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(0xFF333333);
        centerTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        dividerPaint.setColor(0xFFE5E5E5);
        dividerPaint.setStrokeWidth(Math.max(1f, density));
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(@Nullable WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Stops any running scroll so that no later step lands on an index of the old list.
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        // Keeps the old index if the new list is long enough, else clamps it: index 9 with 4 items
        // becomes 3, and an empty or null adapter gives 0.
        currentItem = clampIndex(currentItem);
        offset = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Jumps to the item without scrolling and without telling the listener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        snapping = false;
        // Out-of-range indexes go to the nearest end, as in clampIndex.
        currentItem = clampIndex(index);
        offset = currentItem * itemHeight;
        invalidate();
    }

    /**
     * @return the item in the middle band (the nearest one while the wheel still moves)
     */
    public int getCurrentItem() {
        if (flinging || snapping) {
            // Rounds the live offset; offset 130 with itemHeight 44 is 2.95, which gives item 3.
            return clampIndex(Math.round(offset / itemHeight));
        }
        return currentItem;
    }

    /**
     * Keeps the wheel moving after a fling; velocityY is in px per second, positive downwards.
     */
    public void scrollBy(float velocityY) {
        // With no items there is nothing to fling.
        if (getItemsCount() == 0) {
            return;
        }
        scroller.forceFinished(true);
        snapping = false;
        flinging = true;
        // The scroller's y is offset, so the velocity is negated: a downward swipe (positive
        // velocityY) lowers offset and brings earlier items to the band. The 0..maxOffset range
        // stops the fling at the first and last item.
        scroller.fling(0, Math.round(offset), 0, Math.round(-velocityY), 0, 0, 0, maxOffset());
        // Removes any pending step before posting, so only one scrollStep chain runs.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /**
     * One animation frame of a fling or snap; runs again until the scroller is done.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
                return;
            }
            // When a fling ends, a snap to the nearest row starts; when a snap ends, settle sets
            // offset exactly and records currentItem.
            if (flinging) {
                flinging = false;
                smoothSnap();
            } else if (snapping) {
                snapping = false;
                settle();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items, touches fall back to the normal View handling.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap where it is.
                scroller.forceFinished(true);
                flinging = false;
                snapping = false;
                lastY = event.getY();
                downY = lastY;
                moved = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Small jitter within touchSlop of the down point stays a tap.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // Half a row of give at either end.
                    float min = -itemHeight / 2f;
                    float max = maxOffset() + itemHeight / 2f;
                    // Moving the finger up raises offset. Past either end the drag stops half a
                    // row out, and smoothSnap on release brings it back into 0..maxOffset.
                    offset = Math.max(min, Math.min(max, offset + lastY - event.getY()));
                    invalidate();
                }
                lastY = event.getY();
                break;
            default:
                break;
        }
        // A fling found here calls scrollBy, which sets flinging.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On UP or CANCEL the wheel is brought to rest, unless the detector has just started a
        // fling.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            if (!moved && action == MotionEvent.ACTION_UP) {
                // A tap scrolls the tapped row into the middle band.
                float centerY = getPaddingTop() + getContentHeight() / 2f;
                // Row under the finger is its distance from the band centre plus offset, in rows;
                // with itemHeight 44, offset 88 and a tap 100 px below the centre, 188/44 = 4.27
                // gives row 4.
                int tapped = clampIndex(Math.round((event.getY() - centerY + offset) / itemHeight));
                // If the row is already centred, smoothScrollTo settles at once; otherwise settle
                // records the row when the snap ends.
                smoothScrollTo(tapped * itemHeight);
                performClick();
            } else {
                smoothSnap();
            }
        }
        // Always consumes the event, so the view keeps receiving MOVE and UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // With no fixed height the wheel asks for VISIBLE_ITEMS rows plus padding; resolveSize
        // keeps an exact height and caps at an AT_MOST limit.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        canvas.save();
        // Rows and dividers are clipped to the area inside the padding.
        canvas.clipRect(left, top, right, bottom);
        // Two divider lines, one row apart, mark the middle band.
        canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, dividerPaint);
        int count = getItemsCount();
        if (count > 0) {
            float halfHeight = (bottom - top) / 2f;
            // Only rows that can reach the content area are drawn. With offset 440, itemHeight 44
            // and halfHeight 154, first is floor(286/44)=6 and last is ceil(594/44)=14, then
            // capped at count-1.
            int first = Math.max(0, (int) Math.floor((offset - halfHeight) / itemHeight));
            int last = Math.min(count - 1, (int) Math.ceil((offset + halfHeight) / itemHeight));
            for (int i = first; i <= last; i++) {
                // Row i is centred on centerY when offset equals i*itemHeight, and it moves up as
                // offset grows.
                float y = centerY + i * itemHeight - offset;
                float distance = Math.abs(y - centerY);
                TextPaint paint = distance < itemHeight / 2f ? centerTextPaint : textPaint;
                // Rows fade towards the edges.
                int alpha = (int) Math.max(60, 255 - 195 * Math.min(1f, distance / halfHeight));
                paint.setAlpha(alpha);
                // Text wider than the content area is cut with an ellipsis at the end.
                CharSequence text = TextUtils.ellipsize(getItemText(i), paint, right - left, TextUtils.TruncateAt.END);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Baseline that puts the text's vertical middle at y; ascent is negative, so the
                // average of ascent and descent moves the baseline down.
                float baseline = y - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(text, 0, text.length(), centerX, baseline, paint);
            }
        }
        canvas.restore();
    }

    private void smoothSnap() {
        // Nearest row, clamped; after an over-drag to offset -20, round(-0.45) gives row 0.
        smoothScrollTo(clampIndex(Math.round(offset / itemHeight)) * itemHeight);
    }

    private void smoothScrollTo(int target) {
        // Rounded, because the scroller works in whole px.
        int start = Math.round(offset);
        if (start == target) {
            settle();
            return;
        }
        snapping = true;
        scroller.startScroll(0, start, 0, target - start, SNAP_DURATION_MS);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /**
     * Rests on the nearest item.
     */
    private void settle() {
        int index = clampIndex(Math.round(offset / itemHeight));
        // Sets offset exactly on the row, removing any fraction left by rounding in the scroller.
        offset = index * itemHeight;
        invalidate();
        currentItem = index;
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxOffset() {
        // Offset of the last item; 0 for an empty or single-item list.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private int clampIndex(int index) {
        int count = getItemsCount();
        // An empty list gives 0, so callers always get an index they can turn into an offset.
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @NonNull
    private String getItemText(int index) {
        // A null item, which includes any index the adapter reports as outside its list, draws as
        // an empty row.
        Object item = adapter == null ? null : adapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        }
        return item.toString();
    }
}
