/*
 * Paired no-argument callbacks that report a cancel or a confirm choice.
 */
package ykf.cc.agent.ui.im.camera.listener;

/**
 * 类型选择按钮
 */
public interface TypeListener {
    void cancel();
    void confirm();
}
