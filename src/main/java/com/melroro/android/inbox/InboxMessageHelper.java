/*
 * Builds the one-line inbox text for a table request and one of its history entries. formatMessage
 * first checks whether the session user is the request's original or final waiter and, if so,
 * hands off to formatWaiterMessage; otherwise it switches on the history status to word the
 * message for the diner. Both paths look up local user and restaurant rows through the content
 * provider with getWaiter and getRestaurant. They turn the request's epoch-second times into
 * formatted dates in the request's own time zone, or the device default when it has none, and fill
 * string-resource templates, with fallback words such as "the waiter" when a row is missing
 * locally.
 */
package com.melroro.android.inbox;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.melroro.android.R;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class InboxMessageHelper {

    /**
     * Source of both the string resources and the content resolver, so every lookup and template
     * in this class depends on it.
     */
    Context appContext;

    public InboxMessageHelper(Context context) {
        this.appContext = context;
    }

    /**
     * history.status must not be null, because switching on a null String throws
     * NullPointerException. The result is null for any status not listed below, for "offered" when
     * data has neither a usable waiter id nor a positive time, and for "reviewed" when the session
     * user is neither the diner nor the final waiter.
     */
    public String formatMessage(TableRequest tableRequest, TableRequest.History history) {

        SessionUser sessionUser = SessionManager.getSessionUser();
        // The status cases below therefore only ever word messages for a user who is not the
        // assigned waiter.
        if (tableRequest.waiterId == sessionUser.userId || tableRequest.finalWaiterId == sessionUser.userId) {
            // The current session is the currently assigned waiter for this tr
            return formatWaiterMessage(tableRequest, history);
        }

        String message = null;

        Resources resources = appContext.getResources();

        switch (history.status) {

            case "open":
                // getWaiter returns null when no local user row exists, and that null picks the
                // template without a waiter name below.
                Waiter w = getWaiter(tableRequest.waiterId);
                Restaurant restaurant = getRestaurant(tableRequest.restaurantId);

                Calendar c = Calendar.getInstance();
                // Times are stored in epoch seconds; for example 1500000000 becomes 1500000000000
                // ms, and the long literal keeps the product in long arithmetic.
                c.setTimeInMillis(tableRequest.when * 1000L);

                TimeZone tz;
                if (tableRequest.timezone != null) {
                    // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so
                    // an unknown zone string yields GMT times rather than an error.
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                // Changing the calendar's zone does not change getTimeInMillis, so the zone only
                // affects the text because tz is also passed to parseTime.
                c.setTimeZone(tz);
                String date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                // The templates take the restaurant and the date, after the waiter's first name
                // when there is one.
                if (w == null) {
                    message = resources.getString(R.string.format_inbox_open_wo_waiter);
                    // Without a waiter the template takes only the restaurant name and date; "the
                    // restaurant" stands in when the restaurant row is not stored locally.
                    message = String.format(message, restaurant != null ? restaurant.name : "the restaurant", date);
                } else {
                    message = resources.getString(R.string.format_inbox_open);
                    message = String.format(message, w.firstName, restaurant != null ? restaurant.name : "the restaurant", date);
                }

                break;

            // "pending" repeats the "open" lookups and templates exactly, so both statuses read
            // the same to the diner.
            case "pending":

                w = getWaiter(tableRequest.waiterId);
                restaurant = getRestaurant(tableRequest.restaurantId);

                c = Calendar.getInstance();
                c.setTimeInMillis(tableRequest.when * 1000L);

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                c.setTimeZone(tz);
                date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                if (w == null) {
                    message = resources.getString(R.string.format_inbox_open_wo_waiter);
                    message = String.format(message, restaurant != null ? restaurant.name : "the restaurant", date);
                } else {
                    message = resources.getString(R.string.format_inbox_open);
                    message = String.format(message, w.firstName, restaurant != null ? restaurant.name : "the restaurant", date);
                }
                break;

            case "offered":

                // A history entry without data gives an empty message rather than null.
                if (history.data == null) {

                    message = "";

                } else if ((history.data.waiterId != null && history.data.waiterId >= 0) && (history.data.when != null && history.data.when > 0)) {
                    // Offered to another waiter at a new time
                    Waiter offeredWaiter = getWaiter(history.data.waiterId);

                    c = Calendar.getInstance();
                    c.setTimeInMillis(history.data.when * 1000);

                    if (tableRequest.timezone != null) {
                        tz = TimeZone.getTimeZone(tableRequest.timezone);
                    } else {
                        tz = TimeZone.getDefault();
                    }
                    c.setTimeZone(tz);
                    date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                    // The request's original waiter decides the wording: with a known name the
                    // template mentions both waiters and the new time, otherwise only the offered
                    // waiter and the time.
                    Waiter oldWaiter = getWaiter(tableRequest.waiterId);
                    String wName;
                    if (offeredWaiter == null) {
                        wName = "another waiter";
                    } else {
                        wName = offeredWaiter.firstName;
                    }

                    if (oldWaiter == null) {
                        message = resources.getString(R.string.format_inbox_waiter_offered_time_waiter);
                        message = String.format(message,  wName, date);
                    } else {
                        message = resources.getString(R.string.format_inbox_offered_all);
                        message = String.format(message, oldWaiter.firstName, wName, date);
                    }

                } else if (history.data.waiterId != null && history.data.waiterId >= 0) {
                    // Offered to another waiter
                    Waiter oldWaiter = getWaiter(tableRequest.waiterId);

                    // A missing local row for the offered waiter is worded as "another waiter".
                    Waiter offeredWaiter = getWaiter(history.data.waiterId);
                    String wName;
                    if (offeredWaiter == null) {
                        wName = "another waiter";
                    } else {
                        wName = offeredWaiter.firstName;
                    }

                    if (oldWaiter == null) {

                        c = Calendar.getInstance();
                        // This branch runs only when data.when is null or not positive. Such values
                        // fall back to the request's original time.
                        c.setTimeInMillis((history.data.when != null && history.data.when > 0 ? history.data.when * 1000L : tableRequest.when * 1000L));

                        if (tableRequest.timezone != null) {
                            tz = TimeZone.getTimeZone(tableRequest.timezone);
                        } else {
                            tz = TimeZone.getDefault();
                        }
                        c.setTimeZone(tz);

                        date = DateUtil.parseTime(c.getTimeInMillis(), tz);
                        message = resources.getString(R.string.format_inbox_waiter_offered_time_waiter);
                        message = String.format(message,  wName, date);
                    } else {
                        // With a known original waiter this template names both waiters and
                        // carries no date.
                        message = resources.getString(R.string.format_inbox_offered_waiter);
                        message =  String.format(message, oldWaiter.firstName, wName);
                    }

                } else if (history.data.when != null && history.data.when > 0) {
                    // Offered at a new time
                    Waiter oldWaiter = getWaiter(tableRequest.waiterId);

                    // The one-argument parseTime is used here, so the request's time zone is not
                    // passed for this case.
                    date = DateUtil.parseTime(history.data.when * 1000);

                    if (oldWaiter != null) {
                        message = resources.getString(R.string.format_inbox_offered_time_waiter);
                        message =  String.format(message, oldWaiter.firstName, date);
                    } else {
                        message = resources.getString(R.string.format_inbox_offered_time);
                        message =  String.format(message, date);
                    }
                }

                break;

            case "accepted":
                // "accepted", "resolved" and "taken" all read the final waiter and fill
                // format_inbox_resolved with only that first name, or "the waiter" when no local
                // row exists.
                Waiter oldWaiter = getWaiter(tableRequest.finalWaiterId);

                c = Calendar.getInstance();
                c.setTimeInMillis(tableRequest.finalWhen * 1000L);

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                c.setTimeZone(tz);
                date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                message = resources.getString(R.string.format_inbox_resolved);

                if (oldWaiter == null) {
                    message = String.format(message, "the waiter");
                } else {
                    message = String.format(message, oldWaiter.firstName);
                }

                break;

            case "resolved":
                oldWaiter = getWaiter(tableRequest.finalWaiterId);

                c = Calendar.getInstance();
                c.setTimeInMillis(tableRequest.finalWhen * 1000L);

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                c.setTimeZone(tz);
                date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                message = resources.getString(R.string.format_inbox_resolved);

                if (oldWaiter == null) {
                    message = String.format(message, "the waiter");
                } else {
                    message = String.format(message, oldWaiter.firstName);
                }

                break;

            case "taken":
                oldWaiter = getWaiter(tableRequest.finalWaiterId);

                c = Calendar.getInstance();
                c.setTimeInMillis(tableRequest.finalWhen * 1000L);

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                c.setTimeZone(tz);
                date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                message = resources.getString(R.string.format_inbox_resolved);

                if (oldWaiter == null) {
                    message = String.format(message, "the waiter");
                } else {
                    message = String.format(message, oldWaiter.firstName);
                }

                break;

            case "failed":
                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }

                // The calendar starts at the current moment in the request's zone, and the day and
                // year must be read before setTimeInMillis replaces it, or the request would be
                // compared with itself.
                c = Calendar.getInstance(tz);
                // "today" is decided by comparing year and day-of-year in the request's zone.
                int today = c.get(Calendar.DAY_OF_YEAR);
                int thisYear = c.get(Calendar.YEAR);
                c.setTimeInMillis(tableRequest.finalWhen * 1000L);
                // The calendar is already in tz, so the day-of-year read next is the request's
                // local day.
                c.setTimeZone(tz);
                int trDate = c.get(Calendar.DAY_OF_YEAR);

                // Both fields must match: day 45 now and day 45 of the previous year share a
                // day-of-year but differ in year, so the full date is used instead of "today".
                boolean sameDay = today == trDate && thisYear == c.get(Calendar.YEAR);

                if (sameDay) {
                    date = "today";
                } else {
                    date = DateUtil.parseTime(c.getTimeInMillis(), tz);
                }

                message = resources.getString(R.string.format_inbox_failed);
                // The failed template takes a single value, either "today" or the formatted final
                // time.
                message = String.format(Locale.getDefault(), message, date);
                break;

            // "declined" repeats the "failed" logic and template, so the diner sees identical text
            // for both.
            case "declined":

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }

                c = Calendar.getInstance(tz);
                today = c.get(Calendar.DAY_OF_YEAR);
                thisYear = c.get(Calendar.YEAR);
                c.setTimeInMillis(tableRequest.finalWhen * 1000L);
                c.setTimeZone(tz);
                trDate = c.get(Calendar.DAY_OF_YEAR);

                sameDay = today == trDate && thisYear == c.get(Calendar.YEAR);

                if (sameDay) {
                    date = "today";
                } else {
                    date = DateUtil.parseTime(c.getTimeInMillis(), tz);
                }

                message = resources.getString(R.string.format_inbox_failed);
                message = String.format(Locale.getDefault(), message, date);
                break;

            case "canceled":
                // A fixed resource string, with no lookups or dates.
                message = resources.getString(R.string.msg_inbox_msg_canceled);
                break;

            case "reviewed":
                SessionUser user = SessionManager.getSessionUser();
                // Whether the note or the rating is shown depends on which party the session user
                // is.
                if (user.userId == tableRequest.userId) {
                    // Current session is the Diner and this is a note from the Waiter
                    Waiter w1 = getWaiter(tableRequest.finalWaiterId);
                    String note = null;
                    if (history.data != null) {
                        note = history.data.note;
                    }
                    if (note != null) {
                        message = String.format(Locale.getDefault(), "%s sent you a note: %s", w1 != null ? w1.firstName : "the waiter", note);
                    } else {
                        message = "";
                    }
                } else if (user.userId == tableRequest.finalWaiterId) {
                    // We are the Waiter and this is a shared rating from the diner
                    double rating = -1;
                    if (history.data != null) {
                        rating = history.data.serviceScore;
                    }
                    User diner = getWaiter(tableRequest.userId);
                    if (rating >= 0) { // There is a serviceScore
                        // The score is truncated, not rounded: 4.7 is shown as 4 out of 5.
                        message = String.format(Locale.getDefault(), "%s has rated you %d out of 5 stars", diner != null ? diner.firstName : "the diner", (int) rating);
                    } else {
                        message = "";
                    }
                }
                break;

        }

        return message;
    }

    /**
     * Waiter-side wording, named after the diner held in tableRequest.userId. Statuses "pending"
     * and "offered" have no case here, so they return null, as does any other unlisted status.
     */
    public String formatWaiterMessage(TableRequest tableRequest, TableRequest.History history) {

        TimeZone tz;
        Calendar c;

        String message = null;

        String date;

        Resources resources = appContext.getResources();

        switch (history.status) {

            case "open":
                // The diner's row is read from the users table through getWaiter, which covers any
                // user id.
                User m = getWaiter(tableRequest.userId);

                c = Calendar.getInstance();
                c.setTimeInMillis(tableRequest.when * 1000L);

                if (tableRequest.timezone != null) {
                    tz = TimeZone.getTimeZone(tableRequest.timezone);
                } else {
                    tz = TimeZone.getDefault();
                }
                c.setTimeZone(tz);
                date = DateUtil.parseTime(c.getTimeInMillis(), tz);

                message = resources.getString(R.string.format_inbox_waiter_open);
                // Without a local diner row the template gets "the diner" and an empty last name.
                message =  String.format(message, m != null ? m.firstName : "the diner", m != null ? m.lastName : "", date);

                break;

            // "taken", "accepted" and "resolved" give the same text built from the diner's first
            // name.
            case "taken":
                m = getWaiter(tableRequest.userId);

                message = resources.getString(R.string.format_inbox_waiter_resolved);
                message =  String.format(message, m != null ? m.firstName : "the diner");

                break;

            case "accepted":
                m = getWaiter(tableRequest.userId);

                message = resources.getString(R.string.format_inbox_waiter_resolved);
                message =  String.format(message, m != null ? m.firstName : "the diner");

                break;

            case "resolved":
                m = getWaiter(tableRequest.userId);

                message = resources.getString(R.string.format_inbox_waiter_resolved);
                message =  String.format(message, m != null ? m.firstName : "the diner");

                break;

            case "canceled":
                message = resources.getString(R.string.msg_inbox_msg_canceled);

                break;

            case "reviewed":

                SessionUser user = SessionManager.getSessionUser();

                if (user.userId == tableRequest.userId) {
                    // Current session is the Diner and this is a note from the Waiter
                    Waiter w1 = getWaiter(tableRequest.finalWaiterId);
                    // The note is read from the first entry of historyList, not from the history
                    // passed in, so that list must be non-empty and its first entry must have
                    // data.
                    String note = tableRequest.historyList.get(0).data.note;
                    if (note != null) {
                        // w1 is dereferenced directly, so the final waiter's user row must exist
                        // locally on this path.
                        message = String.format(Locale.getDefault(), "%s sent you a note: %s", w1.firstName, note);
                    } else {
                        message = "";
                    }
                } else if (user.userId == tableRequest.finalWaiterId) {
                    // We are the Waiter and this is a shared rating from the diner
                    TableRequest.History.Data data = tableRequest.historyList.get(0).data;
                    // With no data on the first history entry, message stays null.
                    if (data != null) {
                        double rating = data.serviceScore;
                        User diner = getWaiter(tableRequest.userId);
                        if (rating >= 0) { // There is a serviceScore
                            message = String.format(Locale.getDefault(), "%s has rated you %d out of 5 stars", diner != null ? diner.firstName : "the diner", (int) rating);
                        } else {
                            message = "";
                        }
                    }
                }
                break;

            case "failed":
                // Unlike the diner-side version, no "today" check is made; finalWhen is always
                // formatted as a full time in the request's zone.
                tz = tableRequest.timezone != null ? TimeZone.getTimeZone(tableRequest.timezone) : TimeZone.getDefault();
                message = resources.getString(R.string.format_inbox_failed);
                message = String.format(Locale.getDefault(), message, DateUtil.parseTime(tableRequest.finalWhen * 1000L, tz));
                break;

            case "declined":
                tz = tableRequest.timezone != null ? TimeZone.getTimeZone(tableRequest.timezone) : TimeZone.getDefault();
                message = resources.getString(R.string.format_inbox_failed);
                message = String.format(Locale.getDefault(), message, DateUtil.parseTime(tableRequest.finalWhen * 1000L, tz));
                break;

        }

        return message;
    }

    /**
     * Queries the users provider by col_user_id, maps only the first matching row, casts it to
     * Waiter and closes the cursor. Returns null when the resolver returns no cursor or no row
     * matches.
     */
    private Waiter getWaiter(long waiterId) {

        Cursor c = appContext.getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/users"), null, "col_user_id = ?", new String[]{String.valueOf(waiterId)}, null);
        Waiter waiter = null;

        if (c != null) {
            if (c.moveToFirst()) {
                waiter = (Waiter) UserDbContract.mapper(c);
            }
            c.close();
        }

        return waiter;
    }

    /**
     * Same lookup pattern on the restaurants provider keyed by rest_id, returning null when
     * nothing matches.
     */
    private Restaurant getRestaurant(long restId) {

        Cursor c = appContext.getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?", new String[]{String.valueOf(restId)}, null);
        Restaurant restaurant = null;

        if (c != null) {
            if (c.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(c);
            }
            c.close();
        }

        return restaurant;
    }


}
