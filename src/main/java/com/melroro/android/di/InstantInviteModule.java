/*
 * Keeps the instant invite view given at construction and builds invite data and presenter
 * objects. Unlike the inbox modules, provideData takes no integer source, only the context, client
 * and base URL it forwards to InstantInviteDataImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.invite.InstantInviteContract;
import com.melroro.android.invite.InstantInviteDataImpl;
import com.melroro.android.invite.InstantInvitePresenterImpl;

import okhttp3.OkHttpClient;

public class InstantInviteModule {
    InstantInviteContract.View view;

    public InstantInviteModule(InstantInviteContract.View view) {
        this.view = view;
    }

    public InstantInviteContract.View provideView() {
        return view;
    }

    public InstantInviteContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {
        return new InstantInviteDataImpl(context, client, baseUrl);
    }

    /**
     * Passes the view argument, not the stored field, into the new presenter, so the caller
     * controls the wiring.
     */
    public InstantInviteContract.Presenter providePresenter(InstantInviteContract.View view, InstantInviteContract.Data data){
        return new InstantInvitePresenterImpl(view, data);
    }
}
