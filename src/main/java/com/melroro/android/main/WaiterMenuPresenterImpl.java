/*
 * Drives the waiter menu screen by turning Data observables into View calls. Every fetch follows
 * the same pattern: it binds to the view's fragment lifecycle, runs on the io scheduler, switches
 * to the main thread before touching the view, and logs errors then swallows them. The two lists
 * are final and are refilled in place, so references handed out by the getters always show the
 * latest contents. fetchAll is the entry point for loading the restaurant and the stats together.
 * Instance state is saved and restored through Icepick.
 */
package com.melroro.android.main;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WaiterMenuPresenterImpl implements WaiterMenuContract.Presenter {

    /**
     * Same list instance for the presenter's whole life; setPendingNotes replaces its contents
     * instead of the reference.
     */
    final List<TableRequest> pendingNotes = new ArrayList<>();

    final List<User> followers = new ArrayList<>();

    WaiterMenuContract.View view;
    WaiterMenuContract.Data data;

    public WaiterMenuPresenterImpl(WaiterMenuContract.View view, WaiterMenuContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The bundle is null on first creation, so there is nothing to restore.
        if(savedInstanceState != null)
        {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if(outState != null)
        {
            Icepick.saveInstanceState(this, outState);
        }
    }

    @Override
    public void onStatusSwitched(boolean checked) {
        // Both values lead to the availability dialog; the flag itself is not used beyond this
        // branch.
        if(checked)
        {
            view.showAvailabilityDialog();
        }
        else
        {
            view.showAvailabilityDialog();
        }
    }

    @Override
    public void setPendingNotes(List<TableRequest> requests) {
        // Clears before copying, so a null argument would throw from addAll after the old notes
        // are already gone.
        pendingNotes.clear();
        pendingNotes.addAll(requests);
    }

    @Override
    public List<TableRequest> getPendingNotes() {
        return pendingNotes;
    }


    @Override
    public void fetchWaiterFollowers(long userId) {

        // bindFragment ends the stream at the matching lifecycle event, so no callback reaches a
        // destroyed view.
        data.fetchWaiterFollowers(userId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .map(response -> {

                    // Sorts followers by their table-request count for the current session user,
                    // highest first, with followers lacking a count placed last. For example,
                    // counts 3, none and 7 become 7, 3, none.
                    long userId1 = SessionManager.getSessionUser().userId;
                    Collections.sort(response.followers, (lhs, rhs) -> {
                        Integer lCount = lhs.tableRequestStats.get(userId1);
                        Integer rCount = rhs.tableRequestStats.get(userId1);
                        if (lCount == null && rCount == null) {
                            return 0;
                        } else if (lCount == null) {
                            return 1;
                        } else if (rCount == null) {
                            return -1;
                        }
                        // Reversed operands give descending order.
                        return rCount.compareTo(lCount);
                    });

                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    followers.clear();
                    // Copies into the presenter's list and also hands the response list to the
                    // view, so both hold the same sorted order.
                    followers.addAll(response.followers);
                    view.setFollowers(response.followers);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public List<User> getFollowers() {
        return followers;
    }

    @Override
    public void fetchWaiterRestaurant() {

        data.fetchWaiterRestaurants()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Read before initialize below, so geofences are requested only when
                    // RestaurantUtil was not yet initialized before this response.
                    boolean shouldRequestGeofences = !RestaurantUtil.isInitialized();
                    data.writeWaiterRestaurants(response.restaurantList);
                    RestaurantUtil.initialize(response.restaurantList);
                    // An empty list means no paired restaurant, so pairing is finished and no
                    // geofences are requested.
                    if (response.restaurantList.isEmpty()) {
                        view.finishRestaurantPairing();
                        return;
                    } else {
                        // Only the first restaurant's verified flag decides the banner; a null
                        // first entry is treated as verified.
                        Restaurant restaurant = response.restaurantList.get(0);
                        if (restaurant != null && !restaurant.verified) {
                            view.restaurantUnverified(getUnapprovedMessage());
                        } else {
                            view.restaurantVerified();
                        }

                        // Fetch geofences after we know which restaurants we are connected to.
                        if (shouldRequestGeofences) {
                            view.requestGeofences();
                        }
                    }
                })
                .onErrorReturn(e -> {
                    Timber.e(e, e.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     * True only for the four approved statuses; a null status counts as not approved.
     */
    private boolean isWaiterApproved() {
        SessionUser user = SessionManager.getSessionUser();

        return (user.accountStatus != null
                    && (
                              user.accountStatus.equals("approved_deliver_by_messenger")
                              || user.accountStatus.equals("approved_deliver_to_restaurant")
                              || user.accountStatus.equals("approved_deliver_via_post")
                              || user.accountStatus.equals("approved_will_pickup")
                        ));
    }

    private int getUnapprovedMessage() {
        SessionUser user = SessionManager.getSessionUser();

        // "rejected" selects the rejection message; any other status, including null, selects the
        // unverified banner.
        if (user.accountStatus != null && user.accountStatus.equals("rejected")) return R.string.msg_waiter_rejected;
        else return R.string.msg_rest_unverified_banner;
    }

    @Override
    public boolean shouldShowReviewPendingDialog() {
        return data.shouldShowReviewPendingDialog();
    }

    @Override
    public void setReviewPendingPreference(boolean value) {
        data.setReviewPendingPreference(value);
    }

    @Override
    public void putLocationPermissionChanged(boolean value) {

        SettingsApi.Settings.Put.Request request = new SettingsApi.Settings.Put.Request();
        // The setting is sent as the string "true" or "false".
        request.name = "location_permissions_enabled";
        request.value = String.valueOf(value);

        // No observeOn here, because the result never touches the view.
        data.putSetting(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void fetchStats() {

        data.fetchUserStats()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(stats -> {
                    // A null stats item is skipped rather than passed to the view.
                    if (stats != null) {
                        view.setPendingEarnings(stats);
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void fetchAll() {
        // Two independent requests; either result may arrive first.
        fetchWaiterRestaurant();
        fetchStats();
    }
}
