/*
 * Inflates its layout through the binding and creates a CameraMachine, passing itself as the
 * CameraView. It wires CaptureLayout events to machine calls: tap to capture, hold to record on
 * the preview surface, drag to zoom, and cancel or confirm. The CameraView methods it implements
 * show a picture or loop a video for review, then either discard it or hand it to JCameraListener
 * and reset the bar. Preview starts only when both mSurfaceReady (from the surface callbacks) and
 * mResumed (from the host's onResume and onPause) are true.
 */
package ykf.cc.agent.ui.im.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.databinding.YkfChatInputCameraViewBinding;
import ykf.cc.agent.ui.im.camera.listener.CaptureListener;
import ykf.cc.agent.ui.im.camera.listener.ClickListener;
import ykf.cc.agent.ui.im.camera.listener.ErrorListener;
import ykf.cc.agent.ui.im.camera.listener.JCameraListener;
import ykf.cc.agent.ui.im.camera.listener.TypeListener;
import ykf.cc.agent.ui.im.camera.state.CameraMachine;

/**
 * 拍照、录像界面
 * <p>
 * The full-screen capture view: the camera preview (on the VideoView's surface, which also plays
 * back a recorded video), the picture just taken, the camera switch, the focus square and the
 * CaptureLayout. The host calls onResume/onPause from its own and gets the result through
 * JCameraListener once the user confirms.
 */
public class JCameraView extends FrameLayout implements CameraView, SurfaceHolder.Callback {

    private static final String TAG = "JCameraView";

    /** kinds passed to resetState / confirmState */
    public static final int TYPE_PICTURE = 0x001;
    public static final int TYPE_VIDEO = 0x002;
    public static final int TYPE_SHORT = 0x003;

    /** features of the shutter; the values are the "camera_type" extras of CameraActivity */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private YkfChatInputCameraViewBinding mBinding;
    private CameraMachine mMachine;
    private JCameraListener mJCameraListener;
    private ErrorListener mErrorListener;
    private ClickListener mLeftClickListener;

    /**
     * Height divided by width of this view, 0 until it has been sized; screenProp falls back to
     * the display when it is 0.
     */
    private float mScreenProp;
    private boolean mSurfaceReady;
    private boolean mResumed;
    /**
     * Held between showPicture and confirmState or resetState.
     */
    private Bitmap mCaptureBitmap;
    private Bitmap mFirstFrame;
    /**
     * Non-null while a recorded video is on show; surfaceCreated uses this to choose playback over
     * preview.
     */
    private String mVideoUrl;
    /**
     * Set only by recordEnd and passed on through recordSuccess.
     */
    private long mRecordTime;
    private MediaPlayer mMediaPlayer;
    /**
     * The press point; a release within touch slop of it counts as a tap to focus.
     */
    private float mDownX;
    private float mDownY;

