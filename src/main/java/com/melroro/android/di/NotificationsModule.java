/*
 * Builds a NotificationDataImpl from a context, an OkHttpClient and a URL; the module holds no
 * state, so each call returns a new instance.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.notifications.NotificationContract;
import com.melroro.android.notifications.NotificationDataImpl;

import okhttp3.OkHttpClient;

public class NotificationsModule {

    public NotificationContract.Data provideData(Context context, OkHttpClient client, String url){
        return new NotificationDataImpl(context, client, url);
    }
}
