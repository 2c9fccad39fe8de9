/*
 * Runs the offers feed screen. When the Google API client connects, it copies the last known
 * location into the session LocationManager and requests offers near that point. It then
 * bulk-fetches the users and restaurants those offers refer to and joins them into OffersBeans.
 * Beans missing a waiter or restaurant are dropped, and the rest are sorted newest first and
 * shown. Each Rx chain is tied to the view's lifecycle, does its work on the IO scheduler and
 * delivers results on the main thread.
 */
package com.melroro.android.main;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.base.LocationFeature;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OffersFeedPresenterImpl implements LocationFeature.Presenter, OffersFeedContract.Presenter {

  final LocationFeature feature;
  /**
   * setOffers refills this one list instance in place and passes that same instance to the view.
   */
  List<OffersBean> offersList = new ArrayList<>();
  OffersFeedContract.View view;

  OffersFeedContract.Data data;


  public OffersFeedPresenterImpl(OffersFeedContract.View view, OffersFeedContract.Data data,
          GoogleApiClient apiClient) {
    this.view = view;
    this.data = data;
    feature = new LocationFeature(apiClient);
  }

  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public void deleteOffer(long offerId) {
    // Errors are logged and dropped, the response is discarded, and offersList is not changed
    // here.
    data.deleteOffer(offerId)
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(response -> {
            })
            .onErrorReturn(throwable -> {
              Timber.e(throwable, throwable.getMessage());
              return null;
            })
            .subscribe();
  }

  @Override public void fetchOffers() {
    LocationManager manager = SessionManager.getLocationManager();
    // Both coordinates being exactly zero counts as no stored location, so no request is made.
    if (manager.getLat() == 0 && manager.getLon() == 0) {
      // location not set
      view.showRefreshing(false);
    } else {
      // On error the stream logs and ends, so processSearch is skipped and the refresh indicator
      // is stopped.
      data.fetchOffers(manager.getLat(), manager.getLon(), 2000.0)
              .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DETACH))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext(response -> processSearch(response.offerList))
              .onErrorReturn(throwable -> {
                Timber.e(throwable, throwable.getMessage());
                view.showRefreshing(false);
                return null;
              })
              .subscribe();
    }

  }

  /**
   * Returns at once, and the join finishes later on the main thread when the bulk results
   * complete.
   */
  @Override public void processSearch(List<Offer> offers) {
    // Using the ids as keys removes duplicates: three offers from one waiter at two restaurants
    // request one user and two restaurants.
    LongSparseArray<Long> restMap = new LongSparseArray<>();
    LongSparseArray<Long> userMap = new LongSparseArray<>();
    for (int i = 0, size = offers.size(); i < size; i++) {
      Offer offer = offers.get(i);
      userMap.put(offer.userId, 0L);
      restMap.put(offer.establishmentId, 0L);
    }
    Timber.i("Offers Feed - %d Restaurants requested", restMap.size());
    Timber.i("Offers Feed - %d Users requested", userMap.size());
    ArrayMap<Long, Waiter> waiterArrayMap = new ArrayMap<>();
    ArrayMap<Long, Restaurant> restArrayMap = new ArrayMap<>();

    final Observable<User> userObservable = UserBulkDelegate.toObservable();
    final Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable();
    // the bulk requests are sent once the merged results are subscribed to
    Observable.create((new OnSubscribeAfter<>(Observable.merge(userObservable, restaurantObservable),
            () -> {
              UserBulkDelegate.send(data, userMap);
              RestaurantBulkDelegate.send(data, restMap);
            })))
            .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DETACH))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toList()
            .doOnNext(parcelables -> {
              // toList collects every merged user and restaurant into one list, so this step runs
              // once, after both streams complete.
              Timber.i("Offers Feed - %d items bulk fetched", parcelables.size());
              for (int i = 0; i < parcelables.size(); ++i) {
                Parcelable parcelable = (Parcelable) parcelables.get(i);
                if (parcelable instanceof User) {
                  User user = (User) parcelable;
                  // After this loop, userMap and restMap hold only the ids the bulk fetch returned
                  // nothing for.
                  userMap.remove(user.userId);
                  waiterArrayMap.put(user.userId, (Waiter) user);
                } else if (parcelable instanceof Restaurant) {
                  Restaurant rest = (Restaurant) parcelable;
                  restMap.remove(rest.id);
                  restArrayMap.put(rest.id, rest);
                }
              }
              Timber.i("Offers Feed - %d Restaurants bulk fetched", restArrayMap.size());
              Timber.i("Offers Feed - %d Users bulk fetched", waiterArrayMap.size());
            })
            .doOnCompleted(() -> {
              // Builds one bean per offer, in the order of the offers, and attaches whatever
              // waiter and restaurant were fetched for its ids.
              final List<OffersBean> offersBeanList = new ArrayList<>();
              for (int i = 0; i < offers.size(); ++i) {
                Offer offer = offers.get(i);
                OffersBean bean = new OffersBean();
                bean.offer = offer;
                if (waiterArrayMap.containsKey(offer.userId)) {
                  User user = waiterArrayMap.get(offer.userId);
                  if (user != null) {
                    bean.waiter = (Waiter) user;
                    // The waiter's restaurantList gains each establishment once, so a waiter with
                    // offers at restaurants 3 and 7 ends up listing both.
                    if (!bean.waiter.restaurantList.contains(offer.establishmentId)) {
                      bean.waiter.restaurantList.add(offer.establishmentId);
                    }
                    userMap.remove(bean.waiter.userId);
                  }
                }
                final long restId = offer.establishmentId;
                if (restArrayMap.containsKey(restId)) {
                  Restaurant restaurant = restArrayMap.get(restId);
                  // A restaurant with a null or empty name is left off the bean, so purgeAndSort
                  // drops that offer.
                  if (restaurant.name != null && !restaurant.name.isEmpty()) {
                    bean.restaurant = restaurant;
                    restMap.remove(restaurant.id);
                  }
                }
                offersBeanList.add(bean);
              }
              purgeAndSort(offersBeanList);
              // The merge runs after purging, so it only sees beans that already have both a
              // waiter and a restaurant.
              setOffers(mergeRestaurantWaiters(offersBeanList, restArrayMap, waiterArrayMap));
            })
            .doOnError(throwable -> Timber.e(throwable, throwable.getMessage()))
            .onErrorReturn(throwable -> {
              // doOnCompleted sits above this step, so on error setOffers never runs and the
              // refresh indicator has to be stopped here.
              Timber.e(throwable, throwable.getMessage());
              view.showRefreshing(false);
              return null;
            })
            .subscribe();
  }

  /**
   * Removes beans in place and steps i back after each removal, so the element that shifts into
   * slot i is still checked. For example, removing b from [a,b,c] moves c to index 1, which is
   * checked next.
   */
  private void purgeAndSort(List<OffersBean> offers) {
    for (int i = 0; i < offers.size(); ++i) {
      OffersBean bean = offers.get(i);
      if (bean.offer == null || bean.restaurant == null || bean.waiter == null) {
        offers.remove(i);
        i--;
      }
    }
    Collections.sort(offers, new Comparator<OffersBean>() {
      @Override public int compare(OffersBean lb, OffersBean rb){
        // Comparing rb with lb reverses the natural order, so the latest createdAt comes first,
        // and every remaining bean needs a non-null createdAt.
        return rb.offer.createdAt.compareTo(lb.offer.createdAt);
      }
    });
  }

  private List<OffersBean> mergeRestaurantWaiters(List<OffersBean> beans,
          ArrayMap<Long, Restaurant> restMap, ArrayMap<Long, Waiter> waiterMap) {
    for (int i = beans.size()-1; i >= 0; --i) {
      OffersBean bean = beans.get(i);
      // When both maps have entries, both fields are replaced. Otherwise only restMap is used, or
      // only waiterMap if restMap is empty, and a bean with no matching entry keeps its current
      // values.
      if (
              restMap != null && !restMap.isEmpty()
                      && waiterMap != null && !waiterMap.isEmpty()
              ) {
        Restaurant dbRest = restMap.get(bean.offer.establishmentId);
        if (dbRest != null) {
          bean.restaurant = dbRest;
        }

        Waiter dbWaiter = waiterMap.get(bean.offer.userId);
        if (dbWaiter != null) {
          // The containment check stops the same establishment id from being added twice to this
          // waiter.
          if (!dbWaiter.restaurantList.contains(bean.offer.establishmentId)) {
            dbWaiter.restaurantList.add(bean.offer.establishmentId);
          }
          bean.waiter = dbWaiter;
          waiterMap.put(bean.offer.userId, dbWaiter);
        }

      } else {
        if (restMap != null && !restMap.isEmpty()) {
          Restaurant dbRest = restMap.get(bean.offer.establishmentId);
          if (dbRest != null) {
            bean.restaurant = dbRest;
          }
        } else if (waiterMap != null && !waiterMap.isEmpty()) {
          Waiter dbWaiter = waiterMap.get(bean.offer.userId);
          if (dbWaiter != null) {
            // This branch adds the establishment id without a containment check, so an id that is
            // already listed is added again.
            dbWaiter.restaurantList.add(bean.offer.establishmentId);
            bean.waiter = dbWaiter;
            waiterMap.put(bean.offer.userId, dbWaiter);
          }
        }
      }
    }
    return beans;
  }

  private void setOffers(List<OffersBean> offers) {
    // The list's contents are replaced rather than the list itself, so the view keeps getting the
    // same list object.
    offersList.clear();
    offersList.addAll(offers);
    view.setOffers(offersList);
    view.showRefreshing(false);
  }

  @Override public void getLocation() {
    Context context = view.getContext();
    if (context != null) {
      if (!PermissionUtils.Location.checkPermissionGranted(context)) {
        // Without location permission, this call only asks for permission and does not fetch
        // offers.
        view.requestLocationPermission();
      } else {
        Location location = LocationServices.FusedLocationApi
                .getLastLocation(feature.mGoogleApiClient);
        // With no last location, the stored coordinates are kept, so fetchOffers reuses the
        // earlier point or stops the refresh indicator if no location was ever stored.
        if (location != null) {
          LocationManager manager = SessionManager.getLocationManager();
          manager.setLatitude(location.getLatitude());
          manager.setLongitude(location.getLongitude());
        }
        fetchOffers();
      }
    }
  }

  @Override public void initGoogleApi(Context context) {
    feature.initGoogleApi(context, this);
  }

  @Override public void connectGoogleApi() {
    feature.connectGoogleApi();
  }

  @Override public void disconnectGoogleApi() {
    feature.disconnectGoogleApi();
  }

  @Override public void onConnected(Bundle bundle) {
    // The last location is read only once the client reports it is connected, which
    // FusedLocationApi's getLastLocation needs.
    getLocation();
  }

  @Override public void onConnectionSuspended(int i) {

  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    // A failed connection is only logged, and the view is not updated.
    Timber.e(connectionResult.getErrorMessage());
  }
}
