/*
 * Keeps the PostDetailContract.View given at construction and builds the post-detail parts.
 * provideView returns that view, providePresenter joins a view and a data object into a
 * PostDetailPresenterImpl, and provideData builds a PostDetailDataImpl from a context, an HTTP
 * client and a URL, with a new object on each call.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.postdetail.PostDetailContract;
import com.melroro.android.postdetail.PostDetailDataImpl;
import com.melroro.android.postdetail.PostDetailPresenterImpl;

import okhttp3.OkHttpClient;

public class PostDetailModule {
    PostDetailContract.View view;

    public PostDetailModule(PostDetailContract.View view) {
        this.view = view;
    }

    public PostDetailContract.View provideView(){
        return this.view;
    }

    public PostDetailContract.Presenter providePresenter(PostDetailContract.View view, PostDetailContract.Data data){
        return new PostDetailPresenterImpl(view, data);
    }

    public PostDetailContract.Data provideData(int src, Context context, OkHttpClient client, String url){
        return new PostDetailDataImpl(context,client, url);
    }

}
