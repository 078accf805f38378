package ykf.cc.agent.ui.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.ui.video.proxy.IPlayer;

/**
 * 视频播放控件: a MediaPlayer drawing into this TextureView, with the frame fitted inside the view
 * at its own aspect ratio.
 * <p>
 * The player exists only while the view is attached to a window: it is opened (prepared in the
 * background) on attach or when a source is set on an attached view, and released on detach, so a
 * page of a list that comes back on screen is prepared again. Every prepare ends in the
 * OnPreparedListener; nothing plays until start() is called after it.
 */
public class UIKitVideoView extends TextureView implements IPlayer, TextureView.SurfaceTextureListener {

    private static final String TAG = "UIKitVideoView";

    /** a local file (a path with or without the file scheme) or a content uri */
    private Uri mVideoUri;
    /** a remote address, used when there is no local uri */
    private String mVideoUrl;

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private IPlayer.OnPreparedListener mOnPreparedListener;

    public UIKitVideoView(@NonNull Context context) {
        this(context, null);
    }

    public UIKitVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIKitVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        mVideoUri = uri;
        mVideoUrl = null;
        openVideo();
    }

    public void setVideoUrl(String url) {
        mVideoUrl = url;
        mVideoUri = null;
        openVideo();
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * Plays from the current position (from the start after the end was reached). Ignored until
     * prepared.
     */
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops playback and frees the player; the source is kept, so resetVideo or the next attach
     * prepares it again.
     */
    public void stop() {
        release();
    }

    /**
     * Prepares the source again from the start; the OnPreparedListener is called once it is ready.
     */
    public void resetVideo() {
        openVideo();
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    private void openVideo() {
        release();
        if (mVideoUri == null && TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        // Opened again by onAttachedToWindow.
        if (!isAttachedToWindow()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            updateTransform();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            updateTransform();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play error what = " + what + ", extra = " + extra);
            if (mp == mMediaPlayer) {
                release();
            }
            return true;
        });
        try {
            if (mVideoUri != null) {
                String scheme = mVideoUri.getScheme();
                if (scheme == null || "file".equals(scheme)) {
                    mediaPlayer.setDataSource(mVideoUri.getPath());
                } else {
                    mediaPlayer.setDataSource(getContext(), mVideoUri);
                }
            } else {
                mediaPlayer.setDataSource(mVideoUrl);
            }
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open video " + (mVideoUri != null ? mVideoUri : mVideoUrl) + " failed: " + e);
            release();
        }
    }

    private void release() {
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * TextureView stretches the frame over the whole view; scale it back to the video's aspect
     * ratio, centred.
     */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0 || mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / (float) mVideoWidth, viewHeight / (float) mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMediaPlayer == null) {
            openVideo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
