/*
 * Hides the keyboard through the InputMethodManager, using the window token of the focused view
 * or, if none, the decor view.
 */
package ykf.cc.agent.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

/**
 * 软键盘工具
 */
public class SoftKeyBoardUtil {

    private SoftKeyBoardUtil() {
    }

    /**
     * Hides the soft keyboard shown for the given window.
     */
    public static void hideKeyBoard(@NonNull Context context, @NonNull Window window) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        // Every view in the window carries the same token, so the decor view serves when nothing
        // has focus.
        View view = focus != null ? focus : window.getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
