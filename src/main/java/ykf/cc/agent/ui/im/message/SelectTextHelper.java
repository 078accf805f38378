/*
 * Keeps one selection range per TextView as a BackgroundColorSpan bounded by selectionStart and
 * selectionEnd, and places two handle popups from the text Layout. Input arrives through listeners
 * installed in init: the touch listener stores the down point, the long-click listener starts a
 * selection from that point, and the click listener sends the tap to a link or to the listener.
 * Dragging a handle calls moveSelection, which rebuilds the span through select and repositions
 * both handles. clearSelection undoes everything select set up: the span, the handles, the
 * magnifier, and the scroll and attach watchers. A static weak map ties each view to its latest
 * helper, so building a new helper resets the earlier one.
 */
package ykf.cc.agent.ui.im.message;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Magnifier;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.text.BreakIterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文本选择
 * <p>
 * Lets the user select text in a TextView: a long press selects all (or the word under the finger),
 * the selection is painted with a background colour and gets two drag handles in popups. Taps on
 * links are reported through OnSelectListener.onClickUrl instead of opening a browser.
 * One helper is active per TextView; building a new one for the same view resets the old one.
 */
public class SelectTextHelper {
    /**
     * Delay in ms before hidden handles come back when scrollShow is false; every scroll event
     * restarts it.
     */
    private static final int SCROLL_SHOW_DELAY = 100;
    /**
     * Weak keys let a discarded TextView leave the map, and the weak values keep the map from
     * holding a helper alive.
     */
    private static final Map<TextView, WeakReference<SelectTextHelper>> HELPERS = new WeakHashMap<>();

    private final TextView textView;
    @ColorInt
    private final int cursorHandleColor;
    private final int cursorHandleRadius;
    @ColorInt
    private final int selectedColor;
    private final boolean selectAll;
    private final boolean scrollShow;
    private final boolean magnifierShow;

    private OnSelectListener selectListener;
    private BackgroundColorSpan selectionSpan;
    /**
     * Both bounds are -1 when nothing is selected; isSelected also requires end > start, so an
     * empty range counts as no selection.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private CursorHandle startHandle;
    private CursorHandle endHandle;
    private Magnifier magnifier;
    private float touchX;
    private float touchY;
    /**
     * This is non-null exactly while the scroll and attach listeners are registered, and
     * startWatching and stopWatching use it to avoid registering or removing them twice.
     */
    private ViewTreeObserver scrollObserver;

