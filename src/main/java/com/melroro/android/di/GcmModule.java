/*
 * Builds a new GcmDataImpl from a Context, an OkHttpClient and a base URL each time its
 * package-private method is called.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.gcm.GcmDataImpl;

import okhttp3.OkHttpClient;

public class GcmModule
{

    GcmDataImpl provideGcmDataImpl(int src, Context context, OkHttpClient httpClient, String baseUrl)
    {
        return new GcmDataImpl(context, httpClient, baseUrl);
    }
}
