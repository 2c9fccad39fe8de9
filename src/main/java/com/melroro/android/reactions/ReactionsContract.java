/*
 * Groups the three roles of the reactions feature: Data returns Observables for adding or removing
 * a flair reaction on an offer and for posting a batch of flairs to a waiter's profile, Presenter
 * turns user actions into those calls, and View receives each outcome keyed by flair id.
 */
package com.melroro.android.reactions;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.flairs.FlairsApi;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReactionsContract {

    public static abstract class Data extends BaseData {

        protected Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, baseUrl);
        }

        /**
         * Each Data method emits the server's reply as a String; the presenter ignores its content
         * and acts only on success or failure.
         */
        public abstract Observable<String> react(long offerId, OffersApi.Reaction reaction);

        public abstract Observable<String> unreact(long offerId, OffersApi.Reaction reaction);

        public abstract Observable<String> postWaiterFlairs(FlairsApi.ProfileFlairs profileFlairs);
    }

    public interface View extends ViewLayer<FragmentEvent> {

        /**
         * Called with the flair id of a react or unreact call that failed.
         */
        void onError(String flairId);

        void onReacted(String flairId, Waiter waiter);

        void onUnreacted(String flairId, Waiter waiter);

        void onMultiPostingCompleted(List<String> flairIds, Waiter waiter);
    }

    public interface Presenter extends BasePresenter {

        void react(long offerId, String flairId, Waiter waiter);

        void unreact(long offerId, String flairId, Waiter waiter);

        void postWaiterFlairs(Waiter waiter, List<String> flairs);
    }
}
