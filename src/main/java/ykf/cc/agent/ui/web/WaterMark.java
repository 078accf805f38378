/*
 * Tiles a rotated text watermark across the layout's own drawing area, so the text shows under any
 * child views. The constructors first set default values in initDefaultParams, then replace them
 * with any XML attributes (clamping or wrapping some of them), and then build the one Paint that
 * onDraw reuses. Setters update the fields and that Paint, and they request a redraw only when
 * there is text to show. Nothing is drawn while markText is null or empty.
 */
package ykf.cc.agent.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ykf.cc.agent.ui.R;

/**   
 * Description: 水印布局控件
 * @Name: WaterMark
 */  
public class WaterMark extends FrameLayout {

    private String markText;//水印文本
    @ColorInt
    private int markColor;//水印颜色
    private int markTextSize;//水印文字大小
    private int markRotation;//水印旋转角度
    private int widthSpacing;//水印间隔
    private int heightSpacing;//水印间隔
    private int strokeWidth;//水印线的宽度
    private int markAlpha;//水印透明度

    /**
     * These are static, so every instance shares them, and each construction recomputes them from
     * its own context's scaledDensity.
     */
    private static int MIN_SIZE;//最小字体
    private static int MAX_SIZE;//最大字体

    /**
     * This paint is created once in initPaint and then changed in place by the setters, so onDraw
     * always measures and draws with the latest size, colour and alpha.
     */
    private Paint mPaint;

    public WaterMark(@NonNull Context context) {
        this(context , null);
    }

