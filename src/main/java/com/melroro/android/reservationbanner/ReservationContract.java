/*
 * Groups the three layers of the reservation feature: a view interface for UI callbacks, an
 * abstract data source over network and local storage, and a presenter interface whose fetch
 * methods drive the loads. Data calls return RxJava 1 observables, and the view's lifecycle is
 * keyed to activity events.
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
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReservationContract {
    /**
     * Receives results on the UI side, including the single request the banner should show
     * together with its waiter and restaurant.
     */
    public interface View extends ViewLayer<ActivityEvent>{

        void onOngoingTableRequests(List<TableRequest> data);

        void onRefreshed(List<TableRequest> data);

        void setCurrentRequest(TableRequest request, Waiter waiter, Restaurant restaurant);

        void showPendingReview(TableRequest data, Restaurant restaurant);

        void showPendingCustomerReview(List<TableRequest> data, boolean review);
    }

    /**
     * Network requests return observables, while persisting and resetting table requests are plain
     * synchronous calls.
     */
    public static abstract class Data extends BaseData{
        public Data(Context application, OkHttpClient client, String restEndpoint) {
            super(application, client, restEndpoint);
        }

        public abstract Observable<TableRequestApi.RequestList> listTableRequests();

        public abstract Observable<TableRequestApi.RequestList> fetchPendingReviews();

        public abstract Observable<TableRequestApi.RequestList> fetchWaiterRequests();

        public abstract Observable<TableRequestApi.RequestList> fetchCustomerReviewRequests();

        public abstract Observable<Reservation.Fetch.Response> fetchReservation(long reservationId);

        public abstract Observable<Restaurant> fetchRestaurant(long restaurantId);

        public abstract Observable<TableRequest> createTableRequest(final TableRequestData.Create.Request request);

        public abstract void persistTableRequests(List<TableRequest> list);

        public abstract void resetTableRequests();

    }

    /**
     * Each method starts one kind of load; its results come back through the View callbacks.
     */
    public interface Presenter extends BasePresenter{
        void fetch();

        void fetchMyReservations();

        void fetchPendingReviews();

        void fetchWaiterRequests();

        void fetchCustomerRequests();
    }
}
