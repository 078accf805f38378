package ykf.cc.agent.ui.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.ThreadManager;

/**
 * 语音播放: one voice clip at a time, shared by every screen.
 * <p>
 * A clip is playing from startPlay until it ends, fails or is stopped; pauseAudio and reStartAudio
 * toggle it in between. The callback of the clip hears its progress while it plays and exactly one
 * onCompletion: true at its end, false when it fails or is stopped (also by the start of another
 * clip). Callbacks come on the main thread; onCompletion(false) of stopPlay comes before stopPlay
 * returns. getPath keeps the last clip started, also after it has stopped. Use it on the main thread
 * (the player's own events come there).
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /** how often the progress is reported, ms */
    private static final long PROGRESS_INTERVAL = 100;

    public interface Callback {
        /**
         * @param success true when the clip played to its end
         */
        void onCompletion(Boolean success);

        /**
         * @param current position, ms
         * @param total   length of the clip, ms (never 0)
         */
        void onProgressChanged(long current, long total);
    }

    private static class SingleHolder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return SingleHolder.INSTANCE;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mPlayer;
    private Callback mCallback;
    private String mPath;
    private boolean mPrepared;
    private boolean mPause;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared || mPause) {
                return;
            }
            reportProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private AudioPlayer() {
    }

    /**
     * Stops the clip now playing (its callback hears onCompletion(false)) and plays this one, a
     * local path or an address.
     */
    public void startPlay(String path, Callback callback) {
        stopPlay();
        mPath = path;
        mCallback = callback;
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "startPlay: empty path");
            finish(false);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPrepared = false;
        mPause = false;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            if (!mPause) {
                mp.start();
                mHandler.post(mProgressTask);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            int total = mp.getDuration();
            reportProgress(total, total);
            finish(true);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play " + mPath + " error what = " + what + ", extra = " + extra);
            if (mp == mPlayer) {
                finish(false);
            }
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed: " + e);
            finish(false);
        }
    }

    /**
     * Stops the clip; its callback hears onCompletion(false). Nothing happens when nothing plays.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            finish(false);
        }
    }

    public void pauseAudio() {
        if (mPlayer == null || mPause) {
            return;
        }
        mPause = true;
        mHandler.removeCallbacks(mProgressTask);
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Resumes a paused clip where it stopped.
     */
    public void reStartAudio() {
        if (mPlayer == null || !mPause) {
            return;
        }
        mPause = false;
        if (mPrepared) {
            mPlayer.start();
            mHandler.post(mProgressTask);
        }
    }

    /**
     * A clip is started and not paused (it may still be loading).
     */
    public boolean isPlaying() {
        return mPlayer != null && !mPause;
    }

    public boolean isPause() {
        return mPlayer != null && mPause;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Frees the player and tells the clip's callback how it ended.
     */
    private void finish(boolean success) {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPause = false;
        Callback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            ThreadManager.getInstance().runOnMainThread(() -> callback.onCompletion(success));
        }
    }

    private void reportProgress(long current, long total) {
        Callback callback = mCallback;
        if (callback == null || total <= 0) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(() -> callback.onProgressChanged(current, total));
    }
}
