/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry this project reaches serves.
 * A popup is a full-window FrameLayout shown in its own android.app.Dialog: a shadow (optional)
 * over the screen, and a container holding the layout of getImplLayoutId(). onCreate() runs once
 * before the first show (again after a destroy), onShow() after each show, onDismiss() after each
 * dismiss. No animations.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;

    @Nullable
    private FrameLayout popupContentView;
    @Nullable
    private Dialog dialog;
    @Nullable
    private Lifecycle lifecycle;
    private boolean outsideDown;
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        // The window must not outlive its screen.
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Layout inflated into the popup's container; 0 = none (the popup builds its views itself).
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Runs once the layout is inflated, before the popup first shows.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * px; 0 = no cap.
     */
    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /**
     * px; 0 = no cap.
     */
    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    /**
     * Fixed width in px; 0 = from the layout.
     */
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * Fixed height in px; 0 = from the layout.
     */
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * The container that holds the popup's own views.
     */
    public View getPopupContentView() {
        return popupContentView;
    }

    // Kinds of popups (center, bottom, attach) differ in these three.
    FrameLayout createPopupContainer() {
        return new PopupContainer(getContext(), this);
    }

    FrameLayout.LayoutParams createPopupContainerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }

    void layoutPopupContainer(@NonNull View container) {
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        if (popupContentView == null) {
            setBackgroundColor(popupInfo.hasShadowBg || popupInfo.hasBlurBg ? SHADOW_COLOR : Color.TRANSPARENT);
            popupContentView = createPopupContainer();
            // A popup may ask for a minimum height by overriding getMinimumHeight().
            popupContentView.setMinimumHeight(getMinimumHeight());
            addView(popupContentView, createPopupContainerParams());
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, true);
            }
            onCreate();
            if (popupStatus != PopupStatus.Showing) {
                // onCreate dismissed it.
                return this;
            }
        }
        if (dialog == null) {
            dialog = createDialog(activity != null ? activity : getContext());
        }
        if (activity instanceof LifecycleOwner && lifecycle == null) {
            lifecycle = ((LifecycleOwner) activity).getLifecycle();
            lifecycle.addObserver(lifecycleObserver);
        }
        dialog.setCancelable(popupInfo.isDismissOnBackPressed);
        dialog.show();
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.autoFocusEditText) {
            post(this::focusFirstEditText);
        }
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        hideSoftInput();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    /**
     * Closes the keyboard if it is open, then the popup.
     */
    public void smartDismiss() {
        hideSoftInput();
        dismiss();
    }

    /**
     * True from show() until the popup is dismissed.
     */
    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /**
     * Drops the views and the window; a later show() builds them again.
     */
    private void destroy() {
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
        }
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        popupContentView = null;
    }

    @NonNull
    private Dialog createDialog(@NonNull Context context) {
        Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        d.setCanceledOnTouchOutside(false);
        // Back (when allowed) and anything else that closes the window goes through dismiss(). The
        // listener comes later than the close; a popup shown again by then stays.
        d.setOnDismissListener(di -> {
            if (!d.isShowing()) {
                dismiss();
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return d;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (popupContentView != null) {
            layoutPopupContainer(popupContentView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches inside the popup that no child took end here and are dropped.
        boolean outside = popupContentView == null || !isInside(popupContentView, event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            outsideDown = outside;
        }
        if (outside && popupInfo != null && popupInfo.isClickThrough) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.dispatchTouchEvent(event);
            }
        }
        if (action == MotionEvent.ACTION_UP && outside && outsideDown) {
            outsideDown = false;
            if (popupInfo != null && popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }

    private static boolean isInside(@NonNull View view, @NonNull MotionEvent event) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private void focusFirstEditText() {
        if (popupStatus != PopupStatus.Show) {
            return;
        }
        EditText editText = findEditText(this);
        if (editText != null && editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Nullable
    private static EditText findEditText(@NonNull View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Nullable
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
