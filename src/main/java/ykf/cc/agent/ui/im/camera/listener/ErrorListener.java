/*
 * Two no-argument callbacks: a generic error and an audio-permission error.
 */
package ykf.cc.agent.ui.im.camera.listener;

/**
 * 录制出错回调
 */
public interface ErrorListener {
    void onError();
    void AudioPermissionError();
}
