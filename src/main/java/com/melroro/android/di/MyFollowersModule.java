/*
 * Keeps the MyFollowersContract.View given to its constructor and builds the followers screen's
 * parts. provideView returns that stored view, provideData builds a MyFollowersDataImpl from a
 * context, an HTTP client and a URL, and providePresenter joins a view and a data object into a
 * MyFollowersPresenterImpl. Both builders return a new object on every call.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.myfollowers.MyFollowersContract;
import com.melroro.android.myfollowers.MyFollowersDataImpl;
import com.melroro.android.myfollowers.MyFollowersPresenterImpl;

import okhttp3.OkHttpClient;

public class MyFollowersModule {
    MyFollowersContract.View view;

    public MyFollowersModule(MyFollowersContract.View view) {
        this.view = view;
    }

    public MyFollowersContract.View provideView(){
        return this.view;
    }

    public MyFollowersContract.Presenter providePresenter(MyFollowersContract.View view, MyFollowersContract.Data data){
        return new MyFollowersPresenterImpl(view, data);
    }

    public MyFollowersContract.Data provideData(int src, Context context, OkHttpClient client, String url){
        return new MyFollowersDataImpl(context,client, url);
    }
}
