/*
 * Builds a vertical placeholder panel with an image above a line of text, and switches it between
 * an empty state, an error state and an animated loading state. The loading state redraws the text
 * from a main-thread Handler that reposts one Runnable every 500 ms. Each setter other than
 * setInLoading must stop that Runnable before writing text, and the window attach and detach
 * callbacks pause and resume it.
 */
package ykf.cc.agent.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ykf.cc.dimens.R;

public class StateLayout extends LinearLayout {
    /**
     * Bound to the main looper so posted work may touch the child views; being private, clearing
     * all of its messages only affects this view's own posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private ImageView imageView;
    /**
     * Non-null exactly while the loading animation is active; the attach callback uses this to
     * decide whether to resume.
     */
    private Runnable mDotAnimRunnable;

    public StateLayout(Context context) {
        super(context);
        init();
    }

    public StateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int viewSize = getResources().getDimensionPixelSize(R.dimen.dp200);
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.dp155);
        int textSize = getResources().getDimensionPixelSize(R.dimen.sp14);
        setMinimumWidth(viewSize);
        setMinimumHeight(viewSize);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new AppCompatImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
        addView(imageView, imageViewParams);

        textView = new AppCompatTextView(getContext());
        // The text row takes what the image leaves of the minimum size, e.g. 200 px and 155 px
        // give the text 45 px.
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, (viewSize - imageHeight));
        // getDimensionPixelSize already applies density scaling, so the size is passed as pixels
        // to avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FF333333"));
        addView(textView, textParams);
    }

    public void setNoData() {
        setVisibility(VISIBLE);
        // Without this the still-posted Runnable would overwrite the new text within 500 ms.
        stopDotAnimal();
        imageView.setImageResource(ykf.cc.agent.ui.R.drawable.kf_placeholder_no_data_no_text);
        textView.setText("暂无数据");
    }

    public void setNoData(String text) {
        setVisibility(VISIBLE);
        stopDotAnimal();
        imageView.setImageResource(ykf.cc.agent.ui.R.drawable.kf_placeholder_no_data_no_text);
        textView.setText(text);
    }

    public void setInLoading() {
        setVisibility(VISIBLE);
        // No stop here: a Runnable that is already running keeps going instead of starting over.
        imageView.setImageResource(ykf.cc.agent.ui.R.drawable.kf_placeholder_no_data_no_text);
        showDotAnimal();
    }

    private void showDotAnimal() {
        // The runnable is built once until stopDotAnimal; later calls neither restart it nor reset
        // its dot count.
        if (mDotAnimRunnable == null) {
            mDotAnimRunnable = new Runnable() {
                private String dotStr = "";

                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    textView.setText("加载中" + dotStr);
                    // The Runnable reposts itself before advancing, so it runs until its callbacks
                    // are removed.
                    mHandler.postDelayed(this, 500);
                    // The suffix cycles from empty to one, two, three dots and back to empty,
                    // giving four frames and a full cycle every 2 s.
                    dotStr = dotStr.length() == 0 ? "." : dotStr.length() == 1 ? ".." : dotStr.length() == 2 ? "..." : "";
                }
            };
            // Clears any pending post so only one copy of the animation is queued before posting
            // it to run at once.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(mDotAnimRunnable);
        }
    }

    /**
     * Ends the loading dots, so the text set next stays; setInLoading starts them afresh.
     */
    private void stopDotAnimal() {
        if (mDotAnimRunnable != null) {
            mHandler.removeCallbacks(mDotAnimRunnable);
            mDotAnimRunnable = null;
        }
    }

    public void setErrorData() {
        setVisibility(VISIBLE);
        stopDotAnimal();
        imageView.setImageResource(ykf.cc.agent.ui.R.drawable.kf_placeholder_no_page_no_text);
        textView.setText("出错啦！您访问的页面不存在");
    }

    public void setErrorData(String text) {
        setVisibility(VISIBLE);
        stopDotAnimal();
        imageView.setImageResource(ykf.cc.agent.ui.R.drawable.kf_placeholder_no_page_no_text);
        textView.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes an animation that was paused on detach, keeping the Runnable's current dot
        // count.
        if (mDotAnimRunnable != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(mDotAnimRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDotAnimRunnable != null) {
            // Only the pending post is removed; the Runnable stays set so a later attach resumes
            // loading.
            mHandler.removeCallbacks(mDotAnimRunnable);
        }
    }
}
