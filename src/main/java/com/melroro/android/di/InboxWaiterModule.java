/*
 * Keeps the waiter inbox view given to its constructor and creates waiter data and presenter
 * objects from the arguments it receives. provideView hands back the stored view, while the other
 * two methods build a new object on each call.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.inbox.InboxWaiterContract;
import com.melroro.android.inbox.InboxWaiterDataImpl;
import com.melroro.android.inbox.InboxWaiterPresenterImpl;

import okhttp3.OkHttpClient;

public class InboxWaiterModule {
    InboxWaiterContract.View view;

    public InboxWaiterModule(InboxWaiterContract.View view) {
        this.view = view;
    }

    public InboxWaiterContract.View provideView() {
        return view;
    }

    /**
     * The context, client and base URL are forwarded unchanged into the new InboxWaiterDataImpl.
     */
    public InboxWaiterContract.Data provideData(int source, Context context, OkHttpClient client, String baseUrl) {
        return new InboxWaiterDataImpl(context, client, baseUrl);
    }

    /**
     * Uses the view parameter rather than the stored field, so the caller chooses which view the
     * presenter is bound to.
     */
    public InboxWaiterContract.Presenter providePresenter(InboxWaiterContract.View view, InboxWaiterContract.Data data){
        return new InboxWaiterPresenterImpl(view, data);
    }
}
