/*
 * UI contract a camera controller drives: reset or confirm the screen by type, show a captured
 * bitmap or play a recorded video, set a tip, start preview callbacks, and answer a focus request
 * with a boolean.
 */
package ykf.cc.agent.ui.im.camera.view;

import android.graphics.Bitmap;

public interface CameraView {

    /**
     * 重置状态
     */
    void resetState(int type);

    /**
     * 确认状态
     */
    void confirmState(int type);

    /**
     * 显示图片
     */
    void showPicture(Bitmap bitmap, boolean isVertical);

    /**
     * 播放视频
     */
    void playVideo(Bitmap firstFrame, String url);

    /**
     * 停止播放
     */
    void stopVideo();

    /**
     * 切换提示
     */
    void setTip(String tip);

    /**
     * 开启preview回调录像视频数据state
     */
    void startPreviewCallback();

    /**
     * 处理对焦
     */
    boolean handlerFoucs(float x, float y);
}
