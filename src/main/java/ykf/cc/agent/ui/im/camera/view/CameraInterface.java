package ykf.cc.agent.ui.im.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.im.camera.listener.ErrorListener;

/**
 * The one camera of the capture screen (android.hardware.Camera): opening and releasing it,
 * preview, focus, zoom, taking a picture and recording a video with MediaRecorder. Used from the
 * main thread only. The screen is portrait, so pictures and videos are turned upright for it.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    /** zoom asked while recording: the value is the upward drag distance in pixels */
    public static final int TYPE_RECORDER = 0x090;

    /** longest side of a picture, of a preview frame, of a video frame */
    private static final int MAX_PICTURE_SIDE = 1920;
    private static final int MAX_PREVIEW_SIDE = 1920;
    private static final int MAX_VIDEO_SIDE = 1280;

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface TakePictureCallback {
        /**
         * @param bitmap     the upright picture, null when taking it failed
         * @param isVertical whether it was taken in portrait
         */
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    public interface StopRecordCallback {
        /**
         * @param url        the video file, null when the recording was too short or failed
         * @param firstFrame its first frame, null when it can't be read
         */
        void recordResult(String url, Bitmap firstFrame);
    }

    private static final class SingleHolder {
        private static final CameraInterface INSTANCE = new CameraInterface();
    }

    public static CameraInterface getInstance() {
        return SingleHolder.INSTANCE;
    }

    private Camera mCamera;
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;
    private int mSelectedCameraId;
    private boolean mPreviewing;
    private MediaRecorder mMediaRecorder;
    private boolean mRecording;
    private String mSaveVideoPath;
    private String mVideoFilePath;
    private ErrorListener mErrorListener;

    private CameraInterface() {
        int count = 0;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            Log.e(TAG, "no camera service: " + e.getMessage());
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                continue;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mFrontCameraId < 0) {
                mFrontCameraId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && mBackCameraId < 0) {
                mBackCameraId = i;
            }
        }
        mSelectedCameraId = mBackCameraId >= 0 ? mBackCameraId : Math.max(mFrontCameraId, 0);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    /**
     * The folder recorded videos are written to.
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.mSaveVideoPath = saveVideoPath;
    }

    public boolean canSwitchCamera() {
        return mBackCameraId >= 0 && mFrontCameraId >= 0;
    }

    /**
     * Opens the selected camera when it is not open; false (and ErrorListener.onError) when it
     * can't be opened.
     */
    public boolean doOpenCamera() {
        if (mCamera != null) {
            return true;
        }
        try {
            mCamera = Camera.open(mSelectedCameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + mSelectedCameraId + " failed: " + e.getMessage());
            mCamera = null;
        }
        if (mCamera == null) {
            notifyError();
            return false;
        }
        return true;
    }

    /**
     * @param screenProp height / width of the view showing the preview
     */
    public void doStartPreview(SurfaceHolder holder, float screenProp) {
        if (mPreviewing || holder == null || !doOpenCamera()) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size previewSize = bestSize(parameters.getSupportedPreviewSizes(), screenProp, MAX_PREVIEW_SIDE);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = bestSize(parameters.getSupportedPictureSizes(), screenProp, MAX_PICTURE_SIDE);
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            if (supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(90);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed: " + e.getMessage());
        }
    }

    public void doStopPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(null);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "stop preview failed: " + e.getMessage());
        }
        mPreviewing = false;
    }

    /**
     * Stops a recording (dropping it) and the preview, and releases the camera.
     */
    public void doDestroyCamera() {
        if (mRecording) {
            stopRecord(true, null);
        }
        if (mCamera != null) {
            doStopPreview();
            try {
                mCamera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release camera failed: " + e.getMessage());
            }
            mCamera = null;
        }
        mPreviewing = false;
    }

    /**
     * Turns to the other camera (front/back) and previews on holder.
     */
    public void switchCamera(SurfaceHolder holder, float screenProp) {
        if (!canSwitchCamera() || mRecording) {
            return;
        }
        doDestroyCamera();
        mSelectedCameraId = mSelectedCameraId == mBackCameraId ? mFrontCameraId : mBackCameraId;
        doStartPreview(holder, screenProp);
    }

    /**
     * Takes a picture; the preview stops until doStartPreview.
     */
    public void takePicture(TakePictureCallback callback) {
        if (mCamera == null) {
            callback.captureResult(null, true);
            return;
        }
        final int cameraId = mSelectedCameraId;
        try {
            mCamera.takePicture(null, null, (data, camera) -> {
                mPreviewing = false;
                Bitmap bitmap = data == null || data.length == 0 ? null
                        : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(cameraOrientation(cameraId));
                    if (cameraId == mFrontCameraId) {
                        // as seen in the (mirrored) preview
                        matrix.postScale(-1, 1);
                    }
                    Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (upright != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = upright;
                }
                callback.captureResult(bitmap, true);
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "take picture failed: " + e.getMessage());
            callback.captureResult(null, true);
        }
    }

    /**
     * Starts recording (video and microphone) into a new file of the video folder;
     * ErrorListener.onError when it can't start.
     */
    public void startRecord(Surface surface, float screenProp) {
        if (mRecording || !doOpenCamera()) {
            return;
        }
        File dir = TextUtils.isEmpty(mSaveVideoPath) ? null : new File(mSaveVideoPath);
        if (dir != null && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        mVideoFilePath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            Camera.Size videoSize = videoSizes == null ? parameters.getPreviewSize()
                    : bestSize(videoSizes, screenProp, MAX_VIDEO_SIDE);
            if (supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(parameters);
            }
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null) {
                mMediaRecorder.setVideoSize(videoSize.width, videoSize.height);
                mMediaRecorder.setVideoEncodingBitRate(Math.min(videoSize.width * videoSize.height * 3, 3_000_000));
            }
            mMediaRecorder.setOrientationHint(cameraOrientation(mSelectedCameraId));
            if (surface != null) {
                mMediaRecorder.setPreviewDisplay(surface);
            }
            mMediaRecorder.setOutputFile(mVideoFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mRecording = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed: " + e.getMessage());
            releaseRecorder();
            deleteVideoFile();
            notifyError();
        }
    }

    /**
     * Ends the recording. A short one (or one the recorder could not finish) is deleted and
     * reported with a null url; otherwise the preview stops, leaving the surface to play the
     * video on.
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (!mRecording) {
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        mRecording = false;
        boolean saved = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopping right after the start leaves no data
            Log.e(TAG, "stop record failed: " + e.getMessage());
            saved = false;
        }
        releaseRecorder();
        if (isShort || !saved) {
            deleteVideoFile();
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        doStopPreview();
        if (callback != null) {
            callback.recordResult(mVideoFilePath, readFirstFrame(mVideoFilePath));
        }
    }

    /**
     * Focuses on a point of the full-screen preview; the callback comes when focusing ends (at
     * once when the camera can't focus on a point).
     */
    public void handleFocus(Context context, float x, float y, FocusCallback callback) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() <= 0
                    || !supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO)) {
                callback.focusSuccess();
                return;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Rect area = focusArea(x, y, metrics.widthPixels, metrics.heightPixels);
            mCamera.cancelAutoFocus();
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(parameters);
            mCamera.autoFocus((success, camera) -> {
                try {
                    Camera.Parameters after = camera.getParameters();
                    if (supports(after.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        after.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(after);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "restore focus mode failed: " + e.getMessage());
                }
                callback.focusSuccess();
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed: " + e.getMessage());
        }
    }

    /**
     * @param zoom upward drag distance in pixels: a third of the screen height is full zoom
     * @param type TYPE_RECORDER (the only kind the bar asks for)
     */
    public void setZoom(float zoom, int type) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            float range = Resources.getSystem().getDisplayMetrics().heightPixels / 3f;
            float fraction = Math.max(0f, Math.min(1f, zoom / range));
            int level = Math.round(fraction * parameters.getMaxZoom());
            if (level != parameters.getZoom()) {
                parameters.setZoom(level);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "zoom failed: " + e.getMessage());
        }
    }

    public void setFlashMode(String flashMode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (supports(parameters.getSupportedFlashModes(), flashMode)) {
                parameters.setFlashMode(flashMode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "flash failed: " + e.getMessage());
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.e(TAG, "lock camera failed: " + e.getMessage());
            }
        }
    }

    private void deleteVideoFile() {
        if (mVideoFilePath != null) {
            //noinspection ResultOfMethodCallIgnored
            new File(mVideoFilePath).delete();
        }
    }

    private void notifyError() {
        if (mErrorListener != null) {
            mErrorListener.onError();
        }
    }

    private static Bitmap readFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.e(TAG, "first frame of " + path + " failed: " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to free
            }
        }
    }

    private static int cameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 90;
        }
    }

    /** the preview turned for a portrait screen; a front camera's preview is mirrored */
    private int displayOrientation() {
        int orientation = cameraOrientation(mSelectedCameraId);
        return mSelectedCameraId == mFrontCameraId ? (360 - orientation) % 360 : orientation;
    }

    /**
     * The size (landscape, as the camera gives them) closest to the screen's proportions with its
     * longest side at most maxSide, the largest among equals.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, float screenProp, int maxSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > maxSide || size.height <= 0) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenProp);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && mode != null && modes.contains(mode);
    }

    /**
     * A square around the touched point in the camera's focus coordinates (-1000..1000 over the
     * sensor, which is turned and, for the front camera, mirrored against the screen).
     */
    private Rect focusArea(float x, float y, int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        matrix.setScale(mSelectedCameraId == mFrontCameraId ? -1 : 1, 1);
        matrix.postRotate(displayOrientation());
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float half = Math.min(viewWidth, viewHeight) / 10f;
        RectF rect = new RectF(x - half, y - half, x + half, y + half);
        inverse.mapRect(rect);
        return new Rect(clamp(rect.left), clamp(rect.top), clamp(rect.right), clamp(rect.bottom));
    }

    private static int clamp(float value) {
        return Math.round(Math.max(-1000f, Math.min(1000f, value)));
    }
}
