/*
 * Implements the restaurants data layer by forwarding each remote call to a typed API from getApi
 * and returning that API's Observable. Only createTableRequest fixes its threads: it runs on the
 * io scheduler and delivers results on the Android main thread. Restaurants are stored and read
 * through the app's content provider at a single restaurants URI. writeRestaurants bulk-inserts
 * rows pulled from mixed search items, and getRestaurant reads one back by rest_id. getGson
 * supplies a Gson set up with custom deserializers for response and model types.
 */
package com.melroro.android.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.FeedsApi;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.api.search.SearchApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.MessageBean;
import com.melroro.library.models.beans.OffersBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantsDataImpl extends RestaurantsContract.Data {

    public RestaurantsDataImpl(Context application, OkHttpClient defaultClient, String defaultHost) {
        super(application, defaultClient, defaultHost);
    }

    @Override
    public Observable<SearchData.Restaurants.Response> fetchRestaurantFeed(double latitude, double longitude, double radius) {
        final FeedsApi LWSClient = getApi(FeedsApi.class);
        return LWSClient.fetchRestaurantFeed(latitude, longitude, radius);
    }

    @Override
    public Observable<SearchData.Restaurants.Response> doSearch(String fields,
                                                                double latitude, double longitude,
                                                                double radius,
                                                                int sortingType) {
        // No scheduler is set here, unlike createTableRequest, so whoever subscribes chooses the
        // threads.
        return getApi(SearchApi.class).searchRestaurants(fields, latitude, longitude, radius, sortingType);
    }

    @Override
    public Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request) {
        return getApi(UsersApi.class).followWaiter(request);
    }

    @Override
    public Observable<String> unfollowWaiter(long waiterId) {
        return getApi(UsersApi.class).unfollowWaiter(waiterId);
    }

    @Override
    public Observable<String> rateMessage(long id, MessagesApi.Liking.Request request) {
        final MessagesApi MWSClient = getApi(MessagesApi.class);
        return MWSClient.rateMessage(id, request);
    }

    @Override
    public Restaurant getRestaurant(long restId) {
        // Starts as null so that both a null cursor and an empty result return null.
        Restaurant restaurant = null;
        ContentResolver cr = getApplication().getContentResolver();
        // Selects rows whose rest_id equals restId, bound as a string argument. The null
        // projection asks for all columns, and the null sort order leaves ordering to the
        // provider.
        Cursor c = cr.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?", new String[]{String.valueOf(restId)}, null);
        if(c!= null){
            // Only the first matching row is mapped; any further rows for the same id are ignored.
            if(c.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(c);
            }

            // Closed once mapping is done, whether or not a row was found.
            c.close();
        }

        return restaurant;
    }

    @Override
    public Observable<TableRequest> cancelRequest(long id) {
        return getApi(TableRequestApi.class).cancelRequest(id);
    }

    @Override
    public Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request) {
        // subscribeOn(Schedulers.io()) runs the subscription, and so the request, on the io pool.
        // observeOn then delivers the result and any error on the main thread, so subscribers can
        // update views directly.
        return getApi(TableRequestApi.class).createRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    @Override
    public Observable<GooglePlaces.PlaceUrl.Response> fetchEstablishmentDetails(String key, String googlePlaceId) {
        return getApi(GooglePlaces.class).placesDetails(key, googlePlaceId);
    }

    @Override
    public final void writeRestaurants(List<SearchItem> restaurantList) {
        ContentResolver cr = getApplication().getContentResolver();
        // restaurantList must not be null, since size() is called on it before any check.
        int restSize = restaurantList.size();
        List<ContentValues> cvList = new ArrayList<>();
        for (int i = 0; i < restSize; i++) {
            SearchItem item = restaurantList.get(i);
            // For MessageBean and OffersBean only a non-null embedded restaurant is written, and
            // any other SearchItem type is skipped. Example: [Restaurant, MessageBean with a null
            // restaurant, OffersBean with a restaurant] yields two ContentValues.
            if(item instanceof Restaurant){
                Restaurant restaurant = ((Restaurant)item);
                cvList.add(RestaurantDbContract.mapper(restaurant));
            }else if(item instanceof MessageBean){
                Restaurant restaurant = ((MessageBean)item).restaurant;
                if(restaurant!= null){
                    cvList.add(RestaurantDbContract.mapper(restaurant));
                }
            }else if(item instanceof OffersBean){
                Restaurant restaurant = ((OffersBean)item).restaurant;
                if(restaurant!= null){
                    cvList.add(RestaurantDbContract.mapper(restaurant));
                }
            }
        }

        // The array is sized exactly to the collected rows, so toArray fills it in place. An input
        // with no usable restaurants still reaches bulkInsert, with a zero-length array.
        ContentValues[] cvArray = new ContentValues[cvList.size()];
        cvList.toArray(cvArray);
        // Inserts at the same URI that getRestaurant queries, so rows written here are the ones it
        // can read back.
        cr.bulkInsert(Uri.parse("content://com.melroro.android.content_provider/restaurants"), cvArray);
    }

    /**
     * Builds a new Gson on every call. Three of its deserializers, the bulk, list and single
     * establishment ones, take the application context.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
                .registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer())
                .registerTypeAdapter(GooglePlaces.PlaceUrl.Response.class, new GooglePlaces.PlaceUrl.Deserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .create();
    }

}
