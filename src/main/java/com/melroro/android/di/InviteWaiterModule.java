/*
 * Wires the invite-waiter screen. The View passed to the constructor is stored, and provideView
 * returns it as is. provideData builds an InviteWaiterDataImpl from the context, HTTP client and
 * base URL. providePresenter joins the View and Data into an InviteWaiterPresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.rate.InviteWaiterContract;
import com.melroro.android.rate.InviteWaiterDataImpl;
import com.melroro.android.rate.InviteWaiterPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class InviteWaiterModule {
    /**
     * Kept for the module's lifetime; every provideView call returns this same reference,
     * including null if null was passed in.
     */
    InviteWaiterContract.View view;

    public InviteWaiterModule(InviteWaiterContract.View view) {
        this.view = view;
    }

    @Provides
    public InviteWaiterContract.View provideView() {
        return view;
    }

    @Provides
    public InviteWaiterContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {
        return new InviteWaiterDataImpl(context, client, baseUrl);
    }

    @Provides
    public InviteWaiterContract.Presenter providePresenter(InviteWaiterContract.View view, InviteWaiterContract.Data data) {
        return new InviteWaiterPresenterImpl(view, data);
    }

}
