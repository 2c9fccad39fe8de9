/*
 * Keeps the InboxConsumerContract.View passed to its constructor and supplies it. It also builds
 * an InboxConsumerDataImpl from a Context, an OkHttpClient and a base URL, and an
 * InboxConsumerPresenterImpl from a view and data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inbox.InboxConsumerContract;
import com.melroro.android.inbox.InboxConsumerDataImpl;
import com.melroro.android.inbox.InboxConsumerPresenterImpl;

import okhttp3.OkHttpClient;

public class InboxConsumerModule
{

    InboxConsumerContract.View view;

    public InboxConsumerModule(InboxConsumerContract.View view)
    {
        this.view = view;
    }

    public InboxConsumerContract.View provideView()
    {
        return view;
    }

    public InboxConsumerContract.Data provideData(int src, Context context, OkHttpClient
            httpClient, String baseUrl)
    {
        return new InboxConsumerDataImpl(context, httpClient, baseUrl);
    }

    /**
     * A new presenter is made on each call and is wired only to the view and data arguments, not
     * to the stored view field.
     */
    public InboxConsumerContract.Presenter providePresenter(InboxConsumerContract.View view, InboxConsumerContract.Data data)
    {
        return new InboxConsumerPresenterImpl(view, data);
    }
}
