/*
 * Builds the long-press action menu: a horizontal RecyclerView of actions inside a PopupWindow
 * whose root view carries an IndicatorDrawable background. setChatPopMenuActionList fills the
 * MenuAdapter, and setEmptySpaceClickListener sets the callback for taps on the root. show
 * measures the root, places the popup above or below the anchor, and tells the drawable which edge
 * the pointer is on and where. On every show the root's padding is reset and then grown by
 * indicatorHeight on the pointer's side, so the items never sit over the pointer. hide, an item
 * tap and a tap on empty menu space all dismiss the same popup.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.ui.R;
import ykf.cc.agent.ui.databinding.KfChatPopMenuItemLayoutBinding;
import ykf.cc.agent.ui.databinding.KfChatPopMenuLayoutBinding;
import ykf.cc.agent.ui.im.chat.KfMessageRecycleView;

/**
 * 长按消息弹出的操作菜单
 * <p>
 * A row of actions (icon over name) in a popup above the anchor, or below it when there is no room
 * above minY, with a pointer toward the anchor's centre. Tapping an action hides the menu and runs
 * the action. Tapping the menu's empty space hides it and calls the empty-space listener; a touch
 * outside the menu only hides it.
 */
public class ChatPopMenu {
    private static final int MENU_COLOR = 0xCC000000;
    private final Context context;
    private final KfChatPopMenuLayoutBinding binding;
    private final PopupWindow popupWindow;
    private final MenuAdapter adapter = new MenuAdapter();
    private final IndicatorDrawable background;
    /**
     * Pointer height in px. The popup is measured this much taller than its content, and the same
     * value goes to the drawable, so both agree on where the pointer sits.
     */
    private final int indicatorHeight;
    /**
     * Base padding of the inflated layout, saved once so show can restore it before adding the
     * pointer space; otherwise the padding would grow by indicatorHeight on each show.
     */
    private final int paddingTop;
    private final int paddingBottom;
    /**
     * May stay null; onEmptySpaceClick checks it before calling.
     */
    private KfMessageRecycleView.OnEmptySpaceClickListener emptySpaceClickListener;

