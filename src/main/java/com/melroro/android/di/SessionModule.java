/*
 * Supplies the session data layer to the injection graph by building a SessionDataImpl from a
 * context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.session.SessionContract;
import com.melroro.android.session.SessionDataImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class SessionModule {

    /**
     * Each call constructs and returns a new SessionDataImpl.
     */
    @Provides
    public SessionContract.Data provideData(int src,
                                     Context context,
                                     OkHttpClient client,
                                     String baseUrl) {
        return new SessionDataImpl(context, client, baseUrl);
    }

}
