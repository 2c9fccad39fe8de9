/*
 * Buffers analytics events in a process-wide singleton and sends them as one batch to the event
 * API and, when available, to Firebase Analytics. init must run before get, which otherwise
 * throws. Callers add events and then call send, which clears the buffer after dispatching.
 */
package com.melroro.android.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.melroro.android.base.BaseData;
import com.melroro.library.api.event.EventApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EventUtil extends BaseData {

    private static EventUtil util = null;
    private static FirebaseAnalytics mFirebaseAnalyticsInstance;

    /**
     * Calling this again replaces the singleton, dropping any events buffered in the previous
     * instance.
     */
    public static void init(Context context, OkHttpClient okHttpClient, String baseUrl) {
        util = new EventUtil(context, okHttpClient, baseUrl);
        mFirebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
    }

    public static EventUtil get() {
        if (util == null) {
            throw new IllegalStateException("EventUtil must be initialized first");
        }
        return util;
    }

    public EventUtil(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    private List<EventApi.Event> eventList = new ArrayList<>();

    public void add(EventApi.Event event) {
        eventList.add(event);
    }

    public void clear() {
        eventList.clear();
    }

    /**
     * Does nothing when the buffer is empty.
     */
    public void send() {
        if (eventList != null && !eventList.isEmpty()) {
            EventApi api = getApi(EventApi.class);
            EventApi.Log.Request r = new EventApi.Log.Request();
            // The request gets its own copy, so clearing the buffer below does not empty the batch
            // being uploaded.
            r.events = new ArrayList<>(eventList);

            // The upload runs on the io scheduler; failures are only logged and turned into a null
            // item, so send never reports errors to its caller.
            api.logEvents(r)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(eventLog -> {})
                    .onErrorReturn(throwable -> {
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();

            // Firebase logging happens synchronously here, whether or not the upload later
            // succeeds.
            if (mFirebaseAnalyticsInstance != null) {
                for (int i = 0; i < eventList.size(); i++) {
                    EventApi.Event event = eventList.get(i);
                    mFirebaseAnalyticsInstance.logEvent(event.eventName, event.toBundle());
                }
            }

            eventList.clear();
        }
    }

    @Override
    public Gson getGson() {
        return new Gson();
    }
}
