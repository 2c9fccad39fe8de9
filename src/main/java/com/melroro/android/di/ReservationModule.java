/*
 * Keeps the reservation view given at construction and builds the matching presenter and data
 * objects. providePresenter wraps a view and a data object in a new ReservationPresenterImpl.
 * provideData builds a new ReservationDataImpl from a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationDataImpl;
import com.melroro.android.reservationbanner.ReservationPresenterImpl;

import okhttp3.OkHttpClient;

public class ReservationModule {

    /**
     * Set once by the constructor and returned unchanged by provideView, so a null passed in comes
     * back as null.
     */
    ReservationContract.View view;

    public ReservationModule(ReservationContract.View mView){
        this.view = mView;
    }

    public ReservationContract.View provideView(){
        return view;
    }

    public ReservationContract.Presenter providePresenter(ReservationContract.View view, ReservationContract.Data data){
        return new ReservationPresenterImpl(view, data);
    }

    public ReservationContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl){
        return new ReservationDataImpl(context, client, baseUrl);
    }

}
