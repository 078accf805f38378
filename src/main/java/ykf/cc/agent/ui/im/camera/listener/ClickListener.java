/*
 * Single no-argument callback; implementers decide what a click does.
 */
package ykf.cc.agent.ui.im.camera.listener;

/**
 *  相机返回按钮监听
 */
public interface ClickListener {
    void onClick();
}
