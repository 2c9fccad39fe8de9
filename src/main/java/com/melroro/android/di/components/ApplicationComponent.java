/*
 * Application-scoped component contract exposing shared infrastructure: the integer data source,
 * HTTP client, app context, cookie manager, notification data, Google API client and base URL,
 * plus an injection hook for the application object.
 */
package com.melroro.android.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.scopes.ApplicationScope;
import com.melroro.android.notifications.NotificationContract;

import java.net.CookieManager;

import okhttp3.OkHttpClient;

@ApplicationScope
public interface ApplicationComponent {
    void inject(MelroRoApplication melroRoApplication);
    int getDataSource();
    OkHttpClient getOkHttpClient();
    Context getAppContext();
    CookieManager getCookieManager();
    NotificationContract.Data getData();
    GoogleApiClient getGoogleApiClient();
    String getBaseUrl();

}
