/*
 * Keeps the FollowingContract.View passed to its constructor and supplies it to the graph. It also
 * builds a FollowingDataImpl from a Context, an OkHttpClient and a base URL, and a
 * FollowingPresenterImpl from a view and data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.main.FollowingPresenterImpl;

import okhttp3.OkHttpClient;

public class FollowingModule
{

    FollowingContract.View view;

    public FollowingModule(FollowingContract.View view)
    {
        this.view = view;
    }

    public FollowingContract.View provideView()
    {
        return view;
    }

    public FollowingContract.Data provideData(int src, Context context, OkHttpClient
            httpClient, String baseUrl)
    {
        return new FollowingDataImpl(context, httpClient, baseUrl);
    }

    /**
     * The presenter is wired from its parameters, not from the view field, and a new one is
     * created per call.
     */
    public FollowingContract.Presenter providePresenter(FollowingContract.View view, FollowingContract.Data data)
    {
        return new FollowingPresenterImpl(view, data);
    }
}
