/*
 * Stand-in for the XPopup library (com.lxj.xpopup): cancel button of a confirm popup.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
