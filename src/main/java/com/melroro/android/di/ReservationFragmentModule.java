/*
 * Binds the reservation banner fragment's view, presenter and data source. The view is the
 * constructor's instance. The presenter is a new ReservationFragmentPresenterImpl over that view
 * and a ReservationContract.Data, and that data is a new ReservationDataImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reservationbanner.ReservationContract;
import com.melroro.android.reservationbanner.ReservationDataImpl;
import com.melroro.android.reservationbanner.ReservationFragmentContract;
import com.melroro.android.reservationbanner.ReservationFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class ReservationFragmentModule {

    ReservationFragmentContract.View view;


    public ReservationFragmentModule(ReservationFragmentContract.View view) {

        this.view = view;

    }

    @Provides
    public ReservationFragmentContract.View provideView() {
        return view;
    }

    @Provides
    public ReservationFragmentContract.Presenter providePresenter(ReservationFragmentContract.View view, ReservationContract.Data data) {
        return new ReservationFragmentPresenterImpl(view, data);
    }

    /**
     * Besides the context, HTTP client and base URL, this method requires an int binding, so any
     * graph using this module must supply one.
     */
    @Provides
    public ReservationContract.Data provideData(int src, Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new ReservationDataImpl(context, okHttpClient, baseUrl);
    }

}
