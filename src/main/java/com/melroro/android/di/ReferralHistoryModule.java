/*
 * Binds the referral-history screen's parts, using types from the earnings package. The
 * constructor's view instance is returned as the view. The data source is a new ReferralDataImpl
 * built from a context, an HTTP client and a base URL. The presenter is a new
 * ReferralPresenterImpl over the view and the data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.ReferralContract;
import com.melroro.android.earnings.ReferralDataImpl;
import com.melroro.android.earnings.ReferralPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class ReferralHistoryModule {

    ReferralContract.View view;

    public ReferralHistoryModule(ReferralContract.View view) {
        this.view = view;
    }

    @Provides
    public ReferralContract.View provideView() {
        return view;
    }


    @Provides
    public ReferralContract.Presenter providePresenter(ReferralContract.View view, ReferralContract.Data data) {
        return new ReferralPresenterImpl(view,data);
    }

    @Provides
    public ReferralContract.Data provideData(Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new ReferralDataImpl(context,okHttpClient,baseUrl);
    }


}
