package ykf.cc.agent.ui.widget.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A read-only row of five stars. setRating lights one star per point, so 3 lights the first
 * three and 0 lights none.
 */
public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.star_off);
            addView(star);
        }
    }

    public void setRating(float rating) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }
}
