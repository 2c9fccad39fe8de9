/*
 * Drives a table-request screen. setRestaurant fetches the full restaurant and hands it to
 * fetchWaiters. fetchWaiters drops rejected and pending-review accounts, then bulk-loads the
 * remaining users. setWaiters removes waiters who are unavailable at the chosen time, and the
 * session user, before passing the list to the view. The shared waiters list is written by those
 * calls and read by getWaiter, onReservationTimeChanged and requestTable. requestTable builds a
 * create request from the stored party size and time, optionally cancels a previous request first,
 * and shows server error messages parsed from the HTTP error body.
 */
package com.melroro.android.table;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.TableSessionUtil;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TableRequestPresenterImpl implements TableRequestContract.TableRequestFragmentBasePresenter {

    TableRequestContract.View view;
    TableRequestContract.Data data;

    @State
    Restaurant restaurant;

    /**
     * This value is sent as is when setPartySize is never called.
     */
    @State
    int partySize = 2;

    @State
    long time;

    /**
     * This is a single-slot array, so setSpecialOccasion overwrites index 0 rather than appending.
     */
    @State
    String[] occasion = new String[1];

    @State
    String notes;

    /**
     * Both fetchWaiters and setRestaurantWaiter create this list as an ArrayList, which
     * onSaveInstanceState relies on when casting it.
     */
    List<Waiter> waiters;

    //status
    private boolean cancelActiveRequest;
    /**
     * setCancelActiveRequest sets this field together with cancelActiveRequest, and only when both
     * are set does requestTable cancel this request before creating a new one.
     */
    private TableRequest activeTableRequest;


    public TableRequestPresenterImpl(final TableRequestContract.View view,
                                     final TableRequestContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            // The list is replaced only when a bundle exists; otherwise whatever list is already
            // held stays.
            waiters = savedInstanceState.getParcelableArrayList("saved_state_waiter");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        // The cast throws ClassCastException if waiters was set to a List that is not an
        // ArrayList.
        outState.putParcelableArrayList("saved_state_waiter", (ArrayList<? extends Parcelable>) waiters);
    }

    @Override
    public void setWaiters(final List<Waiter> waiters) {
        view.showProgress(true);

        // The time is captured now, so a setReservationTime call made while the stream runs does
        // not change the filter.
        final long currentTimeUnix = time;
        // The map step removes entries from the list it receives, so the caller's list is changed
        // in place; fetchWaiters passes this.waiters itself.
        Observable.just(waiters)
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(waiterList -> {
                if (SessionManager.isInitialized()) {
                    long myUserId = SessionManager.getSessionUser().userId;

                    // Iterating from the end keeps indexes valid after a removal; with five
                    // entries, removing index 3 shifts index 4 down to a slot that was already
                    // checked.
                    for (int i = waiterList.size() - 1; i >= 0; i--) {
                        Waiter waiter = waiterList.get(i);
                        // Waiters with null or empty availability are always kept, even the
                        // session user, and no filtering happens at all while the session is
                        // uninitialized.
                        if (waiter.availability != null && !waiter.availability.isEmpty()) {
                            //check if waiter is avail for now.
                            if (!AvailabilityUtil.isAvailable(currentTimeUnix, waiter.availability)
                                    || waiter.userId == myUserId) {
                                waiterList.remove(i);
                            }
                        }
                    }
                }

                Timber.d("Table Request Screen -  %d users after removing fakes",
                    waiterList.size());
                return waiterList;
            })
            .doOnNext(waiterList -> {
                view.showProgress(false);
                this.waiters = waiterList;
            })
            .doOnCompleted(() -> {
                // This runs after the single item from Observable.just, so it sees the filtered
                // list; an empty list is reported as no waiters rather than as an empty list.
                if (this.waiters.size() == 0) {
                    view.onNoWaitersAvailable();
                } else {
                    view.onWaitersFetched(this.waiters);
                }
            })
            .onErrorReturn(throwable -> null)
            .subscribe();
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    private void fakeSchedules(ArrayList<User> backupWaiters) {
        int delta = 60 * 60 * 12;
        for (int i = 0; i < backupWaiters.size(); i++) {
            Waiter waiter = (Waiter) backupWaiters.get(i);
            waiter.availability.clear();

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 10);
            cal.set(Calendar.MINUTE, 30);

            for (int j = 0; j < 7; j++) {
                // Day 0 is today, and each later pass moves the same Calendar forward by one day.
                if (j != 0) {
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }
                long from = cal.getTimeInMillis() / 1000;
                long to = (from + delta);
                Waiter.Availability avail = new Waiter.Availability(from, to);
                ((Waiter) backupWaiters.get(i)).availability.add(avail);
            }
        }
    }

    @Override
    public Waiter getWaiter(final int position) {
        // A position past the end, or a list that has not yet been set, yields null, but a
        // negative position reaches get and throws.
        if (waiters != null &&
            position < waiters.size()) {
            return waiters.get(position);
        }
        return null;
    }

    @Override
    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        view.showProgress(true);

        EstablishmentFeed.Request request = new EstablishmentFeed.Request();
        request.establIds = new long[]{this.restaurant.id};
        request.complete = 1;
        // On success, the fetched restaurant, not the argument, goes to fetchWaiters, while the
        // restaurant field keeps the argument; on failure, progress is hidden and the error is
        // only logged.
        data
            .fetchRestaurant(restaurant.id, 1)
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(fetched -> fetchWaiters(fetched))
            .onErrorReturn(throwable -> {
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                return null;
            })
            .subscribe();
    }

    final void fetchWaiters(Restaurant fetchedRestaurant) {
        // The map goes from userId to the waiter's updated value; a duplicate userId keeps the
        // last one seen, and a null accountStatus throws.
        LongSparseArray<Long> ids = new LongSparseArray<>();
        for (int i = 0; i < fetchedRestaurant.waiterList.size(); i++) {
            Waiter waiter = fetchedRestaurant.waiterList.get(i);
            if (!waiter.accountStatus.equals("rejected") &&
                !waiter.accountStatus.equals("pending_review")
                ) {
                ids.put(waiter.userId, waiter.updated);
            }
        }

        // The list is reset before any results arrive, so earlier waiters, including ones added by
        // setRestaurantWaiter, are discarded.
        waiters = new ArrayList<>();
        if (ids.size() != 0) {
            Timber.d("Table Request Screen - requesting %d items", ids.size());

            Observable<User> observable = UserBulkDelegate.toObservable();
            // Users arrive through UserBulkDelegate's observable, and the bulk send is tied to the
            // subscription through OnSubscribeAfter; each user is cast to Waiter, so a non-Waiter
            // result throws.
            Observable.create(
                new OnSubscribeAfter<>(observable, () -> UserBulkDelegate.send(data, ids)))
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(user -> {
                    waiters.add((Waiter) user);
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(false);
                        if (waiters != null) {
                            Timber.d("Table Request Screen - fetched %d users", waiters.size());
                            // The accumulated list is then filtered in place by setWaiters, which
                            // also decides between the empty and non-empty view callbacks.
                            TableRequestPresenterImpl.this.setWaiters(waiters);
                        }
                    }
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    view.showSnackBar("An error occurred, please try again later.");
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        } else {
            // With no eligible ids there is no network call, and the empty list leads setWaiters
            // to call onNoWaitersAvailable.
            view.showProgress(false);
            this.setWaiters(waiters);
        }
    }

    @Override
    public void setRestaurantWaiter(Restaurant restaurant, Waiter waiter) {
        this.restaurant = restaurant;

        view.showProgress(true);
        // The waiter is appended to any existing list instead of replacing it, so repeated calls
        // accumulate; setWaiters may still remove it if it is unavailable or is the session user.
        if (waiters == null) {
            waiters = new ArrayList<>();
        }
        waiters.add(waiter);
        setWaiters(waiters);
    }

    @Override
    public Restaurant getRestaurant() {
        return restaurant;
    }

    @Override
    public void requestTable(final int selectedWaiter) {

        view.showProgress(true);
        TableRequestData.Create.Request request = new TableRequestData.Create.Request();
        {
            request.estId = this.restaurant.id;
            request.partySize = partySize;
            // A negative index leaves waiterId unset, so the request names no waiter; a
            // non-negative index must be in range, because a null from getWaiter throws here.
            if (selectedWaiter >= 0) {
                request.waiterId = getWaiter(selectedWaiter).userId;
            }
            request.time = time;
            request.timezone = TimeZone.getDefault().getID();
        }

        // This is paired with the decrement in doOnTerminate, so the idling resource stays busy
        // until the request completes or fails.
        EspressoIdlingResource.increment();

        // The old request is cancelled first, and the create request is chained with flatMap so it
        // starts only after the cancel emits; on success, the stored active request, waiter and
        // restaurant are cleared.
        if (cancelActiveRequest && activeTableRequest != null) {
            data
                .cancelRequest(activeTableRequest.requestId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .flatMap(tr -> data.createTableRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(newTableRequest -> {
                    TableSessionUtil.setActiveRequest(null);
                    TableSessionUtil.setActiveWaiter(null);
                    TableSessionUtil.setActiveRestaurant(null);
                    view.showProgress(false);
                    view.onTableRequested();

                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();

        } else {
            data
                .createTableRequest(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(response -> {
                    view.showProgress(false);
                    view.onTableRequested();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if (throwable instanceof HttpException) {
                        onHttpException((HttpException) throwable);
                    }
                    return null;
                })
                .subscribe();
        }
    }

    @Override
    public void requestTable(Waiter waiter) {
        view.showProgress(true);
        TableRequestData.Create.Request request = new TableRequestData.Create.Request();
        {
            request.estId = this.restaurant.id;
            request.partySize = partySize;
            request.waiterId = waiter.userId;
            request.time = time;
            request.timezone = TimeZone.getDefault().getID();
        }

        EspressoIdlingResource.increment();

        if (cancelActiveRequest && activeTableRequest != null) {
            data
                .cancelRequest(activeTableRequest.requestId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .flatMap(tr -> data.createTableRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(newTableRequest -> {
                    TableSessionUtil.setActiveRequest(null);
                    TableSessionUtil.setActiveWaiter(null);
                    TableSessionUtil.setActiveRestaurant(null);
                    view.showProgress(false);
                    view.onTableRequested();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();

        } else {
            data
                .createTableRequest(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(response -> {
                    view.showProgress(false);
                    view.onTableRequested();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if (throwable instanceof HttpException) {
                        onHttpException((HttpException) throwable);
                    }
                    return null;
                })
                .subscribe();
        }
    }

    /**
     * Nothing is shown when no message can be extracted.
     */
    private void onHttpException(HttpException throwable) {
        String msg = getErrorMessage(throwable);
        if (msg != null) {
            view.showSnackBar(msg);
        }
    }

    /**
     * The error body must be a JSON array whose first element is an object with a "msg" key; for
     * example, [{"msg":"Table full"}] returns "Table full". An empty array, a non-array body, or a
     * missing key returns null.
     */
    private String getErrorMessage(HttpException throwable) {
        ResponseBody errorBody = throwable.response().errorBody();
        try {
            JSONArray errorList = new JSONArray(errorBody.string());
            JSONObject object = errorList.optJSONObject(0);
            if (object != null && object.has("msg")) {
                return object.getString("msg");
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    @Override
    public int getPartySize() {
        return partySize;
    }

    @Override
    public void setReservationTime(long reservationTime) {
        this.time = reservationTime;
    }

    @Override
    public long getReservationTime() {
        return time;
    }

    @Override
    public void setSpecialOccasion(String specialOccasion) {
        // This overwrites the single slot, so only the latest occasion is held.
        this.occasion[0] = specialOccasion;
    }

    @Override
    public void setNote(String note) {
        notes = note;
    }

    /**
     * Unlike setWaiters, this keeps the session user and waiters with no availability, uses the
     * three-argument availability check, and leaves both this.waiters and time unchanged. The
     * filtered copy goes only to the view, and waiters must already be set, or size throws.
     */
    @Override
    public void onReservationTimeChanged(long reservationTime) {

        int waiterSize = waiters.size();

        List<Waiter> availWaiters = null;
        for (int i = 0; i < waiterSize; i++) {
            Waiter waiter = waiters.get(i);
            if (waiter.availability == null || waiter.availability.isEmpty() ||
                AvailabilityUtil.isAvailable(reservationTime, waiter.availability, true)) {
                if (availWaiters == null) {
                    availWaiters = new ArrayList<>();
                }

                availWaiters.add(waiter);
            }
        }

        if (availWaiters == null || availWaiters.isEmpty()) {
            view.onNoWaitersAvailable();
        } else {
            view.setWaiters(availWaiters);
        }
    }

    @Override
    public void setCancelActiveRequest(boolean cancelActiveRequest, TableRequest activeRequest) {
        // These two fields are read together in requestTable, and a null request disables the
        // cancel step even when the flag is true.
        this.cancelActiveRequest = cancelActiveRequest;
        this.activeTableRequest = activeRequest;
    }

    @Override
    public void cancelActiveRequest(TableRequest tableRequest) {
        view.showProgress(true);
    }
}
