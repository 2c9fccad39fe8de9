/*
 * Defines the waiter menu screen as three cooperating roles. Data supplies the network calls and
 * one stored preference. Presenter keeps the pending notes and the followers, and runs the
 * fetches. View receives the results. The presenter implementation subscribes to Data observables
 * and pushes what they emit into View methods such as setFollowers, restaurantVerified and
 * setPendingEarnings. View also takes permission-request results through the FragmentCompat
 * callback, and it exposes a FragmentEvent lifecycle that the presenter binds each subscription
 * to.
 */
package com.melroro.android.main;

import android.content.Context;
import android.support.v13.app.FragmentCompat;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Stats;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterMenuContract {

    public static abstract class Data extends BaseData {

        public Data(Context application, OkHttpClient okHttpClient, String baseUrl) {
            super(application, okHttpClient, baseUrl);
        }

        /**
         * Returns a cold observable; nothing is requested until the presenter subscribes.
         */
        abstract public Observable<UsersApi.FollowersApi.Response> fetchWaiterFollowers(long userId);

        /**
         * The implementation answers true until setReviewPendingPreference stores false.
         */
        abstract public boolean shouldShowReviewPendingDialog();

        abstract public void setReviewPendingPreference(boolean value);

        abstract public Observable<String> removeAvailability(Waiter.Availability availability);

        abstract public Observable<Stats> fetchUserStats();

        abstract public Observable<String> fetchWaiterReferrals();
    }

    public interface Presenter extends BasePresenter
    {
        void onStatusSwitched(boolean available);

        void setPendingNotes(List<TableRequest> requests);

        List<TableRequest> getPendingNotes();

        void fetchWaiterFollowers(long userId);

        List<User> getFollowers();

        void fetchWaiterRestaurant();

        boolean shouldShowReviewPendingDialog();

        void setReviewPendingPreference(boolean value);

        void putLocationPermissionChanged(boolean value);

        void fetchStats();

        /**
         * The implementation starts the restaurant fetch and then the stats fetch, with no
         * ordering between their results.
         */
        void fetchAll();
    }

    public interface View extends FragmentCompat.OnRequestPermissionsResultCallback, ViewLayer<FragmentEvent> {

        void setFollowers(List<User> followers);

        void finishRestaurantPairing();

        void restaurantVerified();

        void checkRestaurant();

        void showAvailabilityDialog();

        /**
         * Receives a string resource id chosen from the session user's account status, not a
         * restaurant id.
         */
        void restaurantUnverified(int id);

        void setPendingEarnings(Stats stats);

        void requestGeofences();

        void checkReferralIncentiveDialog();

        /**
         * Count of referrals reported back to the view.
         */
        void onReferralCountFetched(Integer count);
    }
}
