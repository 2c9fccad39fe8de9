/*
 * Drives the schedule screen and keeps the shift list held by the session's WaiterManager in step
 * with the server through the Data layer. The view sets the edited shift's times and repeat flag
 * through the setters and then calls updateWaiterSchedule. That method posts the whole list plus
 * the new shift and stores the list locally only on success. deleteWaiterShift removes a shift on
 * the server and then locally, and updateUser reloads the list. Each request runs on the io
 * scheduler, reports back on the main thread, is bound to the fragment lifecycle and holds the
 * Espresso idling count while it runs.
 */
package com.melroro.android.availability;

import android.os.Bundle;
import android.util.SparseArray;

import com.melroro.android.R;
import com.melroro.android.session.Session;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Reads the schedule from the session's WaiterManager and keeps it in step with the server. The
 * shift being edited is held here until updateWaiterSchedule sends it.
 */
public class AvailabilityPresenterImpl implements AvailabilityContract.Presenter {

    /**
     * Number of consecutive days getAvailMap builds, counted from the current day.
     */
    private static final int DAYS = 7;

    AvailabilityContract.View view;
    AvailabilityContract.Data data;

    /**
     * Set by deleteSelected and setScheduleChanged and read back only through isScheduleChanged.
     */
    boolean scheduleChanged;
    int dayOfYear;
    /**
     * Both break values must be non-zero for updateWaiterSchedule to attach a break; todayTo minus
     * todayFrom is the length passed to persistDifference.
     */
    long todayFrom, todayTo, todayBreakFrom, todayBreakTo;
    boolean repeatable;