    public ChatPopMenu(Context context) {
        this.context = context;
        binding = KfChatPopMenuLayoutBinding.inflate(LayoutInflater.from(context));
        indicatorHeight = context.getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp7);
        int radius = context.getResources().getDimensionPixelOffset(ykf.cc.dimens.R.dimen.dp6);
        background = new IndicatorDrawable(radius, indicatorHeight);
        View root = binding.getRoot();
        root.setBackground(background);
        paddingTop = root.getPaddingTop();
        paddingBottom = root.getPaddingBottom();
        // A horizontal layout manager puts the actions in one row.
        binding.chatPopMenuContentView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.chatPopMenuContentView.setAdapter(adapter);
        // 菜单内空白处
        root.setOnClickListener(v -> onEmptySpaceClick());
        // focusable is false, so the popup does not take focus from the window below it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The empty ColorDrawable draws nothing, which leaves the IndicatorDrawable on the root as
        // the visible background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A touch outside only hides the menu (the touch still reaches the window below, where
        // the chat list clears the selection itself). It must not clear the selection here: a
        // touch on a selection handle is outside too.
        popupWindow.setAnimationStyle(R.style.ChatPopMenuAnimation);
    }

    /**
     * Replaces the whole list, and null clears it. show measures whatever the adapter holds at
     * that moment.
     */
    public void setChatPopMenuActionList(List<ChatPopMenuAction> actions) {
        adapter.setActions(actions);
    }

    public void setEmptySpaceClickListener(KfMessageRecycleView.OnEmptySpaceClickListener emptySpaceClickListener) {
        this.emptySpaceClickListener = emptySpaceClickListener;
    }

    /**
     * minY is the screen y of the list's top; a menu that would start above it goes below the
     * anchor instead.
     */
    public void show(View anchorView, int minY) {
        View root = binding.getRoot();
        // Restores the base padding first, so the measure below sees the content alone; the
        // pointer space is added once the side is chosen.
        root.setPadding(root.getPaddingLeft(), paddingTop, root.getPaddingRight(), paddingBottom);
        // UNSPECIFIED in both directions lets the root take its natural size, because it has no
        // parent to lay it out yet.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(measureSpec, measureSpec);
        int popWidth = root.getMeasuredWidth();
        // popHeight counts the pointer, which the padding below adds to the content; for example,
        // content 120 px tall with indicatorHeight 14 gives 134.
        int popHeight = root.getMeasuredHeight() + indicatorHeight;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchorView.getWidth() / 2;
        // Centres the popup on the anchor, then clamps it to the screen. With screenWidth 1080,
        // popWidth 400 and anchorCenterX 1000, 800 is over 1080-400=680, so x=680; with
        // anchorCenterX 100, -100 becomes 0.
        int x = Math.max(0, Math.min(anchorCenterX - popWidth / 2, screenWidth - popWidth));
        int y = location[1] - popHeight;
        // below means the menu would start above minY, so it moves under the anchor, with its top
        // at the anchor's bottom but pulled up if needed so it ends at the screen's bottom at the
        // latest.
        boolean below = y < minY;
        if (below) {
            y = Math.min(location[1] + anchorView.getHeight(), screenHeight - popHeight);
            // Pointer on top: the extra padding goes above the items.
            root.setPadding(root.getPaddingLeft(), paddingTop + indicatorHeight, root.getPaddingRight(), paddingBottom);
        } else {
            // Pointer at the bottom: the extra padding goes below the items.
            root.setPadding(root.getPaddingLeft(), paddingTop, root.getPaddingRight(), paddingBottom + indicatorHeight);
        }
        // arrowX is measured from the popup's left edge, so in the clamped example above it is
        // 1000-680=320 and still points at the anchor's centre.
        background.setIndicator(below, anchorCenterX - x);
        if (popupWindow.isShowing()) {
            // Already showing: moves it in place. -1 leaves the width and height as they are, and
            // force applies the update.
            popupWindow.update(x, y, -1, -1, true);
        } else {
            // NO_GRAVITY makes x and y offsets from the screen's top-left; anchorView supplies the
            // window.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Dismisses only while showing, so calling it on a hidden menu does nothing.
     */
    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hides before calling the listener, so the listener runs with the menu already gone.
     */
    private void onEmptySpaceClick() {
        hide();
        if (emptySpaceClickListener != null) {
            emptySpaceClickListener.onClick();
        }
    }

    /**
     * 菜单项
     */
    public static class ChatPopMenuAction {
        /**
         * Shown as the title under the icon.
         */
        private String actionName;
        /**
         * Drawable resource passed to setImageResource on the row's icon.
         */
        @DrawableRes
        private int actionIcon;
        /**
         * Run after the menu hides; when null, a tap only hides the menu.
         */
        private OnActionClickListener actionClickListener;

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        @DrawableRes
        public int getActionIcon() {
            return actionIcon;
        }

        public void setActionIcon(@DrawableRes int actionIcon) {
            this.actionIcon = actionIcon;
        }

        public OnActionClickListener getActionClickListener() {
            return actionClickListener;
        }

        public void setActionClickListener(OnActionClickListener actionClickListener) {
            this.actionClickListener = actionClickListener;
        }

        public interface OnActionClickListener {
            void onClick();
        }
    }

    /**
     * Not static, so a row's click can call the enclosing menu's hide().
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {
        private final List<ChatPopMenuAction> actions = new ArrayList<>();

        /**
         * Copies the entries into its own list, so later changes to the caller's list do not reach
         * the menu until this is called again.
         */
        void setActions(List<ChatPopMenuAction> list) {
            actions.clear();
            if (list != null) {
                actions.addAll(list);
            }
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToParent is false because the RecyclerView adds the row itself.
            return new MenuHolder(KfChatPopMenuItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            ChatPopMenuAction action = actions.get(position);
            holder.binding.menuIcon.setImageResource(action.getActionIcon());
            holder.binding.menuTitle.setText(action.getActionName());
            // The listener is read at tap time, so one set on the action after binding is still
            // used.
            holder.itemView.setOnClickListener(v -> {
                hide();
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }
    }

    private static class MenuHolder extends RecyclerView.ViewHolder {
        final KfChatPopMenuItemLayoutBinding binding;

        MenuHolder(@NonNull KfChatPopMenuItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Rounded rectangle with a triangular pointer on top (menu below the anchor) or at the bottom,
     * at arrowX from the left edge. The pointer takes indicatorHeight of the bounds.
     */
    private static class IndicatorDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private final float radius;
        private final int indicatorHeight;
        /**
         * True when the menu is below the anchor and the pointer points up.
         */
        private boolean top;
        /**
         * Pointer centre in px from the drawable's left edge, before the clamp in draw.
         */
        private int arrowX;

        IndicatorDrawable(float radius, int indicatorHeight) {
            this.radius = radius;
            this.indicatorHeight = indicatorHeight;
            paint.setColor(MENU_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }

        /**
         * invalidateSelf redraws the root with the new pointer; show calls this before the popup
         * is shown or moved.
         */
        void setIndicator(boolean top, int arrowX) {
            this.top = top;
            this.arrowX = arrowX;
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float width = bounds.width();
            float height = bounds.height();
            // The pointer stays clear of the rounded corners.
            float min = radius + indicatorHeight;
            // For example, with radius 12, indicatorHeight 14 and width 400, min is 26, so arrowX
            // 320 stays 320, 10 becomes 26 and 390 becomes 374.
            float centerX = Math.max(min, Math.min(arrowX, width - min));
            path.reset();
            if (top) {
                // The body starts indicatorHeight down. The pointer's base is 2 × indicatorHeight
                // wide on the body's top edge, and its tip is at y 0.
                rect.set(0, indicatorHeight, width, height);
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                path.moveTo(centerX - indicatorHeight, indicatorHeight);
                path.lineTo(centerX, 0);
                path.lineTo(centerX + indicatorHeight, indicatorHeight);
            } else {
                // The body ends indicatorHeight above the bottom, and the pointer's tip touches
                // the bottom edge.
                float bottom = height - indicatorHeight;
                rect.set(0, 0, width, bottom);
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                path.moveTo(centerX - indicatorHeight, bottom);
                path.lineTo(centerX, height);
                path.lineTo(centerX + indicatorHeight, bottom);
            }
            // close ends the triangle; the round rect is already its own closed contour, and both
            // are filled in one drawPath.
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT, because pixels outside the rounded body and the pointer are left
            // undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
