/*
 * Keeps the restaurant detail view given at construction and builds the matching data and
 * presenter objects. provideData creates a RestaurantDetailDataImpl from a context, an HTTP client
 * and a base URL. providePresenter joins a view and a data object in a new
 * RestaurantDetailPresenterImpl. Both methods return a new object on every call.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.restaurantdetails.RestaurantDetailContract;
import com.melroro.android.restaurantdetails.RestaurantDetailDataImpl;
import com.melroro.android.restaurantdetails.RestaurantDetailPresenterImpl;

import okhttp3.OkHttpClient;

public class RestaurantDetailModule {

    /**
     * Assigned only in the constructor and handed back unchanged by provideView.
     */
    RestaurantDetailContract.View view;

    public RestaurantDetailModule(RestaurantDetailContract.View mView){
        this.view = mView;
    }

    public RestaurantDetailContract.View provideView(){
        return view;
    }

    public RestaurantDetailContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl){
        return new RestaurantDetailDataImpl(context, client, baseUrl);
    }

    public RestaurantDetailContract.Presenter providePresenter(RestaurantDetailContract.View view, RestaurantDetailContract.Data data){
        return new RestaurantDetailPresenterImpl(view, data);
    }

}
