/*
 * Holds an SmsInviteContract.View and builds SMS invite presenter and data objects. It matches
 * InviteAllFragmentModule except that its presenter is an SmsInvitePresenterImpl rather than an
 * InviteAllPresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteDataImpl;
import com.melroro.android.contacts.SmsInvitePresenterImpl;

import okhttp3.OkHttpClient;

public class InviteFragmentModule {
    SmsInviteContract.View view;

    public InviteFragmentModule(SmsInviteContract.View view) {
        this.view = view;
    }

    public SmsInviteContract.View provideMainFragmentView() {
        return view;
    }

    /**
     * The view parameter, not the stored field, goes into the presenter, so the caller chooses the
     * binding.
     */
    public SmsInviteContract.Presenter provideMainFragmentPresenter(SmsInviteContract.View view, SmsInviteContract.Data data){
        return new SmsInvitePresenterImpl(view, data);
    }

    /**
     * Each call constructs a new SmsInviteDataImpl from the context, client and base URL.
     */
    public SmsInviteContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl) {
        return new SmsInviteDataImpl(context, client, baseUrl);
    }
}
