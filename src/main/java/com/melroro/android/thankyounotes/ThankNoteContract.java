/*
 * Declares the contract for the thank-note screen, which has three parts. The presenter fetches
 * table requests and resolves users, restaurants and table requests by id. The view receives lists
 * of table requests. The abstract data layer pairs remote calls that return RxJava Observables
 * with synchronous lookups in local storage. ThankNoteFragment implements View, and
 * ThankNoteDataImpl implements Data.
 */
package com.melroro.android.thankyounotes;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.notifications.NotificationsData;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ThankNoteContract {

    public interface Presenter extends BasePresenter {
        void fetchCustomerRequests();
        void setPendingNotes(List<TableRequest> response);
        User getUser(long userId);
        Restaurant getRestaurant(long restaurantId);
        TableRequest getTableRequest(long tableRequestId);
        void showPendingReviews();
    }

    public interface View extends ViewLayer<FragmentEvent> {
        void setTableRequests(List<TableRequest> response);
        void onRefreshed(List<TableRequest> response);
    }

    /**
     * Subclasses inherit BaseData's context, HTTP client and base URL, which this constructor
     * passes through unchanged.
     */
    abstract public static class Data extends BaseData {

        public Data(Context context, OkHttpClient http, String baseUrl) {
            super(context, http, baseUrl);
        }

        abstract public Observable<String> markRead(NotificationsData.MarkRead.Request request);

        /**
         * persistTableRequests and loadLocalRequests form a write/read pair over the same local
         * table-request store.
         */
        abstract public void persistTableRequests(List<TableRequest> response);
        abstract public Observable<List<TableRequest>> loadLocalRequests();

        abstract public Observable<TableRequestApi.RequestList> fetchCustomerReviewRequests();
        abstract public Observable<TableRequestApi.RequestList> fetchTableRequests();

        /**
         * These return a single object synchronously; ThankNoteDataImpl returns null when no local
         * row matches the id.
         */
        abstract public Restaurant getLocalRestaurant(long restaurantId);
        abstract public User getLocalUser(long userId);
        abstract public TableRequest getLocalTableRequest(long tableRequestId);
    }
}
