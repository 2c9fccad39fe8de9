/*
 * Groups the types that connect the offer creation screen. View shows progress, messages and
 * creation success. Presenter holds the draft offer's fields and handles sending. The abstract
 * Data class supplies image upload and offer creation as Observables.
 */
package com.melroro.android.offers;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.models.Offer;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class OffersCreationContract {

    public interface View extends ViewLayer<ActivityEvent> {

        Presenter getPresenter();

        void showProgress(boolean toShow);

        void onOfferCreated();

        void showSnackbar(String msg);

    }

    public interface Presenter extends BasePresenter {

        void setOfferType(OfferType offerType);

        OfferType getOfferType();

        void setExpirationTimestamp(long time);

        void setBuyAmount(int amount);

        void setGetAmount(int amount);

        int getBuyAmount();

        int getGetAmount();

        double getDiscountAmount();

        void setAmountDiscount(double amount);

        double getPercentAmount();

        void setPercentDiscount(double amount);

        String getTitleFreeForm();

        void setFreeFormTitle(String title);

        void setMessage(String message);

        String getMessage();

        void onImageSet(String imagePath);

        void onMessageChanged(String message);

        String getImagePath();

        String getImageUrl();

        void onSendClicked();

        String getOfferTitle();

        boolean checkTypeForm();
    }

    public static abstract class Data extends BaseData {
        /**
         * Passes context, HTTP client and base URL to BaseData, from which the concrete class
         * obtains its API interfaces.
         */
        public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, baseUrl);
        }

        /**
         * uploadImage emits a String for the uploaded body, and createOffer emits the Offer
         * produced by the call.
         */
        public abstract Observable<String> uploadImage(RequestBody body);

        public abstract Observable<Offer> createOffer(Offer offer);

    }
}
