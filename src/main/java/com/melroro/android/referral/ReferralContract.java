/*
 * Declares the roles of the referral screen. Data wraps restaurant search and user updates as rx
 * Observables. Presenter adds location support and declares what the view asks of it: waiter
 * lookup, the chosen waiter, restaurant lookup and the referrer id. View declares the callbacks
 * that show waiters, progress and messages, and receives fragment lifecycle events through
 * ViewLayer.
 */
package com.melroro.android.referral;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.LocationFeature;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * This specifies the contract between the view and the presenter.
 */
public class ReferralContract {

    public abstract static class Data extends BaseData {
        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * Takes a search term, a position, a radius in miles and an offset into the results.
         */
        public abstract Observable<SearchData.Restaurants.Response> search(String query, double latitude, double longitude,
                                                                   double maxDistanceInMiles, int offset);

        /**
         * The update response reuses the email-login response type.
         */
        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request payload);
    }

    public interface Presenter extends BasePresenter, LocationFeature.Presenter {

        void processSearch(List<SearchItem> data);

        void fetchWaiters(String searchTerm);

        void setWaiter(Waiter waiter);

        Waiter getWaiter();

        Restaurant fetchRestaurant(long id);

        /**
         * The dialog calls this with the chosen waiter's user id when the user confirms.
         */
        void setReferrerId(long id);
    }

    public interface View extends ViewLayer<FragmentEvent> {

        void setWaiters(List<OffersBean> data);

        void showSnackbar(String message);

        void showRefreshing(boolean isRefreshing);

        /**
         * In the dialog, this marks the referral as done, thanks the user and then dismisses.
         */
        void onSetReferringId();
    }
}
