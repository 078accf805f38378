package ykf.cc.agent.ui.im.camera.listener;

import android.net.Uri;

/**
 * Results of capture, recording and album selection; failures from any of these arrive through
 * onError with a code.
 */
public interface FileCallback {

    /**
     * 视频录制
     * @param path 视频路径以及文件名
     * @param firstFrame 第一帧图片
     * @param width 视频宽度
     * @param height 视频高度
     * @param size 视频大小
     */
    void onVideoSuccess(String path, String firstFrame, int width, int height, long size);

    /**
     * 图片拍摄
     * @param path 图片路径以及文件名
     * @param width 图片宽度
     * @param height 图片高度
     */
    void onCaptureSuccess(String path, int width, int height);

    /**
     * 从相册选择图片或者视频
     * @param localUri 本地uri
     */
    void onFileChoose(Uri localUri);

    /**
     * 操作失败
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    void onError(int errorCode, String msg);
}
