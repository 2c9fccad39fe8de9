/*
 * Shows a collapsible banner for the user's current table request. setCurrentStatus uses the
 * request's final time to decide whether the banner should appear, and hands live requests to an
 * internal status listener. That listener picks the title, subtitle, colours and caret tint for
 * each status. Null requests, past requests and failed, declined, canceled or unrecognised
 * statuses hide the banner. show and hide animate scale and alpha from the top edge and share the
 * isHiding flag, so a show issued during a hide reverses it instead of being ignored. Waiter names
 * for offered requests are looked up one at a time through the app's content provider.
 */
package com.melroro.android.reservationbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ReservationBannerView extends FrameLayout {
    /**
     * Length in milliseconds of both the show and the hide animation.
     */
    private static final int SHOW_HIDE_ANIM_DURATION = 200;
    public final static String LAST_CONFIRMED_ID = "pref_last_confirmed_tr_id";
    /**
     * Accelerating curve used when hiding; the decelerating curve below is used when showing.
     */
    public final static FastOutLinearInInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
    private final LinearOutSlowInInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
    /**
     * Holds the last status passed to setCurrentStatus, and is cleared to an empty string whenever
     * a past or null request hides the banner.
     */
    private String currentStatus = "resolved";
    private ImageView caretView;
    private TextView titleTextView;
    private TextView subTextView;
    /**
     * True only while a hide animation runs: set in that animation's start callback and cleared on
     * cancel or end. Both show and hide read it.
     */
    boolean isHiding = false;

    public ReservationBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the banner layout without attaching it, then adds it as this FrameLayout's first
     * child. That is why later code reaches the layout's background through getChildAt(0).
     */
    private void init(final Context context, final AttributeSet set) {
        final View root = LayoutInflater.from(context).inflate(R.layout.view_reservation_banner, (ViewGroup) getRootView(), false);
        titleTextView = (TextView) root.findViewById(R.id.view_reservation_banner_title_tv);
        subTextView = (TextView) root.findViewById(R.id.view_reservation_banner_sub_tv);

        caretView = (ImageView) root.findViewById(R.id.view_reservation_banner_caret_iv);
        addView(root);
    }

    /**
     * finalWhen is in seconds and is scaled to milliseconds, and the request is shown only while
     * that time is still ahead of the clock. For example, finalWhen 1000 becomes 1,000,000 ms; any
     * current time past that makes the difference non-negative, so the banner hides.
     */
    public void setCurrentStatus(final TableRequest request, Waiter waiter, Restaurant restaurant) {
        if (request != null) {
            if (System.currentTimeMillis() - (request.finalWhen * 1000L) < 0) {
                currentStatus = request.status;
                statusChangeListener.onStatusChanged(request, restaurant);
            } else {
                // An expired request clears the status and hides the banner.
                currentStatus = "";
                hide();
            }
        } else {
            currentStatus = "";
            hide();
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

    public void setSubTitle(String title) {
        subTextView.setText(title);
    }

    public String getSubTitle() {
        return subTextView.getText().toString();
    }

    /**
     * Maps each status string to a banner appearance, and only receives requests whose final time
     * is still in the future.
     */
    private OnStatusChangeListener statusChangeListener = new OnStatusChangeListener() {


        @Override public void onStatusChanged(TableRequest request, Restaurant restaurant) {
            final Resources resources = getResources();
            switch (request.status) {
                case "offered":
                    if (getVisibility() != View.VISIBLE) {
                        show();
                    }
                    String title = null;
                    int subtitleId = 0;
                    // Only the newest history entry drives the offered text, so the list must hold
                    // at least one entry.
                    TableRequest.History lastHistory = request.historyList.get(request.historyList.size() - 1);
                    if (lastHistory.data != null) {
                        Context context = getContext();
                        // When the offer has both a target waiter and a proposed time, the time is
                        // rendered in the request's own time zone, falling back to the device zone
                        // when none is given.
                        if (lastHistory.data.waiterId != null && lastHistory.data.waiterId >= 0 && lastHistory.data.when != null && lastHistory.data.when > 0) {
                            Waiter changeToWaiter = getWaiter(lastHistory.data.waiterId);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(lastHistory.data.when * 1000L);
                            TimeZone timeZone = request.timezone != null ? TimeZone.getTimeZone(request.timezone) : TimeZone.getDefault();
                            calendar.setTimeZone(timeZone);
                            String time = DateUtil.parseTime(calendar.getTimeInMillis(), timeZone);
                            Waiter fromWaiter = getWaiter(request.waiterId);
                            String waiterChangeToName;
                            // A waiter id with no matching row still gives readable text through
                            // this fallback name.
                            if (changeToWaiter == null) {
                                waiterChangeToName = "another waiter";
                            } else {
                                waiterChangeToName = changeToWaiter.firstName;
                            }
                            // Without the original waiter, the time-only template is used.
                            // Otherwise the template takes three arguments: the original waiter's
                            // name, the new waiter's name and the time.
                            if (fromWaiter == null) {
                                String message = context.getString(R.string.title_waiter_time_offered_reservation_banner_view);
                                title = String.format(message, time);
                            } else {
                                String message = context.getString(R.string.title_all_offered_reservation_banner_view);
                                title = String.format(message, fromWaiter.firstName, waiterChangeToName, time);
                            }
                            // An offer with both a new waiter and a new time gets the confirm
                            // subtitle, unlike the info subtitle used by the two partial cases
                            // below.
                            subtitleId = R.string.subtitle_offered_confirm_reservation_banner_view;
                        } else if (lastHistory.data.waiterId != null && lastHistory.data.waiterId >= 0) {
                            Waiter fromWaiter = getWaiter(request.waiterId);
                            Waiter changeToWaiter = getWaiter(lastHistory.data.waiterId);
                            String waiterChangeToName;
                            if (changeToWaiter == null) {
                                waiterChangeToName = "another waiter";
                            } else {
                                waiterChangeToName = changeToWaiter.firstName;
                            }
                            String message = context.getString(R.string.title_time_offered_reservation_banner_view);
                            // With no known original waiter, the title is blank; the subtitle and
                            // colours are still set for the offered state.
                            title = fromWaiter == null ? "" : String.format(message, fromWaiter.firstName, waiterChangeToName);
                            subtitleId = R.string.subtitle_offered_info_reservation_banner_view;
                        } else if (lastHistory.data.when != null && lastHistory.data.when > 0) {
                            String time = DateUtil.parseTime(lastHistory.data.when * 1000L);
                            String message = context.getString(R.string.title_waiter_time_offered_reservation_banner_view);
                            title = String.format(message, time);
                            subtitleId = R.string.subtitle_offered_info_reservation_banner_view;
                        }
                    } else {
                        title = "";
                    }

                    titleTextView.setText(title);
                    titleTextView.setTextColor(resources.getColor(R.color.accent));
                    // No subtitle resource was chosen, so leave the subtitle blank
                    if (subtitleId != 0) {
                        subTextView.setText(subtitleId);
                    } else {
                        subTextView.setText("");
                    }
                    subTextView.setTextColor(resources.getColor(R.color.light_gray));
                    // The background colour goes on the inflated layout, not on this FrameLayout.
                    getChildAt(0).setBackground(new ColorDrawable(resources.getColor(R.color.cardPrimary)));
                    // The caret drawable is wrapped so the tint also works on older platform
                    // versions, then set back on the view.
                    Drawable drawable = DrawableCompat.wrap(caretView.getDrawable());
                    DrawableCompat.setTint(drawable, Color.WHITE);
                    caretView.setImageDrawable(drawable);
                    break;
                // Unlike the other shown states, pending makes the banner visible at once, with no
                // animation.
                case "pending":
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                    titleTextView.setText(R.string.title_working_reservation_banner_view);
                    titleTextView.setTextColor(resources.getColor(R.color.accent));
                    subTextView.setText(R.string.subtitle_working_reservation_banner_view);
                    subTextView.setTextColor(resources.getColor(R.color.light_gray));
                    getChildAt(0).setBackground(new ColorDrawable(resources.getColor(R.color.cardPrimary)));
                    drawable = DrawableCompat.wrap(caretView.getDrawable());
                    DrawableCompat.setTint(drawable, Color.WHITE);
                    caretView.setImageDrawable(drawable);
                    break;
                // Open uses the same working text and colours as pending.
                case "open":
                    if (getVisibility() != View.VISIBLE) {
                        show();
                    }
                    titleTextView.setText(R.string.title_working_reservation_banner_view);
                    titleTextView.setTextColor(resources.getColor(R.color.accent));
                    subTextView.setText(R.string.subtitle_working_reservation_banner_view);
                    subTextView.setTextColor(resources.getColor(R.color.light_gray));
                    getChildAt(0).setBackground(new ColorDrawable(resources.getColor(R.color.cardPrimary)));
                    drawable = DrawableCompat.wrap(caretView.getDrawable());
                    DrawableCompat.setTint(drawable, Color.WHITE);
                    caretView.setImageDrawable(drawable);
                    break;
                // Confirmed statuses invert the palette: accent background with black text and a
                // black caret.
                case "taken":
                case "accepted":
                case "resolved":
                    if (getVisibility() != View.VISIBLE) {
                        show();
                    }
                    titleTextView.setText(R.string.title_confirmed_reservation_banner_view);
                    titleTextView.setTextColor(Color.BLACK);
                    subTextView.setText(R.string.subtitle_confirmed_reservation_banner_view);
                    subTextView.setTextColor(Color.BLACK);
                    // This formatted subtitle replaces the plain resource set just before it. It
                    // needs a non-null restaurant and uses finalWhen, scaled from seconds to
                    // milliseconds, along with the party size.
                    subTextView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.subtitle_confirmed_reservation_banner_view), restaurant.name, DateUtil.parseTime(request.finalWhen * 1000L), request.party));
                    getChildAt(0).setBackground(new ColorDrawable(resources.getColor(R.color.accent)));
                    drawable = DrawableCompat.wrap(caretView.getDrawable());
                    DrawableCompat.setTint(drawable, Color.BLACK);
                    caretView.setImageDrawable(drawable);
                    break;
                case "failed":
                case "declined":
                case "canceled":
                // These terminal statuses, and any status not listed above, hide the banner.
                default:
                    hide();
                    break;
            }
        }
    };

    /**
     * Looks up a user row by id through the app content provider and maps the first match to a
     * Waiter. Returns null when the cursor is null or empty, and always closes a non-null cursor.
     */
    private Waiter getWaiter(long id) {
        Uri uri = Uri.parse("content://com.melroro.android.content_provider/users");
        Cursor c = getContext().getContentResolver().query(uri, null, "col_user_id = ?", new String[]{String.valueOf(id)}, null);
        Waiter waiter = null;
        if (c != null) {
            if (c.moveToFirst()) {
                waiter = (Waiter) UserDbContract.mapper(c);
            }
            c.close();
        }
        return waiter;
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(final TableRequest request, final Restaurant restaurant);
    }

    /**
     * Returns early only when the banner is fully shown. A running hide still leaves the view
     * VISIBLE, so isHiding lets this call take over and grow the banner back from its current
     * scale.
     */
    public void show() {
        if (!isHiding && getVisibility() == View.VISIBLE) {
            return;
        }

        // The layout editor runs no animation, so the view jumps straight to its final shown
        // state.
        if (isInEditMode()) {
            setVisibility(View.VISIBLE);
            setPivotY(0f);
            setAlpha(1f);
            setScaleY(1f);
        } else {
            // Cancelling first fires the hide listener's cancel callback, which clears isHiding
            // and stops that listener from setting GONE when it ends.
            animate().cancel();

            // Only a hidden banner restarts from zero scale and zero alpha, with the pivot at the
            // top edge; a partly hidden one animates on from where it is.
            if (getVisibility() != VISIBLE) {
                setPivotY(0f);
                setAlpha(0f);
                setScaleY(0f);
            }

            animate().scaleY(1f).alpha(1f).setDuration(SHOW_HIDE_ANIM_DURATION)
                    .setInterpolator(LINEAR_OUT_SLOW_IN_INTERPOLATOR)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Visibility is set when the animation starts because a hidden banner
                            // stays GONE until then.
                            setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Does nothing while a hide is already running or when the banner is not visible, so repeated
     * calls do not restart the animation.
     */
    public void hide() {
        if (isHiding || getVisibility() != View.VISIBLE) {
            return;
        }

        if (isInEditMode()) {
            setVisibility(View.GONE);
        } else {
            animate().cancel();

            animate().scaleY(0f).alpha(0f).setDuration(SHOW_HIDE_ANIM_DURATION)
                    .setInterpolator(FAST_OUT_LINEAR_IN_INTERPOLATOR)
                    .setListener(new AnimatorListenerAdapter() {
                        // Per-animation flag that tells the end callback whether this hide was cut
                        // short.
                        private boolean mCancelled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            isHiding = true;
                            mCancelled = false;
                            setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mCancelled = true;
                            isHiding = false;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // ViewPropertyAnimator also calls onAnimationEnd after a cancel, so
                            // GONE is applied only when the hide actually finished.
                            isHiding = false;
                            if (!mCancelled) {
                                setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }
}