    public AvailabilityPresenterImpl(AvailabilityContract.View view, AvailabilityContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Writes nothing to the bundle, so the edited shift fields live only in this object.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Reloads the session user from the server and stores its availability.
     */
    @Override
    public void updateUser() {
        // Incremented before subscribing; doOnTerminate decrements it once, when the stream
        // completes or errors.
        EspressoIdlingResource.increment();
        new Session().updateUser()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                .doOnNext(userInfo -> {
                    WaiterManager manager = SessionManager.getWaiterManager();
                    // With no manager the fetched availability is dropped, but the view is still
                    // told to refresh.
                    if (manager != null) {
                        manager.setAvailability(userInfo.availability);
                    }
                    view.onAvailabilitySet();
                })
                .onErrorReturn(throwable -> {
                    // Turning the error into a null item keeps it from reaching subscribe(), which
                    // has no error callback; unlike onError below, no snackbar is shown.
                    Timber.e(throwable, throwable.getMessage());
                    view.showProgress(false);
                    return null;
                })
                .subscribe();
    }

    @Override
    public SparseArray<List<Waiter.Availability>> getAvailMap() {
        WaiterManager manager = SessionManager.getWaiterManager();
        // With no manager the map still gets seven entries, each built from an empty list.
        List<Waiter.Availability> schedule = manager != null ? manager.getAvailability() : new ArrayList<>();
        SparseArray<List<Waiter.Availability>> availMap = new SparseArray<>();
        // calendar moves forward one day per pass from now; start is reused to hold each shift's
        // start time.
        Calendar calendar = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            // Example: if today is day 100, pass 0 asks for day 100 and pass 6 for day 106; YEAR
            // is read on each pass because calendar.add rolls over into the next year.
            List<Waiter.Availability> shifts = AvailabilityUtil.getDayOfYearAvailability(schedule,
                    calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));
            // A weekly shift that started in an earlier week also shows on its weekday.
            for (Waiter.Availability shift : schedule) {
                // from is in seconds and Calendar takes milliseconds; for example, 1700000000
                // becomes 1700000000000.
                start.setTimeInMillis(shift.from * 1000);
                // before() compares full timestamps, and contains() uses the Availability equals,
                // so a shift already returned for that day is not added a second time.
                if (shift.enabled && shift.repeatWeekly && start.before(calendar) && !shifts.contains(shift)
                        && start.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK)) {
                    shifts.add(shift);
                }
            }
            availMap.put(i, shifts);
            // Advancing after put keeps key i equal to i days after today.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return availMap;
    }

    @Override
    public boolean isScheduleChanged() {
        return scheduleChanged;
    }

    @Override
    public void setScheduleChanged(boolean changed) {
        scheduleChanged = changed;
    }

    @Override
    public void deleteSelected(Waiter.Availability availability) {
        // Marked before the request starts, so the flag stays set even if the delete fails.
        scheduleChanged = true;
        deleteWaiterShift(availability);
    }

    /**
     * On success, removes every local shift with the same start and end.
     */
    @Override
    public void deleteWaiterShift(Waiter.Availability availability) {
        view.showProgress(true);
        EspressoIdlingResource.increment();
        data.removeAvailability(availability)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                .doOnNext(response -> {
                    // Matches on equal start and end values rather than on the same object, so
                    // several shifts with equal times are all removed from the list
                    // getAvailability returns.
                    Iterator<Waiter.Availability> iterator = SessionManager.getWaiterManager().getAvailability().iterator();
                    while (iterator.hasNext()) {
                        Waiter.Availability shift = iterator.next();
                        if (shift.from == availability.from && shift.to == availability.to) {
                            iterator.remove();
                        }
                    }
                    view.showProgress(false);
                    view.onAvailabilitySet();
                })
                .onErrorReturn(throwable -> onError(throwable))
                .subscribe();
    }

    /**
     * Sends the whole schedule plus the new shift, with its break when both break times are set.
     */
    @Override
    public void updateWaiterSchedule() {
        // Built from the field values at call time, so the setters must run first; with nothing
        // set, the shift spans 0 to 0.
        Waiter.Availability shift = new Waiter.Availability(todayFrom, todayTo);
        shift.repeatWeekly = repeatable;
        if (todayBreakFrom != 0 && todayBreakTo != 0) {
            shift.breaks = new ArrayList<>();
            shift.breaks.add(new Waiter.Availability.Break(todayBreakFrom, todayBreakTo));
        }
        WaiterManager manager = SessionManager.getWaiterManager();
        // A copy, so the manager's list is not changed unless the request succeeds.
        List<Waiter.Availability> schedule = new ArrayList<>(manager.getAvailability());
        schedule.add(shift);

        UsersApi.AvailabilityApi.Set.Request request = new UsersApi.AvailabilityApi.Set.Request();
        request.availabilities = schedule;

        view.showProgress(true);
        EspressoIdlingResource.increment();
        data.setAvailability(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                .doOnNext(response -> {
                    // Example: with todayFrom 36000 and todayTo 64800, the view receives 28800
                    // seconds.
                    manager.setAvailability(schedule);
                    view.persistDifference(todayTo - todayFrom);
                    view.showProgress(false);
                    view.onAvailabilitySet();
                })
                .onErrorReturn(throwable -> onError(throwable))
                .subscribe();
    }

    /**
     * Shared error path for delete and save: it logs, hides progress, shows the generic message
     * and returns null. onErrorReturn then emits that null, which the upstream doOnNext never
     * sees.
     */
    private String onError(Throwable throwable) {
        Timber.e(throwable, throwable.getMessage());
        view.showProgress(false);
        view.showSnackBar(view.getContext().getString(R.string.msg_generic_error));
        return null;
    }

    @Override
    public int getDayOfYear() {
        return dayOfYear;
    }

    @Override
    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    @Override
    public long getTodayFrom() {
        return todayFrom;
    }

    @Override
    public void setTodayFrom(long from) {
        todayFrom = from;
    }

    @Override
    public long getTodayTo() {
        return todayTo;
    }

    @Override
    public void setTodayTo(long to) {
        todayTo = to;
    }

    @Override
    public long getTodayBreakFrom() {
        return todayBreakFrom;
    }

    @Override
    public void setTodayBreakFrom(long from) {
        todayBreakFrom = from;
    }

    @Override
    public long getTodayBreakTo() {
        return todayBreakTo;
    }

    @Override
    public void setTodayBreakTo(long to) {
        todayBreakTo = to;
    }

    @Override
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
}
