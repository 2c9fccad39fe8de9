/*
 * Builds a new GeofenceDataImpl from a Context, an OkHttpClient and a base URL on every call to
 * its package-private method.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.geofence.GeofenceDataImpl;

import okhttp3.OkHttpClient;

public class GeofenceModule
{

    GeofenceDataImpl provideData(int src, Context context, OkHttpClient httpClient, String baseUrl)
    {
        return new GeofenceDataImpl(context, httpClient, baseUrl);
    }
}
