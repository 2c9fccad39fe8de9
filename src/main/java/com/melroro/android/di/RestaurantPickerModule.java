/*
 * Keeps the restaurant pairing view given at construction and builds the pairing presenter and
 * data objects. providePresenter passes a view, a data object and a GoogleApiClient into a new
 * RestaurantPairingPresenterImpl. provideData builds a new RestaurantPairingDataImpl from a
 * context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.restaurantpairing.RestaurantPairingContract;
import com.melroro.android.restaurantpairing.RestaurantPairingDataImpl;
import com.melroro.android.restaurantpairing.RestaurantPairingPresenterImpl;

import okhttp3.OkHttpClient;

public class RestaurantPickerModule {

    /**
     * Set only by the constructor; provideView returns this same reference.
     */
    RestaurantPairingContract.View view;

    public RestaurantPickerModule(RestaurantPairingContract.View mView){
        this.view = mView;
    }

    public RestaurantPairingContract.View provideView(){
        return view;
    }

    /**
     * Unlike the reservation, detail and search modules, this presenter also needs a
     * GoogleApiClient, so its factory takes a third provider.
     */
    public RestaurantPairingContract.Presenter providePresenter(RestaurantPairingContract.View view, RestaurantPairingContract.Data data, GoogleApiClient client){
        return new RestaurantPairingPresenterImpl(view, data, client);
    }

    public RestaurantPairingContract.Data provideData(int dataSource, Context context, OkHttpClient client, String baseUrl){
        return new RestaurantPairingDataImpl(context, client, baseUrl);
    }

}
