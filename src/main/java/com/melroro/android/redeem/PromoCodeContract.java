/*
 * Defines the three roles of promo-code redemption: a View that shows progress and one of four
 * outcomes, a Presenter that takes the entered code, and a Data source whose redeemCode returns an
 * Observable of the server reply. The presenter calls Data and reports the outcome back through
 * View.
 */
package com.melroro.android.redeem;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class PromoCodeContract {

    public interface View extends ViewLayer<FragmentEvent>  {
        void showProgress(boolean visible);
        /**
         * referrer can be null when no matching staff user came back from the lookup after a
         * successful redemption.
         */
        void onCodeRedeemed(Waiter referrer);
        void onUserNotEligible();
        void onWrongCode();
        void onGenericError();
    }

    public interface Presenter extends BasePresenter {
        void redeemPromoCode(String promoCode);
    }

    public static abstract class Data extends BaseData {

        protected Data(Context app, OkHttpClient httpClient, String baseUrl) {
            super(app, httpClient, baseUrl);
        }

        public abstract rx.Observable<UsersApi.RedeemResponse> redeemCode(UsersApi.PromoCode promoCode);
    }

}
