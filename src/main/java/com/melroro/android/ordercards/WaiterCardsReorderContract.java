/*
 * Groups the three layers of the card reorder screen: a View the fragment implements, a Presenter
 * the fragment drives, and an abstract Data class for network and local storage calls. The
 * fragment passes user choices such as the pickup window and the order tap to the Presenter, while
 * View declares the callbacks for progress, messages, incentive info and order success.
 */
package com.melroro.android.ordercards;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.cards.BusinessCardsApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class WaiterCardsReorderContract {

    public interface View extends ViewLayer<FragmentEvent> {

        /**
         * Provide a simple view message ie: Snackbar
         */
        void showMessage(String message);

        /**
         * Called when request to order cards are fulfilled
         */
        void onCardsOrdered();

        // Call this method to show your progress
        void showProgress(boolean show);

        /**
         * The fragment reveals its form and order button only for a non-null argument.
         */
        void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo incentiveInfo);

    }

    public interface Presenter extends BasePresenter {

        /**
         * Trigger the order of the cards
         */
        void orderCards();

        void onProfileImageSet(String photo);

        void onAddressChanged(String address);
        void onCityChanged(String city);
        void onZipCodeChanged(String zipCode);
        void onStateSet(String state);

        void fetchGuestIncentiveInfo();

        void setCallEndWindowUnix(long endTime);

        /**
         * The fragment passes seconds here and in setStartWindowUnix, with the end one hour after
         * the start.
         */
        void setEndWindowUnix(long endTime);

        Long getCallStartWindowUnix();

        Long getStartWindowUnix();

        void setAddressChanged(boolean changed);

        void setCallStartWindowUnix(long startTime);

        void setStartWindowUnix(long startTime);
    }

    /**
     * Each network method returns an Observable, while the two persist methods return nothing; the
     * constructor passes context, HTTP client and base URL on to BaseData.
     */
    public static abstract class Data extends BaseData {
        public Data(Context app, OkHttpClient httpClient, String routerUrl) {
            super(app, httpClient, routerUrl);
        }

        public abstract Observable<UsersApi.EmailLogin.Response> updateAddress(long id, UsersApi.Update.Request userUpdateRequest);

        public abstract Observable<String> uploadProfileImage(RequestBody requestBody);

        public abstract void persisAddressChange(SessionUser.Address addr);

        public abstract void persistLogin(SessionUser user);

        public abstract Observable<String> orderCards(BusinessCardsApi.Cards.Order.Request requestBody);

        public abstract Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo();
    }

}
