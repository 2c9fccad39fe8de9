/*
 * Declares the offers feed contract: a fragment-lifecycle View that receives offer beans and
 * refresh state, a Presenter that also takes on LocationFeature.Presenter duties, and an abstract
 * Data layer whose network calls return Observables.
 */
package com.melroro.android.main;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.LocationFeature;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Offer;
import com.melroro.library.models.beans.OffersBean;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class OffersFeedContract {

    public interface View extends ViewLayer<FragmentEvent> {
        void showRefreshing(boolean show);

        void requestLocationPermission();

        void setOffers(List<OffersBean> offers);
    }

    public interface Presenter extends BasePresenter, LocationFeature.Presenter {
        void fetchOffers();

        void deleteOffer(long offerId);

        void getLocation();

        void processSearch(List<Offer> offers);
    }

    public abstract static class Data extends BaseData {

        public Data(Context context, OkHttpClient okHttpClient, String endpoint) {
            super(context, okHttpClient, endpoint);
        }

        /**
         * Searches for offers around a latitude and longitude within the given radius, whose unit
         * is whatever OffersApi.searchOffers expects.
         */
        public abstract Observable<OffersApi.OfferFeed.Response> fetchOffers(double lat, double lng, double radius);

        public abstract Observable<String> deleteOffer(long offerId);
    }
}
