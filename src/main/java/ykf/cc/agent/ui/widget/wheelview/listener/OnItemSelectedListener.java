/*
 * Callback that reports a selected item by its index.
 */
package ykf.cc.agent.ui.widget.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
