/*
 * Keeps the search view given at construction and builds the search presenter and data objects.
 * providePresenter wraps a view and a data object in a new SearchPresenterImpl. provideData
 * creates a new SearchDataImpl from a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.search.SearchContract;
import com.melroro.android.search.SearchDataImpl;
import com.melroro.android.search.SearchPresenterImpl;

import okhttp3.OkHttpClient;

public class SearchModule {

    /**
     * Assigned only in the constructor and returned as is by provideView.
     */
    SearchContract.View view;

    public SearchModule(SearchContract.View mView){
        this.view = mView;
    }

    public SearchContract.View provideView(){
        return view;
    }

    public SearchContract.Presenter providePresenter(SearchContract.View view, SearchContract.Data data){
        return new SearchPresenterImpl(view, data);
    }

    public SearchContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl){
        return new SearchDataImpl(context, client, baseUrl);
    }

}
