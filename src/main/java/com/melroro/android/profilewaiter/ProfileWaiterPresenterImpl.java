/*
 * Drives a waiter profile screen. It loads the waiter through a bulk user request, builds a feed
 * from the waiter's first restaurant and a weekly schedule item, handles follow and unfollow, and
 * reports the profile as viewed once. setWaiter is the entry point: it calls fetchWaiter, sends a
 * visit event and marks the profile viewed. The waiter, the markedViewed flag and itemList survive
 * recreation only if the host calls onSaveInstanceState and onRestoreInstanceState.
 */
package com.melroro.android.profilewaiter;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ProfileWaiterPresenterImpl implements ProfileWaiterContract.Presenter {

    @State
    Waiter waiter;
    /**
     * Saved with the instance state, so the viewed report is made at most once even across
     * recreation, as long as a response came back.
     */
    @State
    boolean markedViewed = false;
    @State
    ArrayList<SearchItem> itemList = new ArrayList<>();
    ProfileWaiterContract.View view;
    ProfileWaiterContract.Data data;
    FollowingContract.Data followingData;

    public ProfileWaiterPresenterImpl(ProfileWaiterContract.View view, ProfileWaiterContract.Data data, FollowingContract.Data followingData) {
        this.view = view;
        this.data = data;
        this.followingData = followingData;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void fetchWaiter(Waiter intentWaiter) {
        view.showProgress(true);
        // The subscription is set up before UserBulkDelegate.send at the end of this method, so
        // the users that request delivers reach this chain.
        Observable<User> userObservable = UserBulkDelegate.toObservable();
        // Holds the ids still pending. The requested id is removed when its user arrives, so an
        // empty array in doOnCompleted means the waiter was found.
        LongSparseArray<Long> userArray = new LongSparseArray<>();
        userArray.put(intentWaiter.userId, 0L);
        userObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .doOnNext(users -> {
                    if (users == null) {
                        view.showSnackbar("An error occurred, please try again later.");
                    } else {
                        for (int i = 0; i < users.size(); i++) {
                            User user = users.get(i);
                            if (user.userId == intentWaiter.userId) {
                                userArray.remove(user.userId);
                                // The cast relies on the matching user being a Waiter instance.
                                waiter = (Waiter)user;
                            }
                        }
                    }
                })
                .doOnCompleted(() -> {
                    // Only proceed once the requested waiter has been delivered
                    if (userArray.size() == 0) {

                        // Falls back to the restaurant list passed in when the fetched waiter has
                        // none.
                        if (waiter.restaurantList.isEmpty()) {
                            waiter.restaurantList.addAll(intentWaiter.restaurantList);
                        }

                        view.setWaiter(waiter);
                        Restaurant restaurant = null;
                        if (waiter.restaurantList.size() != 0) {
                            // Only the first restaurant goes into the feed, and it is looked up in
                            // local data, so it can be null.
                            restaurant = data.localRestaurant(waiter.restaurantList.get(0));
                        }
                        // Cleared before rebuilding, so repeated fetches do not stack duplicate
                        // entries.
                        itemList.clear();
                        if (restaurant != null) {
                            itemList.add(restaurant);
                        }
                        if (waiter != null && waiter.availability.size() != 0) {
                            ProfileWaiterFragment.ScheduleItem item = new ProfileWaiterFragment.ScheduleItem();
                            // getAvailMap returns null when no slot falls within today and the
                            // next six days; in that case no schedule item is added.
                            item.availMap = getAvailMap(waiter);
                            if (item.availMap != null) {
                                itemList.add(item);
                            }
                        }
                        view.setFeed(waiter, itemList);
                        view.showProgress(false);
                    } else {
                        // The requested id is still pending, so the waiter was not among the
                        // delivered users.
                        view.showProgress(false);
                        view.showSnackbar("An error occurred, please try again later.");
                    }
                })
                .doOnError(throwable -> {
                    timber.log.Timber.e(throwable, throwable.getMessage());
                    view.showProgress(false);
                })
                .onErrorReturn(
                        throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                ).subscribe();

        UserBulkDelegate.send(data, userArray);
    }

    @Override
    public void setWaiter(Waiter waiter) {
        view.showProgress(true);
        fetchWaiter(waiter);
        // Queues a "profile_visited" event tagged with the device id and sends the queued events
        // right away.
        EventUtil.get().add(new EventApi.Event("profile_visited", null, RegistrationIntentService.getDeviceId(view.getContext())));
        EventUtil.get().send();
        // Uses the id of the waiter passed in, which does not depend on whether the fetch
        // succeeds.
        markProfileViewed(waiter.userId);
    }

    @Override
    public void updateStats(Waiter waiter) {
        // Removes only the first Waiter-typed entry; the break stops the loop before the shifted
        // indices matter. The feed is then redrawn with the given waiter.
        if (itemList != null && !itemList.isEmpty()) {
            for (int i = 0; i < itemList.size(); i++) {
                SearchItem searchItem = itemList.get(i);
                if (searchItem instanceof Waiter) {
                    itemList.remove(i);
                    break;
                }
            }
        }

        view.setFeed(waiter, itemList);
    }

    @Override
    public void onFollowClicked(boolean following) {
        view.showProgress(true);
        if (following) {
            UsersApi.Follow.Waiter.Request request = new UsersApi.Follow.Waiter.Request();
            request.waiterId = waiter.userId;
            // The following flag is changed before the request finishes, so the UI reflects the
            // tap at once.
            waiter.following = true;
            // The idling counter lets UI tests wait for the request; doOnTerminate decrements it
            // on completion or error.
            EspressoIdlingResource.increment();
            // bindFragment ties the request to the view's fragment lifecycle, ending it when that
            // lifecycle ends.
            followingData.followWaiter(request)
                    .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(s -> {
                        // Stores the waiter, with its updated following flag, in local data.
                        data.faveWaiter(waiter);
                        view.showProgress(false);
                    })
                    .doOnTerminate(() -> EspressoIdlingResource.decrement())
                    .onErrorReturn(throwable -> {
                        view.showProgress(false);
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();
        } else {
            EspressoIdlingResource.increment();
            waiter.following = false;
            followingData.unfollowWaiter(waiter.userId)
                    .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(s -> {
                        data.faveWaiter(waiter);
                        view.showProgress(false);
                    })
                    .doOnTerminate(() -> EspressoIdlingResource.decrement())
                    .onErrorReturn(throwable -> {
                        // Undoes the early unfollow and stores the restored flag, so local data
                        // matches the server again.
                        waiter.following = true;
                        data.faveWaiter(waiter);
                        view.showProgress(false);
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();
        }
    }

    @Override
    public boolean isFollowing() {
        // Reads the follow state from local data, not from waiter.following.
        return data.isFollowing(waiter.userId);
    }

    @Override
    public void markProfileViewed(long userId) {
        if (!markedViewed) {
            data.markProfileViewed(userId)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(response -> {
                        // There is no observeOn here, so the flag is set on an io thread. A null
                        // response leaves it false, and a later call then retries.
                        if (response != null) {
                            markedViewed = true;
                        }
                    })
                    .onErrorReturn(
                            throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            }
                    ).subscribe();
        }
    }

    @Override
    public Waiter getWaiter() {
        return waiter;
    }

    @Override
    public Restaurant getRestaurant(long restId) {
        return data.localRestaurant(restId);
    }

    // Groups the availability slots by day offset from today (0..6); null when none fall in that week
    public Map<Integer, List<Waiter.Availability>> getAvailMap(Waiter w) {

        // Keys 0 to 6 are seeded with empty lists, so retVal.get(day) returns a list only for days
        // in that range; slots outside it are dropped.
        Map<Integer, List<Waiter.Availability>> retVal = new HashMap<>();

        List<Waiter.Availability> availabilities = w.availability;
        // Sorts the waiter's own availability list in place by start time, so each day's list
        // comes out in time order.
        Collections.sort(availabilities, (lhs, rhs) -> Long.valueOf(lhs.from).compareTo(Long.valueOf(rhs.from)));
        for (int i = 0; i < 7; i++) {
            retVal.put(i, new ArrayList<>());
        }

        int size = 0;
        Calendar cal = Calendar.getInstance();
        int currDay = cal.get(Calendar.DAY_OF_YEAR);
        int currYear = cal.get(Calendar.YEAR);
        // The length of the current year is used to carry day offsets across New Year.
        int daysInYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR);

        for (int i = 0; i < availabilities.size(); i++) {
            Waiter.Availability avail = availabilities.get(i);
            // from is in seconds; the multiply converts it to the milliseconds Calendar expects.
            cal.setTimeInMillis(avail.from * 1000L);
            // Example: today is day 364 of a 365-day year and a slot falls on January 2 of next
            // year, so 2 - 364 = -362, and adding 365 gives 3. That slot is placed under key 3.
            int day = cal.get(Calendar.DAY_OF_YEAR) - currDay;
            if (cal.get(Calendar.YEAR) > currYear) {
                day += daysInYear;
            }

            // Past slots give negative offsets and slots a week or more ahead give offsets above
            // 6; both return null here and are skipped.
            List<Waiter.Availability> temp = retVal.get(day);
            if (temp != null) {
                temp.add(avail);
                retVal.put(day, temp);
                size++;
            }
        }
        // size counts only the slots that were kept, so null means the coming week has nothing to
        // show.
        if (size == 0) {
            retVal = null;
        }

        return retVal;
    }

    public static final int DAYS_IN_ADVANCE = 3;

}
