/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry this project reaches serves:
 * the life states of a popup.
 */
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Showing, Show, Dismissing, Dismiss
}
