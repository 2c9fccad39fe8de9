/*
 * Binds BaseData to an anonymous subclass built from a context, HTTP client and base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.android.base.BaseData;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class UserBulkModule {

    @Provides
    public BaseData provideData(Context context, OkHttpClient client, String baseUrl) {
        return new BaseData(context, client, baseUrl) {
            // Returns a new default-configured Gson on every call instead of sharing one.
            @Override
            public Gson getGson() {
                return new Gson();
            }
        };
    }

}
