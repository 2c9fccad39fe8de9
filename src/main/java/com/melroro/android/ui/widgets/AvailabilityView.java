/*
 * Shows a status icon at the start of a text view, green when available and red when not, with an
 * optional caption built from availability times given in seconds. The constructors read the
 * av_available and av_showText attributes, defaulting to false and true. initialize then wraps the
 * icon and applies that state with no availability. setAvailable and setAvailableList both retint
 * the icon and, when showText is on, format one reused Date with the serving or unavailable
 * pattern.
 */
package com.melroro.android.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.library.models.Waiter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AvailabilityView extends TextView {

    Drawable statusIcon;
    boolean isAvailable = false;
    boolean showText = true;
    long endTimeInMillis = 0;

    /**
     * US locale with a 12-hour clock gives text like "serving until 03:30PM"; the second pattern
     * adds the weekday after a dash.
     */
    private final SimpleDateFormat availFormat = new SimpleDateFormat("'serving until' hh:mmaa", Locale.US);
    private final SimpleDateFormat unavailFormat = new SimpleDateFormat("'unavailable until' hh:mmaa - EEEE", Locale.US);
    /**
     * Reused for every caption; a call that supplies no time leaves whatever was set last.
     */
    private final Date date = new Date();

    public AvailabilityView(Context context) {
        super(context);
        initialize();
    }

    public AvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvailabilityView);
        isAvailable = a.getBoolean(R.styleable.AvailabilityView_av_available, false);
        showText = a.getBoolean(R.styleable.AvailabilityView_av_showText, true);
        a.recycle();
        initialize();
    }

    public AvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvailabilityView, defStyleAttr, 0);
        isAvailable = a.getBoolean(R.styleable.AvailabilityView_av_available, false);
        showText = a.getBoolean(R.styleable.AvailabilityView_av_showText, true);
        a.recycle();
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvailabilityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvailabilityView, defStyleAttr, defStyleRes);
        isAvailable = a.getBoolean(R.styleable.AvailabilityView_av_available, false);
        showText = a.getBoolean(R.styleable.AvailabilityView_av_showText, true);
        a.recycle();
        initialize();
    }

    private void initialize() {
        statusIcon = getResources().getDrawable(R.drawable.ic_status_drawable);
        // Wrapping lets DrawableCompat.setTint recolor the icon on older API levels too.
        statusIcon = DrawableCompat.wrap(statusIcon);

        setAllCaps(false);

        setAvailable(isAvailable, null);
    }

    public void setAvailable(boolean isAvailable, Waiter.Availability todayAvailability) {
        this.isAvailable = isAvailable;
        tintDrawable();

        if (showText) {
            // Times are seconds; the long literal keeps the multiplication from overflowing, which
            // in int math would happen above about 2,147,483 seconds.
            if (isAvailable && todayAvailability != null) {
                date.setTime(todayAvailability.to * 1000L);
            } else if (todayAvailability != null) {
                date.setTime(todayAvailability.from * 1000L);
            }

            // Unavailable with no availability gives the plain "unavailable" text instead of a
            // time.
            setText(isAvailable ? availFormat.format(date) : (todayAvailability != null) ? unavailFormat.format(date) : "unavailable");
        }
    }

    /**
     * Only the first list entry is used: its end time when available, its start time otherwise.
     */
    public void setAvailableList(boolean isAvailable, List<Waiter.Availability> todayAvailabilities) {
        this.isAvailable = isAvailable;
        tintDrawable();

        if (showText) {
            if (isAvailable && todayAvailabilities != null && !todayAvailabilities.isEmpty()) {
                date.setTime(todayAvailabilities.get(0).to * 1000L);
            } else if (todayAvailabilities != null && !todayAvailabilities.isEmpty()) {
                Waiter.Availability availability = todayAvailabilities.get(0);
                // A null first entry leaves the date unchanged, yet the unavailable caption is
                // still shown and the method returns early.
                if (availability != null) {
                    date.setTime(availability.from * 1000L);
                }
                setText(unavailFormat.format(date));
                return;
            }
            // Reached when available, or when the list is null or empty.
            setText(isAvailable ? availFormat.format(date) : (todayAvailabilities != null && !todayAvailabilities.isEmpty()) ? unavailFormat.format(date) : "unavailable");
        }
    }

    private void tintDrawable() {
        DrawableCompat.setTint(statusIcon, (isAvailable ? getResources().getColor(R.color.medium_green) : getResources().getColor(android.R.color.holo_red_dark)));

        // On API 17 and later the icon goes on the start side, which flips in right-to-left
        // layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(statusIcon, null, null, null);
        } else {
            setCompoundDrawables(statusIcon, null, null, null);
        }

        // The padding is 20 raw pixels, not scaled by screen density.
        setCompoundDrawablePadding(20);
    }


}
