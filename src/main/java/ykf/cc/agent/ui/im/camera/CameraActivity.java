/*
 * Sets up the capture screen's JCameraView from the intent and routes its two results to
 * savePicture or saveVideo. Each writes a JPEG on the IO thread, then returns to the main thread
 * to call the static mCallBack and close the screen. mSaving lets only the first result be saved.
 * Resume and pause are forwarded to the view so the camera follows the screen.
 */
package ykf.cc.agent.ui.im.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.lib.utils.ThreadManager;
import ykf.cc.agent.ui.databinding.KfActivityCameraBinding;
import ykf.cc.agent.ui.im.camera.listener.ErrorListener;
import ykf.cc.agent.ui.im.camera.listener.FileCallback;
import ykf.cc.agent.ui.im.camera.listener.JCameraListener;
import ykf.cc.agent.ui.im.camera.view.JCameraView;

/**
 * 拍照、录像
 * <p>
 * Started with the extra "camera_type" (257 take a picture, 258 record a video) after the caller
 * has set mCallBack, which gets the result: the picture saved as a JPEG in the image folder
 * (onCaptureSuccess), or the video file with its first frame saved beside the pictures and its
 * duration in milliseconds (onVideoSuccess); failures come through onError. The screen closes
 * after a result, on a camera failure and on the return button.
 */
public class CameraActivity extends AppCompatActivity {

    private static final String TAG = "CameraActivity";
    private static final String EXTRA_CAMERA_TYPE = "camera_type";
    /**
     * These reuse JCameraView's button states, so the intent extra can go straight into
     * setFeatures.
     */
    private static final int TYPE_CAPTURE = JCameraView.BUTTON_STATE_ONLY_CAPTURE;
    private static final int TYPE_RECORD = JCameraView.BUTTON_STATE_ONLY_RECORDER;

    /**
     * Negative codes handed to FileCallback.onError to tell the kinds of failure apart.
     */
    private static final int ERROR_CAMERA = -1;
    private static final int ERROR_AUDIO_PERMISSION = -2;
    private static final int ERROR_SAVE = -3;

    /** set by the caller before starting; cleared when the screen finishes */
    public static FileCallback mCallBack;

    private KfActivityCameraBinding mBinding;
    /**
     * Set when the first result starts saving and never cleared, because the screen finishes right
     * after that save; a second capture or recording in the meantime is ignored.
     */
    private boolean mSaving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = KfActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // A missing extra, or any value other than TYPE_RECORD, opens the screen for taking a
        // picture.
        int type = getIntent().getIntExtra(EXTRA_CAMERA_TYPE, TYPE_CAPTURE);
        JCameraView cameraView = mBinding.jcameraview;
        cameraView.setFeatures(type == TYPE_RECORD ? TYPE_RECORD : TYPE_CAPTURE);
        cameraView.setSaveVideoPath(PathUtil.getInstance().getVideoPath().getAbsolutePath());
        cameraView.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {
                deliverError(ERROR_CAMERA, "相机打开失败，请检查相机权限");
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // Unlike a camera failure, a missing microphone permission reports the error and
                // leaves the screen open.
                deliverError(ERROR_AUDIO_PERMISSION, "请开启麦克风权限后再录制视频");
            }
        });
        cameraView.setJCameraListener(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                savePicture(bitmap);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long time) {
                saveVideo(url, firstFrame, time);
            }
        });
        // The return button closes the screen without calling mCallBack.
        cameraView.setLeftClickListener(this::finish);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        // The view is paused before super.onPause.
        mBinding.jcameraview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // On a recreation such as a rotation, isFinishing is false, so the static callback is kept
        // for the new instance.
        if (isFinishing()) {
            mCallBack = null;
        }
        super.onDestroy();
    }

    private void savePicture(Bitmap bitmap) {
        if (bitmap == null || mSaving) {
            return;
        }
        mSaving = true;
        ThreadManager.getInstance().runOnIOThread(() -> {
            // The name comes from the current time in milliseconds, so two saves in the same
            // millisecond would use the same file.
            File file = new File(PathUtil.getInstance().getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
            boolean saved = writeJpeg(bitmap, file);
            // The callback and finish run on the main thread. The screen closes whether or not the
            // save worked.
            ThreadManager.getInstance().runOnMainThread(() -> {
                if (!saved) {
                    deliverError(ERROR_SAVE, "图片保存失败");
                } else if (mCallBack != null) {
                    mCallBack.onCaptureSuccess(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight());
                }
                finish();
            });
        });
    }

    private void saveVideo(String url, Bitmap firstFrame, long time) {
        if (url == null || mSaving) {
            return;
        }
        mSaving = true;
        ThreadManager.getInstance().runOnIOThread(() -> {
            // A missing or unwritable first frame does not fail the video. With a null frame,
            // onVideoSuccess gets a null thumbnail and a size of 0 x 0. If the frame exists but
            // cannot be written, the path is null but the frame's size is still passed.
            String framePath = null;
            if (firstFrame != null) {
                File file = new File(PathUtil.getInstance().getImagePath(), "VIDEO_" + System.currentTimeMillis() + ".jpg");
                if (writeJpeg(firstFrame, file)) {
                    framePath = file.getAbsolutePath();
                }
            }
            // Copied into a final local so the main-thread lambda can capture it.
            String thumbnailPath = framePath;
            ThreadManager.getInstance().runOnMainThread(() -> {
                if (mCallBack != null) {
                    int width = firstFrame == null ? 0 : firstFrame.getWidth();
                    int height = firstFrame == null ? 0 : firstFrame.getHeight();
                    mCallBack.onVideoSuccess(url, thumbnailPath, width, height, time);
                }
                finish();
            });
        });
    }

    private void deliverError(int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onError(code, msg);
        }
    }

    /**
     * Returns false when compress refuses or when opening, writing or closing the file throws.
     * Try-with-resources closes the stream on every path.
     */
    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + file + " failed: " + e.getMessage());
            return false;
        }
    }
}
