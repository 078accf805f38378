/*
 * Stand-in for the XPopup library (com.lxj.xpopup): the options XPopup.Builder collects for a popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    /** Shown as the plain shadow: there is no blur here. */
    public boolean hasBlurBg = false;
    /** Touches outside the popup also reach the screen below. */
    public boolean isClickThrough = false;
    /** Anchor of an attach popup. */
    public View atView;
    /** 0 = no cap. */
    public int maxWidth;
    /** 0 = no cap. */
    public int maxHeight;
    public boolean isDarkTheme = false;
    /** Focuses the first EditText and opens the keyboard when shown. */
    public boolean autoFocusEditText = true;
}
