/*
 * Argument-free click callback; the scan screen uses it to close itself.
 */
package ykf.cc.agent.ui.im.scan;

public interface OnItemClickListener {
    void onClickItem();
}
