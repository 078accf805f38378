/*
 * Callbacks for capture-button events: photo taken, recording start, end, short recording, zoom,
 * error.
 */
package ykf.cc.agent.ui.im.camera.listener;

/**
 * 自定义录制按钮的回调
 */
public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}
