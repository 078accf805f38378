/*
 * Shows a single placeholder image for an empty result, an empty search or an error. Each setter
 * makes the view visible and swaps the drawable, and nothing here hides it again. Every
 * constructor sets FIT_XY, so the drawable is stretched to the view's bounds regardless of its
 * aspect ratio.
 */
package ykf.cc.agent.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ykf.cc.agent.ui.R;

public class StateView extends AppCompatImageView {
    public StateView(@NonNull Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setNoData() {
        setVisibility(VISIBLE);
        setImageResource(R.drawable.kf_placeholder_no_data);
    }

    public void setNoSearchData() {
        setVisibility(VISIBLE);
        setImageResource(R.drawable.kf_placeholder_search_no_result);
    }

    public void setErrorData() {
        setVisibility(VISIBLE);
        setImageResource(R.drawable.kf_placeholder_no_page);
    }
}
