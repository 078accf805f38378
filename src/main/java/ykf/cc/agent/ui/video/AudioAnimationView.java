/*
 * Draws a row of thin vertical rounded bars of random heights, coloring the bars left of the
 * current progress in the front color and the rest in the back color. onMeasure fits as many bars
 * as the width allows and centers the row horizontally. It takes bar heights from a cache shared
 * by bar count or picks new ones. setProgress stores a percentage and requests a redraw, and
 * onDraw turns that percentage into a count of front-colored bars.
 */
package ykf.cc.agent.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import ykf.cc.dimens.R;

public class AudioAnimationView extends View {

    private static final int BACK_COLOR = Color.parseColor("#FFB1CBF2");
    private static final int FRONT_COLOR = Color.parseColor("#FF2B72FE");

    /**
     * Percentage from 0 to 100; onDraw treats 0 and 100 apart from the values between.
     */
    private int currentProgress = 0;

    private Paint mBackPaint;
    private Paint mFrontPaint;

    /**
     * Left margin that centers the row, computed in onMeasure from the width left over after whole
     * steps.
     */
    private int mXOffset = 0;//起始距离
    private int mHalfLineWidth = 0;
    /**
     * Bar stroke width in pixels; it is also the smallest bar height, and four of it are kept free
     * of the view height.
     */
    private int mDimensionD2;

    /**
     * Heights are cached per bar count and shared by all instances, so views with the same bar
     * count show the same pattern across re-measures, as long as the pattern fits their height.
     */
    public static final SparseArray<ArrayList<Integer>> mRandomHeight = new SparseArray<>();

    private final ArrayList<Integer> mLinesHeight = new ArrayList<>();
    /**
     * Number of bars that fit the measured width; at 0 onDraw draws nothing.
     */
    private int mLineNum;
    private Random rand;
    /**
     * Horizontal step from one bar to the next: the stroke width plus the gap.
     */
    private int mOneWidth = 0;
    private int mIntervalDefault;

    public AudioAnimationView(Context context) {
        super(context);
        init();
    }

    public AudioAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rand = new Random();
        mDimensionD2 = getContext().getResources().getDimensionPixelSize(R.dimen.dp2);
        mHalfLineWidth = mDimensionD2 / 2;
        mIntervalDefault = getContext().getResources().getDimensionPixelSize(R.dimen.dp4);
        mOneWidth = mDimensionD2 + mIntervalDefault;
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setColor(BACK_COLOR);
        mBackPaint.setStrokeWidth(mDimensionD2);
        // Round caps extend each line by half a stroke beyond its two end points.
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);

        mFrontPaint = new Paint();
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setColor(FRONT_COLOR);
        mFrontPaint.setStrokeWidth(mDimensionD2);
        mFrontPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLinesHeight.clear();
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        final int remainder = measuredWidth % mOneWidth;
        mLineNum = measuredWidth / mOneWidth;
        if (mLineNum == 0) {
            return;
        }
        if (remainder > 0) {
            // With a 4px stroke and 8px gap the step is 12; a 100px width gives 8 bars and
            // remainder 4, so the offset is (4 + 8) / 2 = 6, which centers the row because the
            // last bar has no gap after it.
            mXOffset = (remainder + mIntervalDefault) / 2;
        }
        final ArrayList<Integer> cachedHeights = mRandomHeight.get(mLineNum);
        // Cached heights taller than this view allows are drawn afresh (and cached in their place).
        if (cachedHeights != null && cachedHeights.size() > 0 && Collections.max(cachedHeights) <= measuredHeight - mDimensionD2 * 4) {
            mLinesHeight.addAll(cachedHeights);
            return;
        }
        // Heights run from one stroke up to this value; a 40px view with a 4px stroke gives 4 to
        // 24.
        final int maxHeight = measuredHeight - mDimensionD2 * 4;
        for (int line = 0; line < mLineNum; line++) {
            final int randNumber = rand.nextInt(maxHeight - mDimensionD2 + 1) + mDimensionD2;
            mLinesHeight.add(randNumber);
        }
        // A copy is cached so that clearing mLinesHeight on the next measure leaves the shared
        // list intact.
        mRandomHeight.put(mLineNum, new ArrayList<>(mLinesHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int width = getWidth();
        int curLine;
        if (currentProgress == 0) {
            curLine = 0;
        } else if (currentProgress == 100) {
            curLine = mLineNum;
        } else {
            // For width 100, step 12 and progress 50, currentWidth is 50, giving 4 whole steps and
            // surplus 2; 2 is not above the 4px stroke, so 4 bars are colored.
            final int currentWidth = width * currentProgress / 100;
            curLine = currentWidth / mOneWidth;
            final int surplus = currentWidth % mOneWidth;
            if (surplus > mDimensionD2) {
                curLine++;
            }
        }

        for (int i = 0; i < mLineNum; i++) {
            // Each bar is centered vertically, and pointX is its center line.
            final int topY = (height - mLinesHeight.get(i)) / 2;
            final int bottomY = mLinesHeight.get(i) + topY;
            final int pointX = i * mOneWidth + mHalfLineWidth + mXOffset;
            if (i >= curLine) {
                canvas.drawLine(pointX, topY, pointX, bottomY, mBackPaint);
            } else {
                canvas.drawLine(pointX, topY, pointX, bottomY, mFrontPaint);
            }
        }
    }

    /**
     * The range annotation is checked only by lint; any int is stored as given.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.currentProgress = progress;
        invalidate();
    }


}