    /**
     * A single instance is kept so that removeCallbacks can cancel a show that was posted earlier.
     */
    private final Runnable showHandlesRunnable = this::showHandles;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!isSelected()) {
                return;
            }
            if (scrollShow) {
                showHandles();
            } else {
                // 滚动时隐藏游标, 停止后再显示
                hideHandles();
                if (selectListener != null) {
                    selectListener.onScrolling();
                }
                // Cancelling before posting debounces the show: a stream of scroll events keeps
                // pushing it back, so the handles reappear SCROLL_SHOW_DELAY ms after the last
                // event.
                textView.removeCallbacks(showHandlesRunnable);
                textView.postDelayed(showHandlesRunnable, SCROLL_SHOW_DELAY);
            }
        }
    };

    private final View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The view left the screen: the selection is dropped.
            if (isSelected()) {
                clearSelection();
                if (selectListener != null) {
                    selectListener.onDismiss();
                }
            }
        }
    };

    private SelectTextHelper(Builder builder) {
        textView = builder.textView;
        cursorHandleColor = builder.cursorHandleColor;
        // Converts dp to pixels, rounding to nearest; e.g. 10 dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28 px.
        cursorHandleRadius = (int) (builder.cursorHandleSizeInDp * textView.getResources().getDisplayMetrics().density + 0.5f);
        selectedColor = builder.selectedColor;
        selectAll = builder.selectAll;
        scrollShow = builder.scrollShow;
        magnifierShow = builder.magnifierShow;
        init();
    }

    private void init() {
        // The put replaces the view's earlier helper, and that helper is reset so its span and
        // handle popups do not stay on the view.
        WeakReference<SelectTextHelper> previous = HELPERS.put(textView, new WeakReference<>(this));
        if (previous != null && previous.get() != null && previous.get() != this) {
            previous.get().reset();
        }
        // 链接点击由 onClickUrl 处理, 不交给 LinkMovementMethod
        textView.setMovementMethod(null);
        // Returning false lets the TextView handle the event as usual, so click and long click
        // still fire; only the down point is kept, for onTap and the long-click handler to read.
        textView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            return false;
        });
        textView.setOnClickListener(v -> onTap());
        // Returning true consumes the long press, so no click follows it when the finger lifts.
        textView.setOnLongClickListener(v -> {
            if (selectListener != null) {
                selectListener.onLongClick(v);
            }
            if (selectAll) {
                selectAll();
            } else {
                selectWordAt(touchX, touchY);
            }
            return true;
        });
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Selects the whole text and reports it through onTextSelected.
     */
    public void selectAll() {
        CharSequence text = textView.getText();
        // Empty or null text leaves the current selection as it is and reports nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        select(0, text.length());
        notifySelected();
    }

    /**
     * Clears the selection and its handles, then calls onReset.
     */
    public void reset() {
        clearSelection();
        if (selectListener != null) {
            selectListener.onReset();
        }
    }

    private boolean isSelected() {
        return selectionStart >= 0 && selectionEnd > selectionStart;
    }

    private void selectWordAt(float x, float y) {
        CharSequence text = textView.getText();
        int offset = offsetAt(x, y);
        if (text == null || text.length() == 0 || offset < 0) {
            return;
        }
        // offsetAt can return the text length for a press past the last character; clamping to the
        // last index keeps the BreakIterator calls and the one-character fallback inside the text.
        offset = Math.min(offset, text.length() - 1);
        BreakIterator iterator = BreakIterator.getWordInstance();
        iterator.setText(text.toString());
        // Word bounds come from BreakIterator. For example, in "hello world" a press at offset 7
        // gives preceding 6 and following 11, which selects "world". An offset that is already a
        // boundary starts there, because preceding would jump back to the word before.
        int start = iterator.isBoundary(offset) ? offset : iterator.preceding(offset);
        int end = iterator.following(offset);
        if (start == BreakIterator.DONE) {
            start = offset;
        }
        // If no word end is found, one character is selected; start lies within 0..length-1, so
        // start + 1 never passes the length.
        if (end == BreakIterator.DONE || end <= start) {
            end = Math.min(start + 1, text.length());
        }
        select(start, end);
        notifySelected();
    }

    private void notifySelected() {
        // Reports only a non-empty range, and reads the text at that moment.
        if (isSelected() && selectListener != null) {
            selectListener.onTextSelected(textView.getText().subSequence(selectionStart, selectionEnd));
        }
    }

    private void select(int start, int end) {
        // Plain String text cannot hold spans, so the text is set again as a spannable buffer;
        // after that getText returns a Spannable and the cast below holds.
        if (!(textView.getText() instanceof Spannable)) {
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        }
        Spannable spannable = (Spannable) textView.getText();
        // One span object is reused: calling setSpan with a span that is already attached moves
        // it, so repeated selects shift the highlight instead of stacking colours.
        if (selectionSpan == null) {
            selectionSpan = new BackgroundColorSpan(selectedColor);
        }
        spannable.setSpan(selectionSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectionStart = start;
        selectionEnd = end;
        // startWatching returns at once when already registered, so select can run on every drag
        // step.
        startWatching();
        showHandles();
    }

    /**
     * Each step tolerates having no selection, so this also works as a plain reset; stopWatching
     * comes last and also removes the attach listener that may be calling it.
     */
    private void clearSelection() {
        textView.removeCallbacks(showHandlesRunnable);
        hideHandles();
        dismissMagnifier();
        if (selectionSpan != null && textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(selectionSpan);
        }
        selectionStart = -1;
        selectionEnd = -1;
        stopWatching();
    }

    private void startWatching() {
        if (scrollObserver != null) {
            return;
        }
        // The observer that received the listener is stored so stopWatching can remove the
        // listener from that same instance.
        scrollObserver = textView.getViewTreeObserver();
        scrollObserver.addOnScrollChangedListener(scrollChangedListener);
        textView.addOnAttachStateChangeListener(attachStateChangeListener);
    }

    private void stopWatching() {
        if (scrollObserver == null) {
            return;
        }
        // An observer taken before attach is merged into the window's one, so both are tried.
        if (scrollObserver.isAlive()) {
            scrollObserver.removeOnScrollChangedListener(scrollChangedListener);
        }
        textView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        textView.removeOnAttachStateChangeListener(attachStateChangeListener);
        scrollObserver = null;
    }

    private void onTap() {
        // The point comes from the ACTION_DOWN that preceded this click. URL spans go to
        // onClickUrl instead of being opened, other clickable spans run their own onClick, and a
        // tap outside any span becomes a plain onClick.
        ClickableSpan span = clickableSpanAt(touchX, touchY);
        if (span instanceof URLSpan) {
            if (selectListener != null) {
                selectListener.onClickUrl(((URLSpan) span).getURL());
            }
        } else if (span != null) {
            span.onClick(textView);
        } else if (selectListener != null) {
            selectListener.onClick(textView);
        }
    }

    private ClickableSpan clickableSpanAt(float x, float y) {
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // View coordinates become layout coordinates by subtracting the padding and adding the
        // scroll offset.
        int line = layout.getLineForVertical((int) (y - textView.getTotalPaddingTop() + textView.getScrollY()));
        float lineX = x - textView.getTotalPaddingLeft() + textView.getScrollX();
        // getOffsetForHorizontal snaps to the nearest character even past the text, so a tap in
        // the empty part of a line is rejected here instead of hitting a link at the line's end.
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, lineX);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * Text offset under a point in the TextView's coordinates, or -1 before layout.
     */
    private int offsetAt(float x, float y) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return -1;
        }
        // Unlike clickableSpanAt there is no horizontal bounds check, so a point beyond either
        // side of a line snaps to that line's first or last offset, which lets a handle be dragged
        // past the text.
        int line = layout.getLineForVertical((int) (y - textView.getTotalPaddingTop() + textView.getScrollY()));
        return layout.getOffsetForHorizontal(line, x - textView.getTotalPaddingLeft() + textView.getScrollX());
    }

    private void showHandles() {
        if (!isSelected()) {
            return;
        }
        // Handle positions need a layout and an on-screen location; until both exist the show is
        // retried on the next pass of the message loop, and any retry already posted is replaced.
        if (textView.getLayout() == null || !textView.isAttachedToWindow()) {
            textView.removeCallbacks(showHandlesRunnable);
            textView.post(showHandlesRunnable);
            return;
        }
        // Handles are created on first show and reused afterwards; dismiss only hides their
        // popups.
        if (startHandle == null) {
            startHandle = new CursorHandle(true);
        }
        if (endHandle == null) {
            endHandle = new CursorHandle(false);
        }
        startHandle.show();
        endHandle.show();
    }

    private void hideHandles() {
        if (startHandle != null) {
            startHandle.dismiss();
        }
        if (endHandle != null) {
            endHandle.dismiss();
        }
    }

    /**
     * Moves one end of the selection to the offset under (x, y), keeping at least one character.
     */
    private void moveSelection(boolean start, float x, float y) {
        // Example: with selection 4..10, dragging the start handle to offset 12 gives min(12, 9) =
        // 9, so the range becomes 9..10; dragging the end handle to 2 gives max(2, 5) = 5, so it
        // becomes 4..5. The handles therefore cannot cross, and the change is reported only when
        // the finger lifts.
        int offset = offsetAt(x, y);
        if (offset < 0) {
            return;
        }
        int length = textView.getText().length();
        if (start) {
            select(Math.max(0, Math.min(offset, selectionEnd - 1)), selectionEnd);
        } else {
            select(selectionStart, Math.min(length, Math.max(offset, selectionStart + 1)));
        }
    }

    private void showMagnifier(float x, float y) {
        // Magnifier exists only from API 28, so older devices skip it even when magnifierShow is
        // set.
        if (!magnifierShow || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (magnifier == null) {
            // Created on first use for the TextView, so x and y are in that view's coordinates.
            magnifier = new Magnifier(textView);
        }
        magnifier.show(x, y);
    }

    private void dismissMagnifier() {
        if (magnifier != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            magnifier.dismiss();
        }
    }

    /**
     * A teardrop handle in its own popup. Its hot spot (the square corner) sits on the line bottom
     * at the selection start (left handle) or end (right handle).
     */
    private class CursorHandle extends View {
        private final PopupWindow popupWindow;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean isStart;
        private final int radius;
        private final int padding;
        private final int size;
        private final int[] location = new int[2];
        private float adjustX;
        private float adjustY;

        /**
         * Popup geometry: with radius 28 the padding is 14 and the popup is 28*2 + 14*2 = 84 px
         * square.
         */
        CursorHandle(boolean isStart) {
            super(textView.getContext());
            this.isStart = isStart;
            radius = cursorHandleRadius;
            // 四周留出触摸余量
            padding = radius / 2;
            size = radius * 2 + padding * 2;
            paint.setColor(cursorHandleColor);
            popupWindow = new PopupWindow(this);
            popupWindow.setClippingEnabled(false);
            popupWindow.setWidth(size);
            popupWindow.setHeight(size);
            popupWindow.setBackgroundDrawable(null);
        }

        /**
         * The hot spot is the square corner. For the start handle it is the top-right of the
         * circle's bounds (x = padding + 2r), and for the end handle the top-left (x = padding).
         * With r 28 and p 14 the start hot spot is (70, 14).
         */
        private int hotSpotX() {
            return isStart ? padding + radius * 2 : padding;
        }

        private int hotSpotY() {
            return padding;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle plus a filled top-right (start) or top-left (end) quadrant forms the
            // teardrop, and the quadrant's outer corner sits exactly on the hot spot.
            canvas.drawCircle(padding + radius, padding + radius, radius, paint);
            if (isStart) {
                canvas.drawRect(padding + radius, padding, padding + radius * 2, padding + radius, paint);
            } else {
                canvas.drawRect(padding, padding, padding + radius, padding + radius, paint);
            }
        }

        void show() {
            Layout layout = textView.getLayout();
            int offset = isStart ? selectionStart : selectionEnd;
            int line = layout.getLineForOffset(offset);
            float x;
            if (!isStart && line > 0 && offset == layout.getLineStart(line)) {
                // The end of a wrapped line belongs to the line before.
                line--;
                x = layout.getLineRight(line);
            } else {
                x = layout.getPrimaryHorizontal(offset);
            }
            textView.getLocationOnScreen(location);
            // Screen point of the offset: the view's screen origin, plus the padding, minus the
            // scroll, plus the layout x and the line bottom; subtracting the hot spot puts the
            // handle's corner on it.
            int screenX = (int) (location[0] + textView.getTotalPaddingLeft() - textView.getScrollX() + x);
            int screenY = location[1] + textView.getTotalPaddingTop() - textView.getScrollY() + layout.getLineBottom(line);
            int popX = screenX - hotSpotX();
            int popY = screenY - hotSpotY();
            if (popupWindow.isShowing()) {
                // update moves a popup that is already showing; -1 keeps its current width and
                // height.
                popupWindow.update(popX, popY, -1, -1);
            } else {
                popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, popX, popY);
            }
        }

        void dismiss() {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the distance from the finger to the hot spot, so during the drag the
                    // corner tracks the text and the handle does not jump on the first move.
                    adjustX = hotSpotX() - event.getX();
                    adjustY = hotSpotY() - event.getY();
                    if (selectListener != null) {
                        selectListener.onDismissCustomPop();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    textView.getLocationOnScreen(location);
                    // Raw screen coordinates minus the view's screen origin give TextView
                    // coordinates, the form offsetAt expects.
                    float x = event.getRawX() + adjustX - location[0];
                    // The hot spot is on the line bottom, so the line is looked up half a line
                    // higher.
                    float y = event.getRawY() + adjustY - location[1] - textView.getLineHeight() / 2f;
                    moveSelection(isStart, x, y);
                    showMagnifier(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dismissMagnifier();
                    // The selection is reported once, when the drag ends, not on every move.
                    notifySelected();
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the whole gesture on this handle.
            return true;
        }
    }

    public static class Builder {
        private final TextView textView;
        @ColorInt
        private int cursorHandleColor = 0xFF1379D6;
        /**
         * Radius of the circle in dp; the helper's constructor converts it with the view's
         * density.
         */
        private float cursorHandleSizeInDp = 10;
        @ColorInt
        private int selectedColor = Color.parseColor("#FF9ECAFF");
        private boolean selectAll = true;
        private boolean scrollShow = true;
        private boolean magnifierShow = true;

        public Builder(@NonNull TextView textView) {
            this.textView = textView;
        }

        public Builder setCursorHandleColor(@ColorInt int cursorHandleColor) {
            this.cursorHandleColor = cursorHandleColor;
            return this;
        }

        /**
         * Radius of the handle's round part.
         */
        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            this.cursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(@ColorInt int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        /**
         * true: a long press selects the whole text; false: the word under the finger.
         */
        public Builder setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
            return this;
        }

        /**
         * true: the handles follow a scroll; false: they hide while scrolling.
         */
        public Builder setScrollShow(boolean scrollShow) {
            this.scrollShow = scrollShow;
            return this;
        }

        /**
         * Shows a magnifier while a handle is dragged (Android 9 and later).
         */
        public Builder setMagnifierShow(boolean magnifierShow) {
            this.magnifierShow = magnifierShow;
            return this;
        }

        /**
         * Building takes effect at once: the view's movement method and its touch, click and
         * long-click listeners are replaced.
         */
        public SelectTextHelper build() {
            return new SelectTextHelper(this);
        }
    }

    /**
     * onDismiss fires when the view detaches while text is selected, onReset after reset,
     * onDismissCustomPop at the start of each handle drag, and onScrolling on each scroll while
     * handles are hidden.
     */
    public interface OnSelectListener {
        void onClick(View v);

        void onLongClick(View v);

        void onTextSelected(CharSequence content);

        void onDismiss();

        void onClickUrl(String url);

        void onReset();

        void onDismissCustomPop();

        void onScrolling();
    }
}
