/*
 * Shows a presence indicator made of a small circular colour dot followed by a label, laid out in
 * a row and centred vertically. init builds both children once, with a gray dot, a white border,
 * white text and a default label. Each change method then replaces the dot colour and the label
 * together, taking the colour as an int, a resource id or a hex string. setTextColor recolours
 * only the label.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ykf.cc.dimens.R;

public class StatusView extends LinearLayout {
    private CircleImageView statusIcon;
    private TextView statusText;

    public StatusView(Context context) {
        super(context);
        init();
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        statusIcon = new CircleImageView(getContext());
        statusIcon.setBorderWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp1));
        statusIcon.setBorderColor(Color.WHITE);
        statusText = new TextView(getContext());
        int iconSize = getResources().getDimensionPixelSize(R.dimen.dp10);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // Gray is the colour before any change method is called, paired with the default label set
        // below.
        statusIcon.setCircleBackgroundColor(Color.GRAY);
        addView(statusIcon, iconParams);

        statusText.setTextColor(Color.WHITE);
        float textSize = getResources().getDimensionPixelSize(R.dimen.sp12);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This margin is in raw pixels, not scaled by density like the other sizes.
        textParams.bottomMargin = 2;
        textParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp6));
        statusText.setText("离线");
        addView(statusText, textParams);
    }

    public void changeStatus(@NonNull String text, @ColorInt int color) {
        statusIcon.setCircleBackgroundColor(color);
        statusText.setText(text);
    }

    public void changeStatusResource(@NonNull String text, @ColorRes int colorId) {
        statusIcon.setCircleBackgroundColorResource(colorId);
        statusText.setText(text);
    }

    public void changeStatusColorHex(@NonNull String text, @NonNull String colorHex) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string before
        // anything is set, so neither the dot nor the label changes.
        statusIcon.setCircleBackgroundColor(Color.parseColor(colorHex));
        statusText.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        statusText.setTextColor(color);
    }
}
