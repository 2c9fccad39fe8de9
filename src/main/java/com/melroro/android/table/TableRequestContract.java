/*
 * Groups the three layers of the table-request screen. An abstract data source returns Rx
 * observables for creating a request, fetching a restaurant and cancelling a request. A view
 * interface lists the callbacks a fragment must give: progress, waiter results, phone validation,
 * success and snackbar messages. A presenter interface holds the form state (restaurant, waiter,
 * reservation time, party size, note, occasion) and the entry points for requesting or cancelling
 * a table.
 */
package com.melroro.android.table;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class TableRequestContract {

    /**
     * Passes the context, HTTP client and base URL up to BaseData; subclasses implement each call
     * as an Observable the presenter can subscribe to.
     */
    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, baseUrl);
        }

        public abstract Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request);
        /**
         * The id picks the restaurant; staff is passed through unchanged to the API.
         */
        public abstract Observable<Restaurant> fetchRestaurant(long id, int staff);
        public abstract Observable<TableRequest> cancelRequest(long id);

    }

    public interface View extends ViewLayer<FragmentEvent> {

        void showProgress(boolean show);
        /**
         * onWaitersFetched carries a list of waiters; onNoWaitersAvailable is the separate
         * callback for the case with none.
         */
        void onWaitersFetched(List<Waiter> waiters);
        void onNoWaitersAvailable();
        void setWaiters(List<Waiter> waiters);
        boolean checkPhoneValidation();
        void onTableRequested();
        Snackbar showSnackBar(String message);
    }

    public interface TableRequestFragmentBasePresenter extends BasePresenter {
        Restaurant getRestaurant();
        void setRestaurant(Restaurant restaurant);
        /**
         * Two ways to request: by position in the waiter list set through setWaiters, or with the
         * Waiter itself.
         */
        void requestTable(int index);
        void requestTable(Waiter waiter);
        void setRestaurantWaiter(Restaurant restaurant, Waiter waiter);
        void setReservationTime(long reservationTime);
        long getReservationTime();
        int getPartySize();
        void setPartySize(int partySize);
        void setNote(String note);
        void setSpecialOccasion(String specialOccasion);
        void onReservationTimeChanged(long date);
        void setWaiters(List<Waiter> waiters);
        Waiter getWaiter(int index);

        /**
         * Takes the whole TableRequest, while the data layer's cancelRequest needs only a numeric
         * id.
         */
        void setCancelActiveRequest(boolean cancelActiveRequest, TableRequest tableRequest);
        void cancelActiveRequest(TableRequest tableRequest);
    }



}
