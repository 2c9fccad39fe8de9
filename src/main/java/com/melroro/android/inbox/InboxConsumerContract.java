/*
 * Defines the three roles of the guest inbox. The fragment-bound View receives request lists,
 * progress and the incentive dialog. The Presenter answers lookups by id and starts the PayPal and
 * incentive actions. The abstract Data, built on BaseData's context, HTTP client and base URL,
 * returns Observables for request loading and remote calls, and plain values for single-row
 * lookups.
 */
package com.melroro.android.inbox;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Groups the view, presenter and data roles of the guest inbox screen.
 */
public class InboxConsumerContract {

    /**
     * Its lifecycle events are FragmentEvent, so the view is tied to a fragment's lifecycle.
     */
    public interface View extends ViewLayer<FragmentEvent> {

        void setTableRequests(List<TableRequest> tableRequests);

        void showProgress(boolean show);

        void showRedeemGuestIncentiveDialog(PaymentsApi.GuestIncentiveInfo guestIncentiveInfo);

        void onIncentiveRequested();
    }

    public interface Presenter extends BasePresenter {

        void fetchNotifications();

        /**
         * Returns a list for one request id instead of a single request.
         */
        List<TableRequest> getDetails(long tableRequestId);

        User getUser(long userId);

        TableRequest getTableRequest(long tableRequestId);

        Restaurant getRestaurant(long restaurantId);

        void fetchPaypalProfile(String authorizationCode);

        void requestGuestIncentive();
    }

    /**
     * Remote calls return Observables; the getLocal methods read the local store directly.
     */
    public static abstract class Data extends BaseData {

        /**
         * Passes the context, client and base URL to BaseData unchanged.
         */
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        public abstract Observable<List<TableRequest>> loadLocalRequests();

        public abstract User getLocalUser(long userId);

        public abstract TableRequest getLocalTableRequest(long tableRequestId);

        public abstract Restaurant getLocalRestaurant(long restaurantId);

        public abstract Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request);

        public abstract void writePaypalId(String paypalId);

        public abstract Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest request);
    }
}
