/*
 * Keeps the DeepLinkContract.View given to its constructor and supplies it. It also builds a
 * DeepLinkPresenterImpl from a view and data, and a DeepLinkDataImpl from a Context, an
 * OkHttpClient and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.deeplinking.DeepLinkContract;
import com.melroro.android.deeplinking.DeepLinkDataImpl;
import com.melroro.android.deeplinking.DeepLinkPresenterImpl;

import okhttp3.OkHttpClient;

public class DeepLinkModule
{
    DeepLinkContract.View view;

    public DeepLinkModule(DeepLinkContract.View view)
    {
        this.view = view;
    }

    public DeepLinkContract.View provideView()
    {
        return view;
    }

    /**
     * A new presenter is built on every call from the arguments given, not from the stored view
     * field.
     */
    public DeepLinkContract.Presenter providePresenter(DeepLinkContract.View view, DeepLinkContract.Data data)
    {
        return new DeepLinkPresenterImpl(view, data);
    }

    public DeepLinkContract.Data provideData(int src, Context context, OkHttpClient
            httpClient, String baseUrl)
    {
        return new DeepLinkDataImpl(context, httpClient, baseUrl);
    }
}
