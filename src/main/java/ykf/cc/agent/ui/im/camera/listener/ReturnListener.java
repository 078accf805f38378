/*
 * Single no-argument callback; implementers supply what onReturn does.
 */
package ykf.cc.agent.ui.im.camera.listener;

public interface ReturnListener {
    void onReturn();
}
