/*
 * Dagger module for the waiter-cards reorder screen: it returns the view given to its constructor,
 * builds a data object from a context, HTTP client and base URL, and combines the view and data
 * into a presenter.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.ordercards.WaiterCardsReorderContract;
import com.melroro.android.ordercards.WaiterCardsReorderDataImpl;
import com.melroro.android.ordercards.WaiterCardsReorderPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class WaiterCardsReorderModule {


    /**
     * Set only by the constructor; provideView returns this exact reference.
     */
    WaiterCardsReorderContract.View v;

    public WaiterCardsReorderModule(WaiterCardsReorderContract.View view) {
        this.v = view;
    }

    @Provides
    public WaiterCardsReorderContract.View provideView() {
        return v;
    }


    @Provides
    public WaiterCardsReorderContract.Data provideData(int source, Context context, OkHttpClient client,
                                                       String baseUrl) {
        return new WaiterCardsReorderDataImpl(context, client, baseUrl);
    }

    /**
     * Receives its view and data through Dagger, which can draw on this module's provideView and
     * provideData.
     */
    @Provides
    public WaiterCardsReorderContract.Presenter providePresenter(WaiterCardsReorderContract.View v, WaiterCardsReorderContract.Data d) {
        return new WaiterCardsReorderPresenterImpl(v, d);
    }

}
