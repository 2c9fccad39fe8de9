package com.melroro.android.notifications;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.library.models.Message;
import com.melroro.library.models.TableRequest;

import okhttp3.OkHttpClient;
import rx.Observable;

/**
 * The data role NotificationsDelegate uses to resolve a push payload into what it shows.
 */
public class NotificationContract {

    /**
     * Remote calls return Observables; persistTableRequest writes to local storage directly.
     */
    public static abstract class Data extends BaseData {

        public Data(Context application, OkHttpClient client, String baseUrl) {
            super(application, client, baseUrl);
        }

        public abstract Observable<TableRequest> fetchTableRequest(long tableReqId);

        public abstract void persistTableRequest(TableRequest tableRequest);

        public abstract Observable<Message> fetchMessage(long messageId);
    }
}
