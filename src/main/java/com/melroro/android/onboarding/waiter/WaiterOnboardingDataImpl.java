/*
 * Implements the onboarding data contract. Most methods get an API interface through the inherited
 * getApi and return its Observable. Registration, login, image upload, pairing and both phone
 * calls subscribe on the io scheduler and deliver on the Android main thread. updateUser,
 * orderCards, fetchContacts, uploadContacts and changeUsername add no schedulers, so threading is
 * left to the subscriber. persistLogin writes at once through the content resolver.
 */
package com.melroro.android.onboarding.waiter;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.contacts.ContactsUtil;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.cards.BusinessCardsApi;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.establishments.EstablishmentPair;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Contact;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WaiterOnboardingDataImpl extends WaiterOnboardingContract.Data {

  public WaiterOnboardingDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
    super(context, okHttpClient, baseUrl);
  }

  /**
   * Builds a new Gson on each call. Three establishment-related deserializers receive the
   * application from getApplication(), while the search, user-bulk and settings ones take no
   * arguments.
   */
  @Override
  public Gson getGson() {
    return new GsonBuilder()
      .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
      .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
      .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
      .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
      .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
      .registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer())
      .create();
  }

  /**
   * Calling observeOn before subscribeOn gives the same result as the reverse order: subscribeOn
   * moves the subscription to io wherever it appears in the chain, and observeOn delivers
   * emissions on the main thread.
   */
  @Override
  public Observable<UsersApi.FacebookLogin.Response> registerFacebook(UsersApi.FacebookLogin.Request request) {
    return getApi(UsersApi.class)
      .loginWithFacebook(request)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io());
  }

  @Override
  public Observable<String> registerUser(UsersApi.UserRegistration.Request request) {
    return getApi(UsersApi.class)
      .registerUser(request)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<UsersApi.EmailLogin.Response> silentLogin(UsersApi.EmailLogin.Request request) {
    return getApi(UsersApi.class)
      .loginWithEmail(request)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> uploadProfileImage(RequestBody requestBody) {
    return getApi(ImagesApi.class)
      .uploadImage(requestBody)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io());
  }

  @Override
  public Observable<Restaurant> pairRestaurant(EstablishmentPair.Request request) {
    return getApi(EstablishmentsApi.class)
      .pairEstablishment(request)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<String> requestPhoneValidation(UsersApi.PhoneVerification.Request request) {
    return getApi(UsersApi.class)
      .phoneVerification(request)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Uses the same phoneVerification endpoint as requestPhoneValidation, with the same io and
   * main-thread scheduling.
   */
  @Override
  public Observable<String> validatePhone(UsersApi.PhoneVerification.Request request) {
    return getApi(UsersApi.class)
      .phoneVerification(request)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Runs on the calling thread. The session user is mapped to ContentValues by
   * LoginDbContract.mapper and inserted at the login URI of the app's content provider.
   */
  @Override
  public void persistLogin(SessionUser sessionUser) {
    getApplication().getContentResolver().insert(Uri.parse("content://com.melroro.android.content_provider/login"), LoginDbContract.mapper(sessionUser));
  }

  /**
   * No schedulers are applied, so the request runs wherever it is subscribed unless the API or the
   * caller adds one.
   */
  @Override
  public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request update) {
    return getApi(UsersApi.class).updateUser(id, update);
  }

  @Override
  public Observable<String> orderCards(BusinessCardsApi.Cards.Order.Request request) {
    return getApi(BusinessCardsApi.class).orderBusinessCards(request);
  }

  @Override
  public Observable<List<Contact>> fetchContacts() {
    // fromCallable defers reading contacts until subscription and turns a thrown exception into
    // onError. With no scheduler, the read runs on the subscribing thread.
    return Observable.fromCallable(() -> ContactsUtil.fetchContacts(getApplication()));
  }

  @Override
  public Observable<String> uploadContacts(ContactsApi.ContactsBody body) {
    // Like orderCards and changeUsername, returns the API Observable with no scheduling applied.
    return getApi(ContactsApi.class).uploadContacts(body);
  }

  @Override
  public Observable<String> changeUsername(UsersApi.Username.Request usernameRequest) {
    return getApi(UsersApi.class).changeUsername(usernameRequest);
  }
}
