/*
 * Declares how the SMS invite screen's Data and Presenter are built. provideData makes an
 * SmsInviteDataImpl from the context, HTTP client and base URL. provideMainFragmentPresenter wraps
 * whatever Data the graph supplies in an SmsInvitePresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.contacts.SmsInviteContract;
import com.melroro.android.contacts.SmsInviteDataImpl;
import com.melroro.android.contacts.SmsInvitePresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class InviteModule {

    @Provides
    public SmsInviteContract.Presenter provideMainFragmentPresenter(SmsInviteContract.Data data) {
        return new SmsInvitePresenterImpl(data);
    }

    @Provides
    public SmsInviteContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl) {
        return new SmsInviteDataImpl(context, client, baseUrl);
    }

}
