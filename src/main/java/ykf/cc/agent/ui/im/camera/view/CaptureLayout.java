/*
 * Builds the capture bar entirely in code: a tip label, the shutter drawn by the inner
 * CaptureButton, and three TypeButtons that all start at the same centre point. Touches on the
 * shutter move through a small state machine (idle, press, recording, locked) and are reported to
 * the CaptureListener. One posted Runnable turns a hold into a recording, and another ticks the
 * progress arc. The host calls startTypeBtnAnimator once a result is on show, which hides the
 * shutter and slides cancel and confirm apart. It then calls resetCaptureLayout to go back to an
 * idle shutter. mButtonFeatures decides which gestures are accepted.
 */
package ykf.cc.agent.ui.im.camera.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ykf.cc.agent.ui.im.camera.listener.CaptureListener;
import ykf.cc.agent.ui.im.camera.listener.ReturnListener;
import ykf.cc.agent.ui.im.camera.listener.TypeListener;

/**
 * 拍摄按钮栏
 * <p>
 * The bar under the preview: a tip, the shutter (tap to take a picture, hold to record, drag up
 * while recording to zoom), a return button on its left, and after a capture the cancel and
 * confirm buttons. A capture locks the shutter until resetCaptureLayout.
 */
public class CaptureLayout extends FrameLayout {

    /** a hold shorter than this is reported with recordShort */
    private static final int MIN_RECORD_TIME = 1500;
    /** a hold that long before recording starts */
    private static final int LONG_PRESS_TIME = 500;
    /** recording ends by itself after this */
    private static final int MAX_RECORD_TIME = 15 * 1000;

    /**
     * Each call site checks these listeners for null, so events raised while one is unset are
     * dropped.
     */
    private CaptureListener mCaptureListener;
    private TypeListener mTypeListener;
    private ReturnListener mReturnListener;
    /**
     * Read through canCapture and canRecord at touch time, so a change takes effect from the next
     * press.
     */
    private int mButtonFeatures = JCameraView.BUTTON_STATE_BOTH;

    /**
     * All five views are added with top and centre-horizontal gravity; the side buttons get their
     * left or right position only from translationX.
     */
    private final TextView mTip;
    private final CaptureButton mCaptureButton;
    private final TypeButton mReturnButton;
    private final TypeButton mCancelButton;
    private final TypeButton mConfirmButton;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTip = new TextView(context);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The shadow, radius 2 dp and half-transparent black, keeps the white text visible over a
        // light preview.
        mTip.setShadowLayer(dp(2), 0, 0, 0x88000000);
        addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // The type buttons get a top margin of 36 + (80 − 64) / 2 = 44 dp, so their centres sit at
        // 44 + 32 = 76 dp, the same height as the shutter's centre (36 + 40).
        int captureSize = dp(80);
        int typeSize = dp(64);
        int top = dp(36);
        mCaptureButton = new CaptureButton(context);
        addView(mCaptureButton, buttonParams(captureSize, top));

        mReturnButton = new TypeButton(context, TypeButton.RETURN);
        mReturnButton.setOnClickListener(v -> {
            if (mReturnListener != null) {
                mReturnListener.onReturn();
            }
        });
        // Centred like cancel and confirm; onSizeChanged later moves it a quarter of the width to
        // the left.
        addView(mReturnButton, buttonParams(typeSize, top + (captureSize - typeSize) / 2));

        mCancelButton = new TypeButton(context, TypeButton.CANCEL);
        mCancelButton.setOnClickListener(v -> {
            if (mTypeListener != null) {
                mTypeListener.cancel();
            }
        });
        addView(mCancelButton, buttonParams(typeSize, top + (captureSize - typeSize) / 2));

        mConfirmButton = new TypeButton(context, TypeButton.CONFIRM);
        mConfirmButton.setOnClickListener(v -> {
            if (mTypeListener != null) {
                mTypeListener.confirm();
            }
        });
        addView(mConfirmButton, buttonParams(typeSize, top + (captureSize - typeSize) / 2));