    public WaterMark(@NonNull Context context , @Nullable AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public WaterMark(@NonNull Context context , @Nullable AttributeSet attrs , int defStyleAttr) {
        this(context , attrs , defStyleAttr , 0);
    }

    @SuppressLint("NonConstantResourceId")
    public WaterMark(@NonNull Context context , @Nullable AttributeSet attrs , int defStyleAttr , int defStyleRes) {
        super(context , attrs , defStyleAttr , defStyleRes);
        // Defaults must be set before the attribute loop, because several branches use the current
        // field value as their fallback and MIN_SIZE/MAX_SIZE are needed for clamping.
        initDefaultParams(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs , R.styleable.WaterMark);
        // getIndexCount only covers attributes that are set in XML, so any attribute left out
        // keeps its default from initDefaultParams, for example a rotation of -50.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0 ; i < indexCount ; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.WaterMark_markColor) {
                markColor = typedArray.getColor(index , Color.BLACK);
            } else if (index == R.styleable.WaterMark_markText) {
                markText = typedArray.getString(index);
            } else if (index == R.styleable.WaterMark_markTextSize) {
                markTextSize = typedArray.getDimensionPixelSize(index , markTextSize);
                // The size is clamped to the range MIN_SIZE..MAX_SIZE. At a scaledDensity of 2,
                // those limits are 36 and 64 px, so 20 px becomes 36 and 100 px becomes 64.
                if (markTextSize <= MIN_SIZE) {
                    markTextSize = MIN_SIZE;
                } else {
                    markTextSize = Math.min(markTextSize , MAX_SIZE);
                }
            } else if (index == R.styleable.WaterMark_markRotation) {
                markRotation = typedArray.getInt(index , markRotation);
                // An explicit 0 becomes -30. After that, Java's sign-keeping remainder wraps the
                // value: -30 stays -30, 75 becomes 15, and -70 becomes -10.
                if (markRotation == 0) {
                    markRotation = -30;
                }
                markRotation = markRotation % 60;
            } else if (index == R.styleable.WaterMark_markAlpha) {
                markAlpha = typedArray.getInt(index , markAlpha);
                // A zero or negative alpha falls back to 30, and values above 255 wrap around, so
                // 300 becomes 44.
                if (markAlpha <= 0) {
                    markAlpha = 30;
                }
                markAlpha = markAlpha % 256;
            } else if (index == R.styleable.WaterMark_markWidthSpacing) {
                widthSpacing = typedArray.getDimensionPixelSize(index , widthSpacing);
            } else if (index == R.styleable.WaterMark_markHeightSpacing) {
                heightSpacing = typedArray.getDimensionPixelSize(index , heightSpacing);
            } else if (index == R.styleable.WaterMark_markStrokeWidth) {
                // This is read as a plain integer rather than a dimension, so the number is used
                // directly as pixels. It falls back to 4.
                strokeWidth = typedArray.getInt(index , 4);
            }
        }
        // Recycling returns the array to the framework's pool, so it must come after the last
        // read.
        typedArray.recycle();
        // The paint is built only now, so that it picks up the values from XML instead of the
        // defaults.
        initPaint();
    }

    /**
     * Description: 初始化水印属性默认值
     *
     * @param context 上下文
     */
    private void initDefaultParams(Context context) {
        // Example: 32 sp at a scaledDensity of 2.0 gives 64.5, which truncates to 64 px.
        MAX_SIZE = sp2Px(context , 32);
        MIN_SIZE = sp2Px(context , 18);

        markColor = Color.BLACK;
        markAlpha = 30;
        // The text starts at the smallest allowed size, so a layout with no size attribute uses 18
        // sp.
        markTextSize = MIN_SIZE;
        strokeWidth = 4;

        widthSpacing = dp2px(context , 60);
        heightSpacing = dp2px(context , 70);

        markRotation = -50;
    }

    /**
     * Description: 创建水印画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(markTextSize);
        mPaint.setColor(markColor);
        // setAlpha must follow setColor, because setColor also replaces the alpha with the
        // colour's own alpha channel.
        mPaint.setAlpha(markAlpha);
        mPaint.setStrokeWidth(strokeWidth);
        // A ViewGroup skips its own onDraw unless it has a background or drawing has been enabled,
        // so a transparent background is what makes the watermark draw at all.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Description: 设置水印文本,更新重绘
     *
     * @param markText 文字文本
     */
    public void setMarkText(@NonNull String markText) {
        // This redraws even when the text is empty, so clearing the text also clears the marks on
        // screen.
        this.markText = markText;
        invalidate();
    }

    /**
     * Description: 设置水印文字颜色
     *
     * @param markColor {@link ColorInt}
     */
    public void setMarkColor(@ColorInt int markColor) {
        this.markColor = markColor;
        // The alpha is applied again because setColor has just overwritten it with the new
        // colour's alpha.
        mPaint.setColor(markColor);
        mPaint.setAlpha(markAlpha);
        // With no text there is nothing to repaint, and the new value takes effect on the next
        // draw.
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    /**
     * Description: 设置水印透明度（当前不生效）
     *
     * @param markAlpha 0-255
     */
    public void setMarkAlpha(@IntRange(from = 0, to = 255) int markAlpha) {
    }

    /**
     * Description: 设置水印字体大小
     *
     * @param markTextSize 大小，像素px
     */
    public void setMarkTextSize(int markTextSize) {
        // This uses the same clamping as the XML path. The value is in pixels, and the paint's
        // size is updated immediately.
        if (markTextSize <= MIN_SIZE) {
            this.markTextSize = MIN_SIZE;
        } else {
            this.markTextSize = Math.min(markTextSize , MAX_SIZE);
        }
        mPaint.setTextSize(this.markTextSize);
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    /**
     * Description: 设置水印旋转角度
     *
     * @param markRotation 30 ~ 60
     */
    public void setMarkRotation(@IntRange(from = 30, to = 60) int markRotation) {
        // The value is stored as given and used in degrees by canvas.rotate on the next draw.
        this.markRotation = markRotation;
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    /**
     * Description: 设置水印宽度间距
     *
     * @param widthSpacing 间距
     */
    public void setWidthSpacing(int widthSpacing) {
        // A zero or negative spacing is ignored and the previous spacing is kept.
        if (widthSpacing <= 0) {
            return;
        }
        this.widthSpacing = widthSpacing;
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    /**
     * Description: 设置水印高度间距
     *
     * @param heightSpacing 间距
     */
    public void setHeightSpacing(int heightSpacing) {
        // A zero or negative spacing is ignored and the previous spacing is kept.
        if (heightSpacing <= 0) {
            return;
        }
        this.heightSpacing = heightSpacing;
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    /**
     * Description: 设置水印笔画宽度
     *
     * @param strokeWidth 宽度，像素px
     */
    public void setStrokeWidth(int strokeWidth) {
        // A non-positive width is ignored, and a valid one also updates the shared paint.
        if (strokeWidth <= 0) {
            return;
        }
        this.strokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        if (TextUtils.isEmpty(markText)) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(markText)) {
            canvas.save();
            int measuredWidth = getWidth();
            int measuredHeight = getHeight();
            // The rows run down to the diagonal length so that the rotated pattern reaches past
            // the view's edges. For example, a 1080×1920 view gives sqrt(4852800), which truncates
            // to 2202.
            int diagonalDistance = (int) Math.sqrt(measuredWidth * measuredWidth + measuredHeight * measuredHeight);

            float textWidth = mPaint.measureText(markText);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // The row height runs from the font's top to its bottom. This is added to
            // heightSpacing to get the vertical step between baselines.
            float textHeight = fontMetrics.bottom - fontMetrics.top;

            // The canvas rotates about the view's centre; shifting right by 1 halves the width and
            // height.
            canvas.rotate(markRotation , measuredWidth >> 1 , measuredHeight >> 1);

            int repeatCount = 0;
            // y is an int, so each compound addition truncates the float step. For example, a step
            // of 21.7 + 70 advances y by 91.
            for (int y = 0 ; y <= diagonalDistance ; y += textHeight + heightSpacing) {
                // % binds before *, so even rows start at -width and odd rows start one text width
                // further right, which staggers the rows.
                float startX = -measuredWidth + repeatCount++ % 2 * textWidth;
                // x runs from left of the view to twice its width, so the rotated rows still cover
                // the corners.
                for (float x = startX ; x < measuredWidth << 1 ; x += textWidth + widthSpacing) {
                    canvas.drawText(markText , x , y , mPaint);
                }
            }
            // Restoring drops the rotation, so later drawing, such as child views, is not rotated.
            canvas.restore();
        }
    }

    /**
     * Description: dp单位转换px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px 值
     */
    private int dp2px(Context context , float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 70 dp at a density
        // of 2.625 gives 183.75 + 0.5, which becomes 184.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Description: sp单位转换成px
     *
     * @param context 上下文
     * @param spValue sp值
     * @return px 值
     */
    private int sp2Px(Context context , float spValue) {
        // This uses scaledDensity, so the result follows the user's font-size setting as well as
        // the screen density.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

}
