/*
 * Defines the MVP contract for the earnings screen. The presenter turns user actions into Data
 * calls and pushes progress, stats and messages back to the View. The View's ActivityEvent
 * lifecycle lets those streams be bound to the activity.
 */
package com.melroro.android.earnings;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Stats;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class EarningsContract {

    /**
     * The lifecycle events are ActivityEvent values, which the presenter uses to end its streams
     * when the activity ends.
     */
    public interface View extends ViewLayer<ActivityEvent> {
        void showProgress(boolean visible);
        void onPaymentRequested();
        void setStats(Stats stats);
        void showSnackbar(String message);
    }

    public interface Presenter extends BasePresenter {
        void fetchPaypalProfile(String authToken);
        void requestPayment(double amount);
        void fetchStats();
    }

    /**
     * Remote calls return Observables, while the PayPal id write is synchronous; the constructor
     * only passes its arguments on to BaseData.
     */
    public static abstract class Data extends BaseData {
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        public abstract Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request);
        public abstract Observable<String> requestPayment(PaymentsApi.Payments.Request request);
        public abstract void writePaypalId(String paypalId);
        public abstract Observable<Stats> fetchUserStats();
    }
}
