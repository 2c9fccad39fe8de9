/*
 * Dagger module for the tipping feature: it returns the view given to its constructor, builds a
 * data object directly from the contract's Data class with a context, HTTP client and base URL,
 * and joins view and data into a TippingFeature.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.tipping.TippingFeature;
import com.melroro.android.tipping.TippingFeatureContract;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class TippingFeatureModule {

    TippingFeatureContract.View v;

    public TippingFeatureModule(TippingFeatureContract.View view) {
        this.v = view;
    }

    @Provides
    public TippingFeatureContract.View provideView() {
        return v;
    }


    @Provides
    public TippingFeature provideTippingFeature(TippingFeatureContract.View v, TippingFeatureContract.Data d) {
        return new TippingFeature(v,d);
    }

    /**
     * Data is instantiated directly from the contract's nested class.
     */
    @Provides
    public TippingFeatureContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {
        return new TippingFeatureContract.Data(context, client, baseUrl);
    }

}
