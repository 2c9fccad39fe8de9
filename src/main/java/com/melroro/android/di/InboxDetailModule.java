/*
 * Holds the inbox detail view passed to its constructor and builds detail presenter and data
 * objects on demand. provideView returns the stored view, while the other two methods construct a
 * new object on every call.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inboxdetail.InboxDetailContract;
import com.melroro.android.inboxdetail.InboxDetailDataImpl;
import com.melroro.android.inboxdetail.InboxDetailPresenterImpl;

import okhttp3.OkHttpClient;

public class InboxDetailModule {
    InboxDetailContract.View view;

    public InboxDetailModule(InboxDetailContract.View view) {
        this.view = view;
    }

    public InboxDetailContract.View provideView() {
        return view;
    }

    /**
     * The presenter receives the view argument passed in, not the stored field, so the caller
     * decides which view is wired in.
     */
    public InboxDetailContract.Presenter providePresenter(InboxDetailContract.View view, InboxDetailContract.Data data){
        return new InboxDetailPresenterImpl(view, data);
    }

    public InboxDetailContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl){
        return new InboxDetailDataImpl(context, client, baseUrl);
    }
}
