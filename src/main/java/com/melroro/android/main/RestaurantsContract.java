/*
 * Declares the three roles of the restaurants screen as nested types: a View tied to fragment
 * lifecycle events, a Presenter whose methods cover searching, filters, location, the Google API
 * connection and table requests, and an abstract Data layer. The View exposes display, progress
 * and permission callbacks. Data returns rx Observables for its remote operations and leaves
 * subscribing to the caller. Only two Data methods work directly: one reads a single restaurant
 * and one writes search results locally.
 */
package com.melroro.android.main;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RestaurantsContract {

    /**
     * Typed on FragmentEvent, so the rxlifecycle events this view layer reports are those of a
     * fragment.
     */
    public interface View extends ViewLayer<FragmentEvent> {

        void showRefreshing(boolean refresh);

        /**
         * Takes the list together with a map from Long keys to lists of Long, the same map type
         * that Presenter.getAvailMap returns.
         */
        void setRestaurants(List<SearchItem> restaurants, Map<Long, List<Long>> availMap);

        boolean checkPhoneValidation();

        void showProgress(boolean show);

        void onTableRequested();

        /**
         * Returns the Snackbar it shows so the caller can keep a handle to it, for instance to
         * dismiss it later.
         */
        Snackbar showSnackbar(String message);

        void onUsersFetched();

        void setTimeFilterDetails(int hours, int mins, Calendar time);

        void requestLocationPermission();

        /**
         * Takes whether location permission is granted right now;
         * Presenter.putLocationPermissionChanged receives the same flag.
         */
        void checkPermissionSetting(boolean curPermissionGranted);
    }

    public interface Presenter extends BasePresenter {

        List<SearchItem> getRestaurantList();

        Restaurant getRestaurant(long restId);

        void fetchRestaurants(String search);

        void getLocation();

        void cancelActiveRequest(TableRequest tr);

        ArrayList<String> getCuisineFilter();

        void setCuisineFilter(ArrayList<String> cuisineFilter);

        void setPartySize(int partySize);

        int getPartySize();

        void initializeFilter();

        Map<Long, List<Long>> getAvailMap();

        void initGoogleApi();

        void connectGoogleApi();

        void disconnectGoogleApi();

        void setResultsCount(int resultsCount);

        void processSearch(List<SearchItem> searchItems);

        /**
         * The two requestTable overloads differ only in how the time is given: a millisecond value
         * here, a Calendar in the next one.
         */
        void requestTable(Restaurant restaurant, Waiter waiter, long timeMillis);

        void requestTable(Restaurant restaurant, Waiter waiter, Calendar time);

        void setIsSearch(boolean isSearch);

        void putLocationPermissionChanged(boolean curPermissionGranted);
    }

    /**
     * Builds on BaseData with the context, HTTP client and host passed to its constructor.
     * Network-facing methods return Observables, while getRestaurant and writeRestaurants act
     * synchronously.
     */
    public static abstract class Data extends BaseData {

        public Data(Context application, OkHttpClient defaultClient, String defaultHost) {
            super(application, defaultClient, defaultHost);
        }

        abstract public Observable<SearchData.Restaurants.Response> fetchRestaurantFeed(double latitude, double longitude, double radius);

        /**
         * RestaurantsDataImpl passes these arguments in the same order to the search endpoint.
         */
        abstract public Observable<SearchData.Restaurants.Response> doSearch(
                String fields,
                double latitude, double longitude,
                double radius,
                int sortingType);

        abstract public Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request);

        abstract public Observable<String> unfollowWaiter(long waiterId);

        abstract public Observable<String> rateMessage(long id, MessagesApi.Liking.Request request);

        /**
         * Synchronous lookup; RestaurantsDataImpl returns null when no stored row matches restId.
         */
        abstract public Restaurant getRestaurant(long restId);

        abstract public Observable<TableRequest> cancelRequest(long id);

        abstract public Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request);

        abstract public Observable<GooglePlaces.PlaceUrl.Response> fetchEstablishmentDetails(String key, String googlePlaceId);

        /**
         * RestaurantsDataImpl stores the restaurants found in Restaurant, MessageBean and
         * OffersBean items and skips other item types.
         */
        abstract public void writeRestaurants(List<SearchItem> restaurantList);
    }
}
