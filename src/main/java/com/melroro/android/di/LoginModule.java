/*
 * Describes the login screen's dependencies. The View given at construction is returned unchanged
 * by provideView. provideData builds a LoginDataImpl from the context, HTTP client and base URL.
 * providePresenter combines the View and Data into a LoginPresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.launch.LoginContract;
import com.melroro.android.launch.LoginDataImpl;
import com.melroro.android.launch.LoginPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class LoginModule {
    LoginContract.View view;

    public LoginModule(LoginContract.View view) {
        this.view = view;
    }

    @Provides
    public LoginContract.View provideView() {
        return view;
    }

    @Provides
    public LoginContract.Presenter providePresenter(LoginContract.View view, LoginContract.Data data) {
        return new LoginPresenterImpl(view, data);
    }

    @Provides
    public LoginContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl) {
        return new LoginDataImpl(context, client, baseUrl);
    }

}
