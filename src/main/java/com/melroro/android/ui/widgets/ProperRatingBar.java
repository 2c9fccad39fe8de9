/*
 * Adds five ImageViews in a horizontal row and repaints them from a stored double: star i is lit
 * when i is below the rounded rating, so 3.5 rounds to 4 and lights the first four. getRating
 * returns the stored double, not the rounded star count.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating rounded to whole stars. When clickable
 * (android:clickable="true"), a tap sets the rating to the tapped star, 1 to 5.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private double rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            addView(new ImageView(context));
        }
        // Sets every star to its off image before any rating is given.
        setRating(0);
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating)
                    ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger release, and only while the bar has a width, since the width is the
        // divisor.
        if (isClickable() && event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a star: on a 500 px bar a release at x=230 gives 230*5/500=2.3, truncated
            // to 2, plus 1 = star 3. The clamp keeps touches beyond either edge at 1 or 5.
            setRating(Math.max(1, Math.min(STARS, (int) (event.getX() * STARS / getWidth()) + 1)));
        }
        return super.onTouchEvent(event);
    }
}
