package ykf.cc.agent.ui.im.camera.listener;

import android.graphics.Bitmap;

/**
 * 拍照、录制 回调
 */
public interface JCameraListener {
    /**
     * 拍摄
     */
    void captureSuccess(Bitmap bitmap);

    /**
     * 录制
     */
    void recordSuccess(String url, Bitmap firstFrame, long time);
}
