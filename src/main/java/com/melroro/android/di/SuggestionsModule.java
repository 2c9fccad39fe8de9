/*
 * Assembles the waiter suggestions screen. providePresenter needs four inputs: the view captured
 * by the constructor, a suggestions data layer, a following data layer and a GoogleApiClient. Both
 * data methods build their objects from the same context, HTTP client and base URL. The
 * GoogleApiClient is not provided by any method here, so the graph has to obtain it from another
 * module.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.suggestions.WaiterSuggestionsContract;
import com.melroro.android.suggestions.WaiterSuggestionsDataImpl;
import com.melroro.android.suggestions.WaiterSuggestionsPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class SuggestionsModule {

    /**
     * Handed back by provideView, so every presenter built from this module shares the view given
     * to the constructor.
     */
    WaiterSuggestionsContract.View view;

    public SuggestionsModule(WaiterSuggestionsContract.View view) {
        this.view = view;
    }

    @Provides
    public WaiterSuggestionsContract.View provideView() {
        return view;
    }

    /**
     * Builds a new WaiterSuggestionsPresenterImpl on each call, giving it both the suggestions
     * data and the following data along with the view and API client.
     */
    @Provides
    public WaiterSuggestionsContract.Presenter providePresenter(WaiterSuggestionsContract.View view,
                                                                WaiterSuggestionsContract.Data data,
                                                                FollowingContract.Data followingData,
                                                                GoogleApiClient googleApiClient) {
        return new WaiterSuggestionsPresenterImpl(view, data, followingData, googleApiClient);
    }

    @Provides
    public WaiterSuggestionsContract.Data provideData(Context context,
                                                      OkHttpClient client,
                                                      String baseUrl) {
        return new WaiterSuggestionsDataImpl(context, client, baseUrl);
    }

    /**
     * Besides the context, client and base URL it shares with provideData, this method also takes
     * an int, so the graph must be able to supply one. Each call builds a new FollowingDataImpl.
     */
    @Provides
    public FollowingContract.Data provideFollowData(int dataSource,
                                                    Context context,
                                                    OkHttpClient client,
                                                    String baseUrl) {
        return new FollowingDataImpl(context, client, baseUrl);
    }

}
