/*
 * Declares the contracts for a restaurant-pairing screen as three parts. A Presenter handles
 * Google API setup, place search with paging, cuisine choice, location and the selection of a
 * result. A View renders the results, asks for location permission and shows progress, dialogs and
 * messages. A Data layer, built on BaseData, exposes each remote call as an rx Observable. The
 * View also receives permission results through FragmentCompat.OnRequestPermissionsResultCallback.
 */
package com.melroro.android.restaurantpairing;

import android.content.Context;
import android.support.v13.app.FragmentCompat;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.establishments.EstablishmentPair;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.models.Restaurant;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RestaurantPairingContract {
    public interface Presenter extends BasePresenter{


        void connectGoogleApiClient();

        void disconnectGoogleApiClient();

        void initGoogleApi();

        void onSearch(String query);

        void searchMore();

        void fetchCuisines();

        /**
         * Supplies the cuisine names for the cuisine dialog, paired with getCuisineCheckArray for
         * each entry's checked state.
         */
        String[] getCuisineArray();

        boolean[] getCuisineCheckArray();

        void onCuisineSet();

        void getLocation();

        void connectGoogleApi();

        void onRestaurantSelected(GooglePlaces.PlaceAutoComplete restaurant);
    }

    /**
     * Typed on FragmentEvent, so the view's lifecycle is described by fragment events.
     */
    public interface View extends ViewLayer<FragmentEvent> , FragmentCompat.OnRequestPermissionsResultCallback{
        void requestLocationPermission();

        /**
         * loadMoreCapable tells the view whether the list can ask for a further page of results.
         */
        void setRestaurants(List<GooglePlaces.PlaceAutoComplete> autoCompleteList, boolean loadMoreCapable);

        void setInfiniteAdapterEndReached(boolean endReached);

        void showCuisineDialog();

        void onRestaurantPaired(Restaurant restaurant);

        void onRestaurantSelected(GooglePlaces.PlaceAutoComplete restaurant);

        void showSnackBar(String message);

        void showProgress(boolean show);
    }

    public static abstract class Data extends BaseData {


        /**
         * Passes the context, HTTP client and base URL straight to BaseData.
         */
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }


        /**
         * The coordinates, radius and page token are boxed types, so callers may pass null for any
         * of them.
         */
        public abstract Observable<GooglePlaces.AutoComplete.Response> autoCompletePlaces(String apiKey, Double latitude, Double longitude, Integer radius, String query, String nextPageToken);

        public abstract Observable<Restaurant> pairRestaurant(EstablishmentPair.Request request);

        public abstract Observable<List<String>> fetchCuisines();

        public abstract Observable<Restaurant> setEstablishmentCuisine(long restaurantId, EstablishmentPair.Cuisine.Request request);

        /**
         * Unlike the other calls here, the result is emitted as a plain String rather than a
         * model.
         */
        public abstract Observable<String> unpairEstablishment(long restaurantId);
    }
}
