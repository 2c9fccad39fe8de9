/*
 * Defines the three roles of the waiter-suggestions screen. The View shows suggested waiters and a
 * refresh indicator, and can ask for location permission. The Presenter drives location,
 * suggestion loading, restaurant lookup and follow toggles. Data fetches the suggestions feed as
 * an Observable for a coordinate pair and a radius.
 */
package com.melroro.android.suggestions;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.feeds.SuggestionsFeed;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterSuggestionsContract {

    public interface View extends ViewLayer<FragmentEvent> {

        void requestLocationPermission();

        void setSuggestions(List<Waiter> waiterList);

        void showRefreshing(boolean refreshing);
    }

    public interface Presenter extends BasePresenter {

        /**
         * The dialog's adapter calls this synchronously for every bound row; a null result leaves
         * that row's info line empty.
         */
        Restaurant fetchRestaurant(long establishmentKey);

        void getLocation();

        void fetchSuggestions(String establishmentPublicId);

        void initGoogleApi();

        void connectGoogleApi();

        void disconnectGoogleApi();

        void processSearch(List<SearchItem> searchItemList);

        void onFollowingClicked(Waiter waiter, boolean follow);
    }

    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, baseUrl);
        }

        public abstract Observable<SuggestionsFeed.Response> fetchSuggestions(double latitude, double longitude, double radius);
    }
}
