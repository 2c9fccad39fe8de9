/*
 * Holds an SmsInviteContract.View and builds SMS invite objects from it. Its presenter is an
 * InviteAllPresenterImpl, while its data object is the same SmsInviteDataImpl that
 * InviteFragmentModule returns, built from the context, client and base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.InviteAllPresenterImpl;
import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteDataImpl;

import okhttp3.OkHttpClient;

public class InviteAllFragmentModule {
    SmsInviteContract.View view;

    public InviteAllFragmentModule(SmsInviteContract.View view) {
        this.view = view;
    }

    /**
     * Returns the stored view; if the constructor received null, the view factory throws instead
     * of passing it on.
     */
    public SmsInviteContract.View provideMainFragmentView() {
        return view;
    }

    /**
     * Uses the view argument, not the field, so the caller chooses which view the presenter is
     * bound to.
     */
    public SmsInviteContract.Presenter provideMainFragmentPresenter(SmsInviteContract.View view, SmsInviteContract.Data data){
        return new InviteAllPresenterImpl(view, data);
    }

    public SmsInviteContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl) {
        return new SmsInviteDataImpl(context, client, baseUrl);
    }
}
