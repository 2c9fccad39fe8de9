/*
 * Groups the view, presenter and data-source contracts for a screen that lists followed waiters.
 * Presenter operations have data-layer counterparts: loadWaiterCards pairs with feedFollowing, and
 * unfollowWaiter pairs with the data unfollowWaiter. Results reach the view through
 * showRefreshing, setFollowingList and onWaiterUnfollowed.
 */
package com.melroro.android.main;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.feeds.FavoritesFeed;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class FollowingContract {

    public interface View extends ViewLayer<FragmentEvent> {

        void showRefreshing(boolean isRefreshing);

        void setFollowingList(ArrayList<SearchItem> list);

        /**
         * This takes an int id, while the data layer unfollows by a long waiterId.
         */
        void onWaiterUnfollowed(int id);
    }

    public interface Presenter extends BasePresenter {
        void loadWaiterCards();

        void processSearch(List<SearchItem> searchItems);

        void unfollowWaiter(SearchItem model, Waiter waiter);

        Restaurant getRestaurant(long id);
    }

    public static abstract class Data extends BaseData {

        /**
         * Hands the context, HTTP client and base url to BaseData, which supplies getApi and
         * getApplication to implementations.
         */
        public Data(Context context, OkHttpClient okHttpClient, String url) {
            super(context, okHttpClient, url);
        }

        public abstract Observable<FavoritesFeed.Get.Response> feedFollowing();

        public abstract Observable<String> unfollowWaiter(long waiterId);

        public abstract Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request);

        /**
         * Unlike the Observable methods, this is synchronous, and FollowingDataImpl returns null
         * when no row matches.
         */
        public abstract Restaurant getRestaurant(long id);

        /**
         * Marks a user as followed locally, with no result returned to the caller.
         */
        public abstract void setFollowing(long userId);
    }
}
