/*
 * Declares the three roles behind the waiter review screen as nested types. Presenter takes the
 * user's actions (ratings, wrong waiter or restaurant, following, tips, guest incentive, PayPal,
 * flairs) and holds the waiter, restaurant, table request, tip amount and flair selection. View
 * shows the waiter, restaurant, progress and snackbars, and is told when a review, tip or
 * incentive request finishes or an object is not found. Data offers synchronous lookups of local
 * users and restaurants, a synchronous PayPal id write, and remote calls that return rx
 * Observables.
 */
package com.melroro.android.reviews.waiter;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.android.ui.pickers.FlairPickerDialog;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.reviews.Reviews;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterReviewContract {

    public interface Presenter extends BasePresenter {

        void onWrongRestaurantClicked();

        /**
         * Both ratings arrive as doubles, one for the service and one for the waiter.
         */
        void onSubmitClicked(double serviceRating, double waiterRating);

        void onWrongWaiterClicked();

        void requestGuestIncentive();

        void onFollowingClicked(boolean isChecked);

        void onBonusTipClicked();

        /**
         * Takes a single code string, which Data.fetchPaypalProfile sends inside a
         * PaymentsApi.PaypalVerification request.
         */
        void fetchPaypalProfile(String code);

        void onNonceCreated(PaymentMethodNonce nonce);

        void setWaiter(Waiter waiter);

        Waiter getWaiter();

        void setTipAmount(double tipAmount);

        double getTipAmount();

        void setIsRating(boolean isRating);

        void setIsReferral(boolean isReferral);

        Restaurant getRestaurant();

        void fetchWaiterInfo(Waiter waiter);

        void setTableRequest(TableRequest tableRequest);

        TableRequest getTableRequest();

        void addReview(Reviews.Add.Request request);

        void setFlairs(List<FlairPickerDialog.FlairItem> flairs);

        void addFlair(String flair);

        void removeFlair(String flairName);

        List<String> getFlairList();

        void fetchFlairsConfig();

        List<String> getSelectedFlairs();
    }

    /**
     * Typed on RxLifecycle's FragmentEvent, so the screen behind it is a fragment whose lifecycle
     * events that library describes.
     */
    public interface View extends ViewLayer<FragmentEvent> {

        void setWaiter(Waiter waiter);

        void setRestaurant(Restaurant restaurant);

        void setInfo();

        void showProgress(boolean show);

        /**
         * The second flag sets whether the progress display blocks; the one-argument form leaves
         * that choice to the implementation.
         */
        void showProgress(boolean show, boolean blocking);

        void onReviewAdded();

        void makeTipping(double amount);

        /**
         * Returns the Snackbar it shows, so a caller can keep a handle to it.
         */
        Snackbar showSnackbar(String message);

        void onTipSent();

        void onIncentiveRequested();

        void onObjectNotFound();
    }

    /**
     * The remote methods return Observables and do not run the request here; the local methods
     * return at once and may give null.
     */
    public abstract static class Data extends BaseData {

        public Data(Context context, OkHttpClient httpClient, String apiVersion) {
            super(context, httpClient, apiVersion);
        }

        public abstract User getLocalUser(long id);

        public abstract Restaurant getLocalRestaurant(long id);

        /**
         * The update call answers with the same response type as the email login call.
         */
        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request request);

        public abstract Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request);

        /**
         * Returns nothing, so a caller cannot tell from it whether the write took effect.
         */
        public abstract void writePaypalId(String id);

        public abstract Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest request);

        public abstract Observable<String> tipWaiter(PaymentsApi.TipRequest request);

        public abstract Observable<String> addReview(Reviews.Add.Request request);

        public abstract Observable<List<String>> fetchFlairsConfig();
    }
}
