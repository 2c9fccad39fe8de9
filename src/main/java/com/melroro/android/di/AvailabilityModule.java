/*
 * Supplies the schedule screen's dependencies from the View it is constructed with: the Data is
 * built from the app-wide context, HTTP client and base URL, and the Presenter receives that View
 * and Data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.availability.AvailabilityContract;
import com.melroro.android.availability.AvailabilityDataImpl;
import com.melroro.android.availability.AvailabilityPresenterImpl;
import com.melroro.android.di.scopes.ScheduleScope;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

/**
 * Provides the implementations for the Availability(Schedule) UI
 */
@Module
@ScheduleScope
public class AvailabilityModule {

    AvailabilityContract.View view;

    public AvailabilityModule(AvailabilityContract.View view) {

        this.view = view;
    }

    @Provides
    public AvailabilityContract.View provideView() {

        return view;
    }

    @Provides
    public AvailabilityContract.Presenter providePresenter(AvailabilityContract.View view, AvailabilityContract.Data data) {

        // A new presenter is created on each call; the module keeps no reference to it.
        return new AvailabilityPresenterImpl(view, data);
    }

    @Provides
    public AvailabilityContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {

        return new AvailabilityDataImpl(context, client, baseUrl);
    }


}
