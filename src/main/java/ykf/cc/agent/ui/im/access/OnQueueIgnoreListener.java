/*
 * Callback an adapter fires right after it drops an ignored visitor row.
 */
package ykf.cc.agent.ui.im.access;

public interface OnQueueIgnoreListener {
    void onQueueIgnore();
}
