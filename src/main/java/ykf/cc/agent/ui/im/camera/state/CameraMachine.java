package ykf.cc.agent.ui.im.camera.state;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import ykf.cc.agent.ui.im.camera.view.CameraInterface;
import ykf.cc.agent.ui.im.camera.view.CameraView;
import ykf.cc.agent.ui.im.camera.view.JCameraView;

/**
 * The capture screen's states over CameraInterface: previewing, showing the picture just taken,
 * or playing the video just recorded. Each call acts only in the state it belongs to; cancel
 * and confirm lead from a taken picture or video back to previewing.
 */
public class CameraMachine implements State {

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_PICTURE = 1;
    private static final int STATE_VIDEO = 2;

    private final Context mContext;
    private final CameraView mView;
    private int mState = STATE_PREVIEW;

    public CameraMachine(Context context, CameraView view) {
        this.mContext = context;
        this.mView = view;
    }

    public boolean isPreviewing() {
        return mState == STATE_PREVIEW;
    }

    @Override
    public void start(SurfaceHolder holder, float screenProp) {
        // a picture or a video on show keeps the surface until it is cancelled or confirmed
        if (mState == STATE_PREVIEW) {
            CameraInterface.getInstance().doStartPreview(holder, screenProp);
        }
    }

    @Override
    public void stop() {
        CameraInterface.getInstance().doStopPreview();
    }

    @Override
    public void foucs(float x, float y, CameraInterface.FocusCallback callback) {
        if (mState == STATE_PREVIEW && mView.handlerFoucs(x, y)) {
            CameraInterface.getInstance().handleFocus(mContext, x, y, callback);
        }
    }

    @Override
    public void swtich(SurfaceHolder holder, float screenProp) {
        if (mState == STATE_PREVIEW) {
            CameraInterface.getInstance().switchCamera(holder, screenProp);
        }
    }

    /**
     * Back to previewing, leaving the view to its owner.
     */
    @Override
    public void restart() {
        mState = STATE_PREVIEW;
    }

    @Override
    public void capture() {
        if (mState != STATE_PREVIEW) {
            return;
        }
        CameraInterface.getInstance().takePicture((bitmap, isVertical) -> {
            if (bitmap == null) {
                mView.resetState(JCameraView.TYPE_PICTURE);
                mView.setTip("拍照失败，请重试");
                return;
            }
            mState = STATE_PICTURE;
            mView.showPicture(bitmap, isVertical);
        });
    }

    @Override
    public void record(Surface surface, float screenProp) {
        if (mState == STATE_PREVIEW) {
            CameraInterface.getInstance().startRecord(surface, screenProp);
        }
    }

    @Override
    public void stopRecord(boolean isShort, long time) {
        if (mState != STATE_PREVIEW) {
            return;
        }
        CameraInterface.getInstance().stopRecord(isShort, (url, firstFrame) -> {
            if (url == null) {
                mView.resetState(JCameraView.TYPE_SHORT);
                mView.setTip(isShort ? "录制时间过短" : "录制失败，请重试");
                return;
            }
            mState = STATE_VIDEO;
            mView.playVideo(firstFrame, url);
        });
    }

    @Override
    public void cancle(SurfaceHolder holder, float screenProp) {
        if (mState == STATE_PICTURE) {
            mView.resetState(JCameraView.TYPE_PICTURE);
        } else if (mState == STATE_VIDEO) {
            mView.resetState(JCameraView.TYPE_VIDEO);
        } else {
            return;
        }
        mState = STATE_PREVIEW;
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void confirm() {
        int state = mState;
        if (state == STATE_PREVIEW) {
            return;
        }
        // previewing again before the view hands the result on, so it may restart the preview
        mState = STATE_PREVIEW;
        mView.confirmState(state == STATE_PICTURE ? JCameraView.TYPE_PICTURE : JCameraView.TYPE_VIDEO);
    }

    @Override
    public void zoom(float zoom, int type) {
        if (mState == STATE_PREVIEW) {
            CameraInterface.getInstance().setZoom(zoom, type);
        }
    }

    @Override
    public void flash(String mode) {
        CameraInterface.getInstance().setFlashMode(mode);
    }
}
