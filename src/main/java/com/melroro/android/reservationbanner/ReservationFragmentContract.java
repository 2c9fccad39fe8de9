/*
 * Declares the three roles of one screen. The first is an abstract data source, built from a
 * Context, an OkHttpClient and a base URL, whose table-request, reservation and restaurant
 * operations return RxJava Observables. The second is a view, parameterized on rxlifecycle's
 * FragmentEvent, that receives the results. The third is a presenter whose fetch methods take no
 * arguments. The contract holds no state or logic, so all behaviour lives in its subclasses and
 * implementations.
 */
package com.melroro.android.reservationbanner;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.reservations.Reservation;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReservationFragmentContract {

  public abstract static class Data extends BaseData {

    public Data(Context context, OkHttpClient client, String baseUrl) {
      super(context, client, baseUrl);
    }

    public abstract Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request);

    public abstract Observable<Reservation.Fetch.Response> fetchReservation(long id);

    public abstract Observable<Restaurant> fetchRestaurant(long id);

    /**
     * These four list queries share the RequestList return type, so their results can be handled
     * the same way.
     */
    public abstract Observable<TableRequestApi.RequestList> listTableRequests();

    public abstract Observable<TableRequestApi.RequestList> fetchWaiterRequests();

    public abstract Observable<TableRequestApi.RequestList> fetchPendingReviews();

    public abstract Observable<TableRequestApi.RequestList> fetchCustomerReviewRequests();

    /**
     * Persisting and resetting are synchronous and return nothing, unlike the Observable-based
     * operations above.
     */
    public abstract void persistTableRequests(List<TableRequest> requests);

    public abstract void resetTableRequests();
  }

  public interface View extends ViewLayer<FragmentEvent> {

    void setCurrentRequest(TableRequest request, Waiter waiter,
            Restaurant restaurant);

    void onRefreshed(List<TableRequest> requests);

    void onOngoingTableRequests(List<TableRequest> activeRequests);

    void showPendingReview(TableRequest request, Restaurant restaurant);

    void showPendingCustomerReview(List<TableRequest> requests, boolean firstFetched);
  }

  public interface Presenter extends BasePresenter {

    void fetchWaiterRequests();

    void fetchMyReservations();

    void fetchPendingReviews();

    void fetchCustomerRequests();

    void fetch();
  }
}