    private final Runnable mHideFocus = () -> mBinding.fouceView.setVisibility(INVISIBLE);

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBinding = YkfChatInputCameraViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The machine receives this view as its CameraView.
        mMachine = new CameraMachine(getContext(), this);
        mBinding.videoPreview.getHolder().addCallback(this);
        showSwitch();
        mBinding.imageSwitch.setOnClickListener(v -> mMachine.swtich(holder(), screenProp()));
        // Starts with both taps and holds allowed; setFeatures can narrow this later.
        mBinding.captureLayout.setButtonFeatures(BUTTON_STATE_BOTH);
        mBinding.captureLayout.setCaptureListener(new CaptureListener() {
            @Override
            public void takePictures() {
                mBinding.imageSwitch.setVisibility(GONE);
                mMachine.capture();
            }

            @Override
            public void recordShort(long time) {
                // Passes true, unlike recordEnd, which passes false and also stores the time.
                mMachine.stopRecord(true, time);
            }

            @Override
            public void recordStart() {
                mBinding.imageSwitch.setVisibility(GONE);
                // The recording goes to the same surface the preview is shown on.
                mMachine.record(holder().getSurface(), screenProp());
            }

            @Override
            public void recordEnd(long time) {
                mRecordTime = time;
                mMachine.stopRecord(false, time);
            }

            @Override
            public void recordZoom(float zoom) {
                // The raw upward drag distance in pixels is passed straight through, with the
                // recorder type.
                mMachine.zoom(zoom, CameraInterface.TYPE_RECORDER);
            }

            @Override
            public void recordError() {
                if (mErrorListener != null) {
                    mErrorListener.AudioPermissionError();
                }
            }
        });
        mBinding.captureLayout.setTypeListener(new TypeListener() {
            @Override
            public void cancel() {
                mMachine.cancle(holder(), screenProp());
            }

            @Override
            public void confirm() {
                mMachine.confirm();
            }
        });
        mBinding.captureLayout.setReturnListener(() -> {
            if (mLeftClickListener != null) {
                mLeftClickListener.onClick();
            }
        });
    }

    /**
     * BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH.
     */
    public void setFeatures(int state) {
        mBinding.captureLayout.setButtonFeatures(state);
    }

    /**
     * The folder recorded videos are written to.
     */
    public void setSaveVideoPath(String path) {
        // Applies to the shared CameraInterface instance, not just to this view.
        CameraInterface.getInstance().setSaveVideoPath(path);
    }

    public void setJCameraListener(JCameraListener jCameraListener) {
        this.mJCameraListener = jCameraListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.mErrorListener = errorListener;
        // Set on the shared instance here as well; onResume sets it again.
        CameraInterface.getInstance().setErrorListener(errorListener);
    }

    /**
     * The return button (left of the shutter).
     */
    public void setLeftClickListener(ClickListener clickListener) {
        this.mLeftClickListener = clickListener;
    }

    public void onResume() {
        mResumed = true;
        CameraInterface.getInstance().setErrorListener(mErrorListener);
        // Preview is started only if the camera opened; if the surface is not ready yet,
        // surfaceCreated starts it later.
        if (CameraInterface.getInstance().doOpenCamera()) {
            startPreviewCallback();
        }
    }

    public void onPause() {
        mResumed = false;
        // Playback and the focus timer are stopped before the machine and the camera are shut
        // down.
        stopVideo();
        removeCallbacks(mHideFocus);
        mBinding.fouceView.setVisibility(INVISIBLE);
        mMachine.stop();
        CameraInterface.getInstance().doDestroyCamera();
        if (mMachine.isPreviewing()) {
            // a recording under way has been dropped with the camera
            resetState(TYPE_SHORT);
        }
    }

    private SurfaceHolder holder() {
        return mBinding.videoPreview.getHolder();
    }

    private float screenProp() {
        if (mScreenProp <= 0f) {
            float width = getResources().getDisplayMetrics().widthPixels;
            float height = getResources().getDisplayMetrics().heightPixels;
            // For example, a 1080 × 2340 display gives 2.1667; a width of 0 falls back to 16/9.
            return width > 0 ? height / width : 16f / 9f;
        }
        return mScreenProp;
    }

    private void showSwitch() {
        mBinding.imageSwitch.setVisibility(CameraInterface.getInstance().canSwitchCamera() ? VISIBLE : GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size of 0 is skipped so the ratio is never computed with a zero divisor.
        if (w > 0 && h > 0) {
            mScreenProp = (float) h / w;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on the press is needed to receive the matching release.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Focus only follows a tap: both axes must move less than the scaled touch slop.
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    // The callback given to the machine hides the square at once and cancels the
                    // pending hide.
                    mMachine.foucs(event.getX(), event.getY(), () -> {
                        removeCallbacks(mHideFocus);
                        mBinding.fouceView.setVisibility(INVISIBLE);
                    });
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mSurfaceReady = true;
        // A video under review is replayed when the surface comes back, instead of restarting the
        // preview.
        if (mVideoUrl != null) {
            startPlayer();
        } else {
            startPreviewCallback();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Playback and preview are both stopped because the surface can no longer be drawn to.
        mSurfaceReady = false;
        stopVideo();
        CameraInterface.getInstance().doStopPreview();
    }

    @Override
    public void resetState(int type) {
        // TYPE_VIDEO also deletes the recorded file, and its return value is not checked.
        // TYPE_SHORT and any other value only reset the bar and the switch.
        switch (type) {
            case TYPE_VIDEO:
                stopVideo();
                if (mVideoUrl != null) {
                    //noinspection ResultOfMethodCallIgnored
                    new File(mVideoUrl).delete();
                }
                mVideoUrl = null;
                mFirstFrame = null;
                break;
            case TYPE_PICTURE:
                mBinding.imagePhoto.setImageBitmap(null);
                mBinding.imagePhoto.setVisibility(INVISIBLE);
                mCaptureBitmap = null;
                break;
            default:
                break;
        }
        showSwitch();
        mBinding.captureLayout.resetCaptureLayout();
    }

    @Override
    public void confirmState(int type) {
        // The bitmap is handed to the listener and the reference is then dropped.
        if (type == TYPE_PICTURE) {
            mBinding.imagePhoto.setVisibility(INVISIBLE);
            if (mJCameraListener != null) {
                mJCameraListener.captureSuccess(mCaptureBitmap);
            }
            mCaptureBitmap = null;
        } else if (type == TYPE_VIDEO) {
            stopVideo();
            // The URL is cleared before the listener call, so a later resetState(TYPE_VIDEO) can't
            // delete the file just handed over.
            String url = mVideoUrl;
            mVideoUrl = null;
            if (mJCameraListener != null) {
                mJCameraListener.recordSuccess(url, mFirstFrame, mRecordTime);
            }
            mFirstFrame = null;
        }
        showSwitch();
        mBinding.captureLayout.resetCaptureLayout();
        // The preview is restarted here, provided the surface is ready and the host is resumed.
        startPreviewCallback();
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        mCaptureBitmap = bitmap;
        mBinding.imagePhoto.setImageBitmap(bitmap);
        mBinding.imagePhoto.setVisibility(VISIBLE);
        // Swaps the shutter for cancel and confirm while the picture is shown.
        mBinding.captureLayout.startTypeBtnAnimator();
    }

    @Override
    public void playVideo(Bitmap firstFrame, String url) {
        mFirstFrame = firstFrame;
        mVideoUrl = url;
        // Starts only if the surface is ready; otherwise surfaceCreated starts it once mVideoUrl
        // is set.
        startPlayer();
        mBinding.captureLayout.startTypeBtnAnimator();
    }

    @Override
    public void stopVideo() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw IllegalStateException while prepareAsync is still pending;
                // release and the null reset still run.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void setTip(String tip) {
        mBinding.captureLayout.setTip(tip);
    }

    /**
     * (Re)starts the camera preview on the surface, once the surface is there and the host is
     * resumed; a picture or video on show keeps the surface.
     */
    @Override
    public void startPreviewCallback() {
        // Both flags are needed: the surface to draw on and a resumed host with an opened camera.
        if (mSurfaceReady && mResumed) {
            mMachine.start(holder(), screenProp());
        }
    }

    /**
     * Shows the focus square at the point; false for a point on the shutter bar, which is not
     * focused on.
     */
    @Override
    public boolean handlerFoucs(float x, float y) {
        // Points below the top edge of the shutter bar return false.
        if (y > mBinding.captureLayout.getTop()) {
            return false;
        }
        int width = mBinding.fouceView.getWidth();
        int height = mBinding.fouceView.getHeight();
        // Centres the square on the point, clamped to the view. For example, with an 80 px square
        // in a 1080 px view, x = 20 gives 0 and x = 1070 gives 1000.
        mBinding.fouceView.setX(Math.max(0, Math.min(x - width / 2f, getWidth() - width)));
        mBinding.fouceView.setY(Math.max(0, Math.min(y - height / 2f, getHeight() - height)));
        mBinding.fouceView.setVisibility(VISIBLE);
        removeCallbacks(mHideFocus);
        // Any earlier hide is cancelled first, so the square always stays up for a full 1.5 s
        // after the latest tap.
        postDelayed(mHideFocus, 1500);
        return true;
    }

    private void startPlayer() {
        // Returns early when there is nothing to play or no surface; surfaceCreated calls it again
        // later.
        if (mVideoUrl == null || !mSurfaceReady) {
            return;
        }
        stopVideo();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mVideoUrl);
            mMediaPlayer.setDisplay(holder());
            mMediaPlayer.setLooping(true);
            // Playback starts only once preparation finishes, then loops until stopVideo.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "play " + mVideoUrl + " failed: " + e.getMessage());
            stopVideo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending hide and releases the player, so neither outlives the window.
        removeCallbacks(mHideFocus);
        stopVideo();
        super.onDetachedFromWindow();
    }
}
