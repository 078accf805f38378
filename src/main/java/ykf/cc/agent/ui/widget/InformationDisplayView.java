/*
 * Builds a horizontal row with a fixed-width name, a one-line value that fills the remaining
 * width, and an optional trailing image, plus an optional line along the bottom edge. The
 * constructor reads colours, sizes, texts and flags from styled attributes into fields, then init
 * creates the three children in that order and prepares the line paint. Later setters write
 * straight to the child views. onDraw checks enableBottomLine on every pass and creates the paint
 * then if it does not exist yet.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ykf.cc.agent.ui.R;

public class InformationDisplayView extends LinearLayout {

    private TextView tvName, tvValue;

    private String mNameText;

    private String mValueText;

    private final int mNameColor;

    private final int mValueColor;
    private final String mValueHint;

    private int mNameSize;

    private int mValueSize;

    private final int mLineColor;
    private final int mLineWidth;
    private int mNameWidth;
    private final static int DEFAULT_NAME_COLOR = Color.BLACK;
    private final static int DEFAULT_VALUE_COLOR = Color.DKGRAY;
    private final static int DEFAULT_LINE_COLOR = Color.GRAY;
    /**
     * This fallback goes to getDimensionPixelSize, so it is used as raw pixels with no density
     * scaling: the line is one pixel thick on every screen.
     */
    private final static int DEFAULT_LINE_WIDTH = 1;

    private boolean enableBottomLine;
    private boolean showRightArray;
    private final int rightArraySize;
    private Paint paint;
    private ImageView rightArrowImage;
    /**
     * Zero means the attribute was absent, and init then leaves the image without a drawable.
     */
    @DrawableRes
    private int rightArrow;

    public InformationDisplayView(Context context) {
        this(context, null);
    }

    public InformationDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InformationDisplayView);
        mNameColor = typedArray.getColor(R.styleable.InformationDisplayView_idv_name_text_color, DEFAULT_NAME_COLOR);
        mValueColor = typedArray.getColor(R.styleable.InformationDisplayView_idv_value_text_color, DEFAULT_VALUE_COLOR);
        mLineColor = typedArray.getColor(R.styleable.InformationDisplayView_idv_line_color, DEFAULT_LINE_COLOR);
        // These defaults scale with scaledDensity, so they follow the user's font scale. At a
        // scaledDensity of 2.0, 14 gives 28px and the name width of 88 gives 176px.
        int defaultTextSize = defaultTextSize(context, 14);
        int defaultNameWidth = defaultTextSize(context, 88);
        mNameSize = typedArray.getDimensionPixelSize(R.styleable.InformationDisplayView_idv_name_text_size, defaultTextSize);
        mNameWidth = typedArray.getDimensionPixelSize(R.styleable.InformationDisplayView_idv_name_width, defaultNameWidth);
        mValueSize = typedArray.getDimensionPixelSize(R.styleable.InformationDisplayView_idv_value_text_size, defaultTextSize);
        mLineWidth = typedArray.getDimensionPixelSize(R.styleable.InformationDisplayView_idv_line_width, DEFAULT_LINE_WIDTH);
        mNameText = typedArray.getString(R.styleable.InformationDisplayView_idv_name_text);
        mValueText = typedArray.getString(R.styleable.InformationDisplayView_idv_value_text);
        mValueHint = typedArray.getString(R.styleable.InformationDisplayView_idv_value_hint_text);
        enableBottomLine = typedArray.getBoolean(R.styleable.InformationDisplayView_idv_enable_bottom_line, false);
        showRightArray = typedArray.getBoolean(R.styleable.InformationDisplayView_idv_show_right_arrow, false);
        // Unlike the text defaults, this one ignores font scale: 16 at a density of 3.0 gives
        // 48px.
        int defaultArrowSize = defaultSize(context, 16);
        rightArraySize = typedArray.getDimensionPixelSize(R.styleable.InformationDisplayView_idv_right_arrow_size, defaultArrowSize);
        rightArrow = typedArray.getResourceId(R.styleable.InformationDisplayView_idv_right_arrow_src, 0);
        // Every attribute has been read by this point, so the array can be recycled.
        typedArray.recycle();
        // A LinearLayout skips onDraw by default, so without this call the bottom line would never
        // be drawn.
        setWillNotDraw(false);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvName = new AppCompatTextView(getContext());
        // The name gets a fixed width of mNameWidth with no line limit, so a longer name wraps
        // onto more lines instead of pushing the value aside.
        LayoutParams textParams = new LayoutParams(mNameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameSize);
        tvName.setTextColor(mNameColor);
        if (!TextUtils.isEmpty(mNameText)) {
            tvName.setText(mNameText);
        }
        addView(tvName, textParams);

        tvValue = new AppCompatTextView(getContext());
        // Weight 1 gives the value whatever width the name and arrow leave. Gravity END then
        // places its text against the arrow, or against the right edge when the arrow is gone.
        LayoutParams textValueParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueSize);
        tvValue.setTextColor(mValueColor);
        tvValue.setGravity(Gravity.END);
        tvValue.setLines(1);
        tvValue.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(mValueText)) {
            tvValue.setText(mValueText);
        }
        if (!TextUtils.isEmpty(mValueHint)) {
            tvValue.setHint(mValueHint);
        }
        addView(tvValue, textValueParams);

        rightArrowImage = new ImageView(getContext());
        LayoutParams rightArrowParams = new LayoutParams(rightArraySize, rightArraySize);
        // A GONE child takes no space, so this 8dp margin only applies while the arrow is shown.
        rightArrowParams.setMarginStart(defaultSize(getContext(), 8));
        if (rightArrow != 0) {
            rightArrowImage.setImageResource(rightArrow);
        }
        rightArrowImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(rightArrowImage, rightArrowParams);
        rightArrowImage.setVisibility(showRightArray ? VISIBLE : GONE);
        initBottomLinePaint();
    }

    /**
     * The listener sits on the arrow image alone, so taps elsewhere in the row do not reach it.
     */
    public void setRightArrayOnclickListener(OnClickListener onClickListener) {
        rightArrowImage.setOnClickListener(onClickListener);
    }

    /**
     * The result is the shown text only, never the hint. After setValueText is given null or empty
     * input, it returns an empty string.
     */
    public String getValueText() {
        if (tvValue.getText() != null) {
            return tvValue.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * The paint is built once, and its stroke width and colour come from final fields, so later
     * calls never change them.
     */
    private void initBottomLinePaint() {
        if (enableBottomLine) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(mLineWidth);
                paint.setColor(mLineColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (enableBottomLine) {
            // This covers setEnableBottomLine(true) being called when the line was off at
            // construction and no paint exists yet.
            initBottomLinePaint();
            // The stroke is centred on lineY, so it is lifted by half its width, rounded up, to
            // stay inside the view: a width of 1 gives 1, a width of 3 gives 2.
            final int offset = (int) ((mLineWidth / 2f) + 0.5f);
            int lineY = getHeight() - offset;
            canvas.drawLine(0, lineY, getWidth(), lineY, paint);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values half up: 14 at 2.625 gives 36.75,
     * which becomes 37.
     */
    private int defaultTextSize(Context context, int size) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        float px = size * density;
        return (int) (0.5f + px);
    }

    private int defaultSize(Context context, int size) {
        float density = context.getResources().getDisplayMetrics().density;
        float px = size * density;
        return (int) (0.5f + px);
    }

    /**
     * Null or empty input clears the view, but mNameText changes only when the input is non-empty.
     */
    public void setNameText(String nameText) {
        if (!TextUtils.isEmpty(nameText)) {
            mNameText = nameText;
            tvName.setText(nameText);
        } else {
            tvName.setText("");
        }
    }

    /**
     * This follows the same rule as setNameText: the view is cleared on empty input, and
     * mValueText is updated only for non-empty text.
     */
    public void setValueText(String valueText) {
        if (!TextUtils.isEmpty(valueText)) {
            mValueText = valueText;
            tvValue.setText(valueText);
        } else {
            tvValue.setText("");
        }
    }

    /**
     * The size is in pixels, not sp, because it goes to the view with COMPLEX_UNIT_PX.
     */
    public void setNameTextSize(int size) {
        this.mNameSize = size;
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameSize);
    }

    public void setValueTextSize(int size) {
        this.mValueSize = size;
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueSize);
    }

    public void setEnableBottomLine(boolean enableBottomLine) {
        this.enableBottomLine = enableBottomLine;
        // invalidate makes onDraw run again, which adds or removes the line.
        invalidate();
    }

    public void setShowRightArray(boolean showRightArray) {
        this.showRightArray = showRightArray;
        if (showRightArray) {
            rightArrowImage.setVisibility(VISIBLE);
        } else {
            rightArrowImage.setVisibility(GONE);
        }
    }

    public void setRightArrow(@DrawableRes int rightArrow) {
        // The arrow's visibility stays as it was, so the new drawable only shows after
        // setShowRightArray(true) or the show-arrow attribute.
        rightArrowImage.setImageResource(rightArrow);
    }
}
