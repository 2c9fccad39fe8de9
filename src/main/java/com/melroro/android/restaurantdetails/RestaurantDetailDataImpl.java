/*
 * Implements the restaurant detail data source. Each remote operation asks the base class's getApi
 * for the matching interface (UsersApi, EstablishmentsApi or MessagesApi) and returns that call's
 * Observable unchanged, with no caching, retry or thread switching added. The waiter list is the
 * exception: it is read from a local content provider through the application's ContentResolver.
 * getGson overrides the base JSON setup and registers custom deserializers for the response and
 * model types.
 */
package com.melroro.android.restaurantdetails;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RestaurantDetailDataImpl extends RestaurantDetailContract.Data {

  public RestaurantDetailDataImpl(Context context, OkHttpClient client,
          String baseUrl) {
    super(context, client, baseUrl);
  }

  @Override
  public Observable<String> favoriteRestaurant(UsersApi.Follow.Restaurant.Request request) {
    // The API object is requested anew on each call rather than kept in a field.
    UsersApi api = getApi(UsersApi.class);
    return api.followRestaurant(request);
  }

  @Override
  public Observable<String> unfavoriteRestaurant(long restId) {
    UsersApi api = getApi(UsersApi.class);
    return api.unfollowRestaurant(restId);
  }

  @Override
  public Observable<List<Message>> fetchRestaurantMessages(long restId, int includeStaff) {
    EstablishmentsApi api = getApi(EstablishmentsApi.class);
    return api.fetchRestaurantMessages(restId, includeStaff);
  }

  @Override
  public Observable<String> rateMessage(long messageId, MessagesApi.Liking.Request request) {
    MessagesApi api = getApi(MessagesApi.class);
    return api.rateMessage(messageId, request);
  }

  @Override
  public Observable<EstablishmentsApi.Establishment.Messages.Response> fetchRestaurantMessages(long aLong) {
    EstablishmentsApi api = getApi(EstablishmentsApi.class);
    return api.fetchRestaurantMessages(aLong);
  }

  @Override
  public Observable<EstablishmentsApi.MessageBulk.Response> fetchMessageBulk(EstablishmentsApi.MessageBulk.Request request) {
    EstablishmentsApi api = getApi(EstablishmentsApi.class);
    return api.fetchMessageBulk(request);
  }

  @Override
  public Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request) {
    UsersApi api = getApi(UsersApi.class);
    return api.followWaiter(request);
  }

  @Override
  public Observable<String> unfollowWaiter(long id) {
    UsersApi api = getApi(UsersApi.class);
    return api.unfollowWaiter(id);
  }

  @Override
  public Gson getGson() {
    // A new Gson is built on every call. EstablishmentMessagesDeserializer is registered twice,
    // once for raw List and once for Establishment.Messages.Response, and three of the
    // deserializers receive the application from getApplication.
    return new GsonBuilder()
            .registerTypeAdapter(SearchData.Messages.Response.class,
                    new SearchData.Messages.SearchDeserializer())
            .registerTypeAdapter(EstablishmentBulk.Response.class,
                    new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
            .registerTypeAdapter(UsersApi.UserBulk.Response.class,
                    new UsersApi.UserBulk.UserBulkDeserializer())
            .registerTypeAdapter(EstablishmentList.Response.class,
                    new EstablishmentList.EstablishmentListDeserializer(getApplication()))
            .registerTypeAdapter(List.class,
                    new EstablishmentsApi.EstablishmentMessagesDeserializer())
            .registerTypeAdapter(Restaurant.class,
                    new EstablishmentDeserializer(getApplication()))
            .registerTypeAdapter(EstablishmentsApi.Establishment.Messages.Response.class,
                    new EstablishmentsApi.EstablishmentMessagesDeserializer())
            .registerTypeAdapter(EstablishmentsApi.MessageBulk.Response.class,
                    new EstablishmentsApi.MessageBulkDeserializer()).create();
  }

  @Override
  public Observable<List<Waiter>> fetchRestaurantWaiters(long id) {
    // Observable.just takes an already computed value, so the content provider query runs
    // synchronously on the calling thread as soon as this method is called, not at subscription. A
    // scheduler applied later does not move the query.
    return Observable.just(queryRestaurantWaiters(id));
  }

  /**
   * Selects users rows whose col_restaurants column equals the id as text. For restId 42 the
   * argument array is {"42"}, and the null projection returns all columns.
   */
  private List<Waiter> queryRestaurantWaiters(long restId) {
    List<Waiter> waiterList = new ArrayList<>();
    Uri query = Uri.parse("content://com.melroro.android.content_provider/users");
    String selection = "col_restaurants = ?";
    String[] selectionArgs = {String.valueOf(restId)};
    Cursor cursor = getApplication().getContentResolver().query(query, null, selection,
            selectionArgs, null);
    // The resolver can return null, and then the list stays empty; a query that matches no rows
    // also yields an empty list.
    if (cursor != null) {
      while (cursor.moveToNext()) {
        // Each row is mapped by UserDbContract.mapper and cast to Waiter, keeping cursor order.
        Waiter waiter = (Waiter) UserDbContract.mapper(cursor);
        waiterList.add(waiter);
      }
      // The cursor is closed after the last row to release it.
      cursor.close();
    }
    return waiterList;
  }
}
