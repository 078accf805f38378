/*
 * Declares a single callback taking no arguments and returning nothing.
 */
package ykf.cc.agent.ui.video.listener;

public interface ResultListener {
    void callback();
}
