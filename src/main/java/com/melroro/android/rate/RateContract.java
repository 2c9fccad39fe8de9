/*
 * Groups the view, presenter and data types of the rate screen, where waiters are fetched with a
 * search query and shown in a list that can show a refreshing state.
 */
package com.melroro.android.rate;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.LocationFeature;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.beans.OffersBean;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RateContract {

    public interface View extends ViewLayer<FragmentEvent> {

        /**
         * Receives the waiter offers the view should display.
         */
        void setWaiters(List<OffersBean> waiters);

        void showSnackbar(String message);

        void showRefreshing(boolean isVisible);
    }

    public interface Presenter extends BasePresenter, LocationFeature.Presenter {
        void fetchWaiters(String query);

        void processSearch(List<SearchItem> searchItems);

        Restaurant fetchRestaurant(long establishmentId);
    }


    /**
     * Only forwards the context, HTTP client and base URL to BaseData and leaves search to
     * subclasses, which return an observable of restaurant search responses for a query around a
     * latitude and longitude within a radius.
     */
    public static abstract class Data extends BaseData {
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        public abstract Observable<SearchData.Restaurants.Response> search(String query, double latitude, double longitude, double radius, int profileBackfill);
    }
}
