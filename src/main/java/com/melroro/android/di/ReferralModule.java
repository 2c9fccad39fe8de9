/*
 * Binds the referral screen's view, presenter and two data sources. The view is the instance
 * passed to the constructor. ReferralDataImpl and FollowingDataImpl are each built from the same
 * context, HTTP client and base URL. The presenter joins the view, the referral data, the
 * following data and a GoogleApiClient.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.referral.ReferralContract;
import com.melroro.android.referral.ReferralDataImpl;
import com.melroro.android.referral.ReferralPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class ReferralModule {

    ReferralContract.View view;

    public ReferralModule(ReferralContract.View view) {
        this.view = view;
    }

    @Provides
    public ReferralContract.View provideView() {
        return view;
    }


    @Provides
    public ReferralContract.Presenter providePresenter(ReferralContract.View view, ReferralContract.Data data, FollowingContract.Data followingData,
                                                GoogleApiClient googleApiClient) {
        return new ReferralPresenterImpl(view,data, followingData, googleApiClient);
    }

    @Provides
    public ReferralContract.Data provideData(Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new ReferralDataImpl(context,okHttpClient,baseUrl);
    }

    /**
     * Gives the referral presenter following data through a second data object. It is built from
     * the same three inputs as provideData but is a separate instance.
     */
    @Provides
    public FollowingContract.Data provideFollowData(Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new FollowingDataImpl(context,okHttpClient,baseUrl);
    }

}
