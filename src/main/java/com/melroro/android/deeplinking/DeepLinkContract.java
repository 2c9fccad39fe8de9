/*
 * Declares the three roles behind deep-link handling: a Presenter that is handed a Uri, a View
 * that exposes the screens and dialogs a link can lead to, and an abstract Data layer for table
 * requests, messages and waiter check-in. The network-facing Data calls return Observables, while
 * writeTableRequest returns nothing. onCheckinInWaiter returns an AlertDialog and
 * onWaiterCheckedIn accepts one as loading, so a caller can pass the first result into the second.
 */
package com.melroro.android.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class DeepLinkContract {

    public interface Presenter extends BasePresenter {

        void processLink(Uri uri);
    }

    public interface View extends ViewLayer<ActivityEvent> {

        void startBusinessCard();

        void startInvitesActivity();

        void acceptTableOffer(TableRequest tableRequest);

        void declineTableOffer(TableRequest tableRequest);

        void openInboxDetail(TableRequest tableRequest);

        void openPostDetail(Message message, Waiter waiter, Restaurant establishment);

        void rateWaiter(Waiter waiter, boolean showPhoto);

        void showSchedule();

        /**
         * Overload of showSchedule that also carries whether the call comes from the schedule
         * screen; the no-argument form takes no such flag.
         */
        void showSchedule(boolean fromScheduleScreen);

        void showWaiterEarnings();

        AlertDialog onCheckinInWaiter();

        void onWaiterCheckedIn(AlertDialog loading);

        void onWaiterCheckIn();

    }

    public static abstract class Data extends BaseData {

        /**
         * Passes the context, HTTP client and base URL unchanged to BaseData, which every subclass
         * must do through this constructor.
         */
        public Data(Context application, OkHttpClient client, String baseUrl) {
            super(application, client, baseUrl);
        }

        public abstract Observable<TableRequest> fetchTableRequest(long tableReqId);

        public abstract void writeTableRequest(TableRequest tableRequest);

        public abstract Observable<Message> fetchMessage(long messageId);

        public abstract Observable<TableRequest> acceptOffer(long tableRequestId, TableRequestData.Accept.Request acceptRequest);

        public abstract Observable<TableRequest> declineOffer(long tableRequestId, TableRequestData.Decline.Request rejectRequest);

        public abstract Observable<String> waiterCheckin(UsersApi.Checkin.Request checkinData);

    }

}
