package com.melroro.android.inboxdetail;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Groups the view, presenter and data roles of one request's detail screen.
 */
public class InboxDetailContract {

    public interface View extends ViewLayer<FragmentEvent> {

        void setTableRequest(TableRequest tableRequest);

        void notifyHistoryChanged(TableRequest tableRequest);

        void showProgress(boolean show);

        void onRequestCanceled();
    }

    public interface Presenter extends BasePresenter {

        void setData(TableRequest tableRequest);

        void fetchTableRequest();

        /**
         * action is one of waiter_confirm, accept_offer, reject_offer or cancel_reservation.
         */
        void onActionClicked(String action, TableRequest tableRequest);

        User getUser(long userId);

        Restaurant getRestaurant(long restaurantId);
    }

    /**
     * Remote calls answer the updated request; the local methods read and write the store directly.
     */
    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        public abstract Observable<TableRequest> fetchTableRequest(long tableRequestId);

        public abstract Observable<TableRequest> takeRequest(long tableRequestId, TableRequestData.Take.Request request);

        public abstract Observable<TableRequest> acceptOffer(long tableRequestId, TableRequestData.Accept.Request request);

        public abstract Observable<TableRequest> declineOffer(long tableRequestId, TableRequestData.Decline.Request request);

        public abstract Observable<TableRequest> cancelRequest(long tableRequestId);

        public abstract void persistTableRequest(TableRequest tableRequest);

        public abstract User getLocalUser(long userId);

        public abstract Restaurant getLocalRestaurant(long restaurantId);
    }
}
