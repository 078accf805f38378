/*
 * Drives a MediaRecorder from the press gesture: ACTION_DOWN checks the permission and starts an
 * AAC recording into an .m4a file, ACTION_MOVE arms or disarms cancelling from the finger's
 * height, and ACTION_UP or ACTION_CANCEL ends it. finishRecord and cancelRecord both go through
 * stopRecord, which resets the text, the pressed state and the tip dialog, then stops and releases
 * the recorder. While recording, the mTick runnable refreshes the elapsed seconds in a dialog that
 * takes no touches, every 200 ms.
 */
package ykf.cc.agent.ui.im.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import ykf.cc.agent.lib.log.Log;
import ykf.cc.agent.lib.utils.PathUtil;
import ykf.cc.agent.lib.utils.ToastUtils;

/**
 * 按住说话
 * <p>
 * Records while held. Releasing sends the recording through OnRecordListener with its length in
 * milliseconds; sliding up out of the button and releasing there cancels it. A hold shorter than
 * MIN_TIME is dropped with a toast, and a hold reaching MAX_TIME is sent as if released. Without
 * the microphone permission the press only asks for it.
 */
public class RecordButton extends AppCompatButton {

    private static final String TAG = "RecordButton";
    /**
     * Both limits are in milliseconds, measured on the elapsed-realtime clock.
     */
    private static final int MIN_TIME = 1000;
    private static final int MAX_TIME = 60 * 1000;
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 发送";
    private static final String TEXT_CANCEL = "松开 取消";
    private static final String TIP_RECORDING = "手指上滑，取消发送";
    private static final String TIP_CANCEL = "松开手指，取消发送";

    public interface OnRecordListener {
        /**
         * @param audioPath the recorded file
         * @param time      its length in milliseconds
         */
        void onFinishedRecord(String audioPath, int time);

        void onRequestAudioPermission();
    }

    private OnRecordListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    /**
     * This is true only from a successful start until stopRecord, and the move, up and cancel
     * branches check it, so a gesture whose start failed or lacked permission is ignored.
     */
    private boolean mRecording;
    /**
     * This is true while the finger is more than 50 dp above the button's top edge.
     */
    private boolean mCancelArmed;
    private Dialog mTipDialog;
    private TextView mTipText;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            // Uses elapsed realtime, the same clock as mStartTime, so changes to the wall clock do
            // not affect the length.
            long time = SystemClock.elapsedRealtime() - mStartTime;
            // The limit check runs before the tip update, so the tick itself finishes and sends
            // the recording once 60 s have passed.
            if (time >= MAX_TIME) {
                finishRecord();
                return;
            }
            updateTip();
            postDelayed(this, 200);
        }
    };

    public RecordButton(Context context) {
        super(context);
        setText(TEXT_NORMAL);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    public void setOnFinishedRecordListener(OnRecordListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without permission the down is still consumed, so the rest of the gesture
                // arrives here with mRecording false and does nothing.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        mListener.onRequestAudioPermission();
                    }
                    return true;
                }
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // getY is relative to the button's top, so the cancel zone starts 50 dp above
                    // it; at density 3 that is y < -150 px.
                    boolean cancel = event.getY() < -dp(50);
                    // Text and tip are refreshed only when the state flips, not on every move.
                    if (cancel != mCancelArmed) {
                        mCancelArmed = cancel;
                        setText(cancel ? TEXT_CANCEL : TEXT_RECORDING);
                        updateTip();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    if (mCancelArmed) {
                        cancelRecord();
                    } else {
                        finishRecord();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel from the system throws the recording away instead of sending it.
                if (mRecording) {
                    cancelRecord();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        File file = new File(PathUtil.getInstance().getVoicePath(), "voice_" + System.currentTimeMillis() + ".m4a");
        mFilePath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and file, then prepare
        // and start. Any failure releases the recorder, deletes the partial file and leaves
        // mRecording false.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed: " + e.getMessage());
            releaseRecorder();
            deleteFile();
            ToastUtils.showToast("录音失败，请检查麦克风");
            return;
        }
        // State is set only after start succeeds, so a failed start leaves the button in its
        // normal text and state.
        mRecording = true;
        mCancelArmed = false;
        mStartTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        setPressed(true);
        showTip();
        postDelayed(mTick, 200);
    }

    private void finishRecord() {
        // The length is taken before stopRecord. Example: a release at 800 ms deletes the file
        // with the too-short toast, and a tick arriving at 60 150 ms sends min(60150, 60000) =
        // 60000.
        long time = SystemClock.elapsedRealtime() - mStartTime;
        boolean saved = stopRecord();
        // A stop that failed also deletes the file, even when the hold was long enough.
        if (!saved || time < MIN_TIME) {
            deleteFile();
            ToastUtils.showToast(saved ? "说话时间太短" : "录音失败");
            return;
        }
        if (mListener != null) {
            mListener.onFinishedRecord(mFilePath, (int) Math.min(time, MAX_TIME));
        }
    }

    private void cancelRecord() {
        stopRecord();
        deleteFile();
    }

    /**
     * Ends the recording and resets the button; false when the recorder could not finish the file
     * (a stop right after the start has no data).
     */
    private boolean stopRecord() {
        mRecording = false;
        mCancelArmed = false;
        removeCallbacks(mTick);
        setText(TEXT_NORMAL);
        setPressed(false);
        hideTip();
        boolean saved = true;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop record failed: " + e.getMessage());
                saved = false;
            }
        }
        // Released whatever the stop returned, so each recording gets a new recorder in
        // startRecord.
        releaseRecorder();
        return saved;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFilePath != null) {
            //noinspection ResultOfMethodCallIgnored
            new File(mFilePath).delete();
        }
    }

    private void showTip() {
        // The dialog and its TextView are built once and reused for every later recording.
        if (mTipDialog == null) {
            mTipText = new TextView(getContext());
            mTipText.setTextColor(Color.WHITE);
            mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTipText.setGravity(Gravity.CENTER);
            mTipText.setMinWidth(dp(150));
            mTipText.setMinHeight(dp(110));
            mTipText.setPadding(dp(16), dp(16), dp(16), dp(16));
            mTipDialog = new Dialog(getContext());
            mTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTipDialog.setContentView(mTipText);
            mTipDialog.setCancelable(false);
            Window window = mTipDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dim is cleared, so the screen behind stays as it is while the tip shows.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The press goes on in the button's window, so the tip must not take it.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        updateTip();
        // A failed show is only logged; the recording goes on without the tip.
        try {
            mTipDialog.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "tip not shown: " + e.getMessage());
        }
    }

    private void updateTip() {
        if (mTipText == null) {
            return;
        }
        // Seconds are truncated, so 2.9 s shows as 2.
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        mTipText.setText(seconds + "″\n" + (mCancelArmed ? TIP_CANCEL : TIP_RECORDING));
        // A new background is made on each update because its colour follows the cancel state.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(mCancelArmed ? 0xCCD84B4B : 0x99000000);
        mTipText.setBackground(background);
    }

    private void hideTip() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window discards an active recording instead of sending it.
        if (mRecording) {
            cancelRecord();
        }
        hideTip();
        super.onDetachedFromWindow();
    }
}