        // Leaves cancel and confirm GONE and the shutter idle and visible, which is the starting
        // look of the bar.
        resetCaptureLayout();
    }

    private static LayoutParams buttonParams(int size, int topMargin) {
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = topMargin;
        return params;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }

    public void setTypeListener(TypeListener typeListener) {
        this.mTypeListener = typeListener;
    }

    public void setReturnListener(ReturnListener returnListener) {
        this.mReturnListener = returnListener;
    }

    /**
     * JCameraView.BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH; also
     * sets the matching tip.
     */
    public void setButtonFeatures(int buttonFeatures) {
        // Stored first so canCapture and canRecord see the new value; an unknown value falls to
        // the default branch and behaves as both.
        this.mButtonFeatures = buttonFeatures;
        switch (buttonFeatures) {
            case JCameraView.BUTTON_STATE_ONLY_CAPTURE:
                setTip("轻触拍照");
                break;
            case JCameraView.BUTTON_STATE_ONLY_RECORDER:
                setTip("按住摄像");
                break;
            default:
                setTip("轻触拍照，按住摄像");
                break;
        }
    }

    public void setTip(String tip) {
        // Alpha and visibility are restored because a press and startTypeBtnAnimator hide the tip.
        mTip.setText(tip);
        mTip.setAlpha(1f);
        mTip.setVisibility(VISIBLE);
    }

    /**
     * After a capture: the shutter and return button give way to cancel and confirm.
     */
    public void startTypeBtnAnimator() {
        // The shutter is GONE, so it takes no touches until resetCaptureLayout shows it again.
        mCaptureButton.setVisibility(GONE);
        mReturnButton.setVisibility(GONE);
        mTip.setVisibility(INVISIBLE);
        mCancelButton.setVisibility(VISIBLE);
        mConfirmButton.setVisibility(VISIBLE);
        // For example, at 1080 px wide cancel ends 270 px left of the centre (at x = 270) and
        // confirm 270 px right (at x = 810); the return button sits at the same spot as cancel.
        float distance = getWidth() / 4f;
        // Clicks stay off while the buttons slide, so a tap halfway through can't fire cancel or
        // confirm; the end listener turns them back on.
        mCancelButton.setClickable(false);
        mConfirmButton.setClickable(false);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mCancelButton, "translationX", 0, -distance),
                ObjectAnimator.ofFloat(mConfirmButton, "translationX", 0, distance));
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCancelButton.setClickable(true);
                mConfirmButton.setClickable(true);
            }
        });
        set.start();
    }

    /**
     * Back to the shutter, unlocked.
     */
    public void resetCaptureLayout() {
        // reset removes any pending long press and tick and sets the state back to idle, so a
        // stale callback can't act on the freshly shown shutter.
        mCaptureButton.reset();
        mCaptureButton.setVisibility(VISIBLE);
        mReturnButton.setVisibility(VISIBLE);
        mCancelButton.setVisibility(GONE);
        mConfirmButton.setVisibility(GONE);
        // Puts the buttons back at the centre while hidden; the animator also starts them from 0
        // explicitly.
        mCancelButton.setTranslationX(0);
        mConfirmButton.setTranslationX(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set here because the width is not known in the constructor; it is the same −w/4 offset
        // that cancel slides to.
        mReturnButton.setTranslationX(-w / 4f);
    }

    private boolean canCapture() {
        // True for capture-only and both; only the recorder-only setting turns taps off.
        return mButtonFeatures != JCameraView.BUTTON_STATE_ONLY_RECORDER;
    }

    private boolean canRecord() {
        // True for recorder-only and both; with capture-only no long press is ever posted.
        return mButtonFeatures != JCameraView.BUTTON_STATE_ONLY_CAPTURE;
    }

    private int dp(float value) {
        // Truncates to int, e.g. 80 dp at density 2.75 gives 220 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The shutter: a white disc in a grey ring; while recording the disc shrinks and a green arc
     * around it shows the time used.
     */
    private class CaptureButton extends View {
        /**
         * IDLE accepts a new press, PRESS waits for a long press or a release, RECORDING runs the
         * tick, and LOCKED ignores presses until reset.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_PRESS = 1;
        private static final int STATE_RECORDING = 2;
        private static final int STATE_LOCKED = 3;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mArc = new RectF();
        private int mState = STATE_IDLE;
        /**
         * Where the press started; the zoom amount is measured from here.
         */
        private float mDownY;
        /**
         * Taken from elapsedRealtime, so the recorded time is not affected by clock changes.
         */
        private long mRecordStart;
        /**
         * Fraction 0 to 1 of MAX_RECORD_TIME, drawn as the green arc.
         */
        private float mProgress;

        private final Runnable mLongPress = this::startRecord;

        /**
         * Runs every 50 ms while recording, e.g. 7500 ms in it gives progress 0.5 and a 180° arc;
         * at 15000 ms it clamps to 1 and ends the recording itself.
         */
        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                long time = SystemClock.elapsedRealtime() - mRecordStart;
                mProgress = Math.min(1f, time / (float) MAX_RECORD_TIME);
                invalidate();
                if (time >= MAX_RECORD_TIME) {
                    endRecord();
                } else {
                    postDelayed(this, 50);
                }
            }
        };

        CaptureButton(Context context) {
            super(context);
            setClickable(true);
        }

        void reset() {
            // Both Runnables are removed so that neither a pending long press nor the next tick
            // can run after the reset.
            removeCallbacks(mLongPress);
            removeCallbacks(mTick);
            mState = STATE_IDLE;
            mProgress = 0f;
            invalidate();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a press outside IDLE means the rest of that gesture is
                    // not delivered to this view, so a locked or recording shutter ignores a
                    // second finger-down.
                    if (mState != STATE_IDLE) {
                        return false;
                    }
                    mDownY = event.getY();
                    mState = STATE_PRESS;
                    mTip.setVisibility(INVISIBLE);
                    // The long press is only scheduled when recording is allowed; in capture-only
                    // mode a hold ends as a tap on release.
                    if (canRecord()) {
                        postDelayed(mLongPress, LONG_PRESS_TIME);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mState == STATE_RECORDING && mCaptureListener != null) {
                        // Positive when the finger has moved up from the press point and negative
                        // when it has moved down, in pixels; moves before recording starts are
                        // ignored.
                        mCaptureListener.recordZoom(mDownY - event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    release(false);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    release(true);
                    return true;
                default:
                    return true;
            }
        }

        private void release(boolean cancelled) {
            // Removed first so that a long press not yet fired can't start a recording after the
            // finger has lifted.
            removeCallbacks(mLongPress);
            if (mState == STATE_PRESS) {
                // A plain release in a mode that can capture locks the shutter and asks for a
                // picture. A cancelled gesture, or a tap in recorder-only mode, goes back to idle
                // instead.
                if (!cancelled && canCapture()) {
                    mState = STATE_LOCKED;
                    mReturnButton.setVisibility(GONE);
                    if (mCaptureListener != null) {
                        mCaptureListener.takePictures();
                    }
                } else {
                    mState = STATE_IDLE;
                    if (!canCapture()) {
                        // In recorder-only mode a tap does nothing, so the hold-to-record tip is
                        // shown again.
                        setTip("按住摄像");
                    }
                }
                invalidate();
            } else if (mState == STATE_RECORDING) {
                // A cancelled gesture also ends the recording normally, through the same short or
                // long check.
                endRecord();
            }
        }

        private void startRecord() {
            // Guards against the posted Runnable running after the state has already moved on.
            if (mState != STATE_PRESS) {
                return;
            }
            // Without the audio permission the press drops back to idle and recordError is
            // reported instead of starting a recording.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                mState = STATE_IDLE;
                invalidate();
                if (mCaptureListener != null) {
                    mCaptureListener.recordError();
                }
                return;
            }
            mState = STATE_RECORDING;
            mRecordStart = SystemClock.elapsedRealtime();
            mProgress = 0f;
            mReturnButton.setVisibility(GONE);
            if (mCaptureListener != null) {
                mCaptureListener.recordStart();
            }
            // The first tick runs on the next loop pass, and each later one every 50 ms.
            post(mTick);
        }

        private void endRecord() {
            removeCallbacks(mTick);
            // Measured before the listener call; for example 1200 ms goes to recordShort and 1500
            // ms or more to recordEnd.
            long time = SystemClock.elapsedRealtime() - mRecordStart;
            // locked until the layout is reset, also after a short one (the view resets it)
            mState = STATE_LOCKED;
            mProgress = 0f;
            invalidate();
            if (mCaptureListener == null) {
                return;
            }
            if (time < MIN_RECORD_TIME) {
                mCaptureListener.recordShort(time);
            } else {
                mCaptureListener.recordEnd(time);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The largest radius that fits, e.g. 40 dp for the 80 dp shutter. The white disc then
            // has a radius of 28.8 dp idle, 26.4 dp pressed and 20 dp while recording.
            float outer = Math.min(cx, cy);
            boolean recording = mState == STATE_RECORDING;
            boolean pressed = mState == STATE_PRESS;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xEEDDDDDD);
            canvas.drawCircle(cx, cy, recording ? outer : outer * 0.92f, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, outer * (recording ? 0.5f : pressed ? 0.66f : 0.72f), mPaint);
            if (recording && mProgress > 0f) {
                float stroke = outer * 0.08f;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(stroke);
                mPaint.setColor(0xEE16AE16);
                // The arc's box is inset by half the stroke so the stroke stays inside the view;
                // −90° starts it at the top, and it sweeps clockwise by 360 × progress degrees.
                mArc.set(cx - outer + stroke / 2, cy - outer + stroke / 2, cx + outer - stroke / 2, cy + outer - stroke / 2);
                canvas.drawArc(mArc, -90, 360 * mProgress, false, mPaint);
            }
        }
    }

    /**
     * A round button: return (a down chevron, no disc), cancel (a back arrow on a light disc) or
     * confirm (a green tick on a white disc).
     */
    private static class TypeButton extends View {
        /**
         * Each kind is drawn differently by onDraw; any other value is drawn as confirm.
         */
        static final int RETURN = 0;
        static final int CANCEL = 1;
        static final int CONFIRM = 2;

        private final int mType;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        TypeButton(Context context, int type) {
            super(context);
            mType = type;
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // All three glyphs are laid out on a 12-unit grid and stay within ±2.5 units of the
            // centre, e.g. a unit of about 5.3 dp on a 64 dp button.
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float unit = size / 12f;
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPath.reset();
            // Return has no disc: its chevron is drawn and the method returns early.
            if (mType == RETURN) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(unit * 0.6f);
                mPaint.setColor(Color.WHITE);
                mPath.moveTo(cx - unit * 2.5f, cy - unit);
                mPath.lineTo(cx, cy + unit * 1.5f);
                mPath.lineTo(cx + unit * 2.5f, cy - unit);
                canvas.drawPath(mPath, mPaint);
                return;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mType == CANCEL ? 0xEEDDDDDD : Color.WHITE);
            canvas.drawCircle(cx, cy, size / 2f, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(unit * 0.6f);
            if (mType == CANCEL) {
                mPaint.setColor(0xFF333333);
                // The path is an arrowhead pointing left, its shaft, then two quadratic curves
                // that bend it down and back into a U-turn ending at the lower left.
                mPath.moveTo(cx - unit, cy - unit * 2.5f);
                mPath.lineTo(cx - unit * 2.5f, cy - unit);
                mPath.lineTo(cx - unit, cy + unit * 0.5f);
                mPath.moveTo(cx - unit * 2.5f, cy - unit);
                mPath.lineTo(cx + unit, cy - unit);
                mPath.quadTo(cx + unit * 2.5f, cy - unit, cx + unit * 2.5f, cy + unit * 0.75f);
                mPath.quadTo(cx + unit * 2.5f, cy + unit * 2.5f, cx + unit, cy + unit * 2.5f);
                mPath.lineTo(cx - unit * 1.5f, cy + unit * 2.5f);
            } else {
                mPaint.setColor(0xFF16AE16);
                mPath.moveTo(cx - unit * 2.5f, cy);
                mPath.lineTo(cx - unit * 0.5f, cy + unit * 2f);
                mPath.lineTo(cx + unit * 2.5f, cy - unit * 2f);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
