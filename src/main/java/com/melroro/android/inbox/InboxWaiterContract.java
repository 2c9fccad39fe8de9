/*
 * Declares the pieces of the waiter inbox screen: a View that receives a list of table requests, a
 * Presenter offering notification fetching and local lookups by id, and an abstract Data layer.
 * Data is built from a context, HTTP client and cookie handed to BaseData; its remote calls return
 * Observables while its local lookups return values directly.
 */
package com.melroro.android.inbox;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.notifications.NotificationsData;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InboxWaiterContract {

    public interface View  extends ViewLayer<FragmentEvent> {

        void setTableRequests(List<TableRequest> tableRequests);

    }

    public interface Presenter extends BasePresenter {

        void fetchNotifications();

        User getUser(long userId);

        TableRequest getTableRequest(long trId);

        List<TableRequest> getDetails(long event_id);

        Restaurant getRestaurant(long restaurantId);

    }

    public static abstract class Data extends BaseData {

        public Data(Context appContext, OkHttpClient okHttpClient, String cookie) {
            super(appContext, okHttpClient, cookie);
        }

        public abstract Observable<TableRequestApi.RequestList> fetchTableRequests();

        /**
         * Emits requests already stored on the device, so the screen can fill before the network
         * call finishes.
         */
        public abstract Observable<List<TableRequest>> loadLocalRequests();

        public abstract Observable<String> markRead(NotificationsData.MarkRead.Request data);

        /**
         * The three local lookups return a value directly rather than an Observable, so the caller
         * picks the thread they run on.
         */
        public abstract User getLocalUser(long userId);

        public abstract TableRequest getLocalTableRequest(long trId);

        public abstract Restaurant getLocalRestaurant(long restaurantId);

    }

}
