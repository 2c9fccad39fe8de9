/*
 * Provides the Slack feature's view, data layer and presenter. The constructor captures the view
 * that provideView returns, and providePresenter pairs that view with a data object built from a
 * context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.features.SlackContract;
import com.melroro.android.features.SlackDataImpl;
import com.melroro.android.features.SlackPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class SlackModule {

    SlackContract.View view;

    public SlackModule(SlackContract.View view) {
        this.view = view;
    }

    /**
     * Unlike the data methods of the session, settings and stats modules, this one takes no int
     * parameter. Each call builds a new SlackDataImpl.
     */
    @Provides
    public SlackContract.Data provideData(Context context,
                                     OkHttpClient client,
                                     String baseUrl) {
        return new SlackDataImpl(context, client, baseUrl);
    }

    @Provides
    public SlackContract.Presenter providePresenter(SlackContract.View view,
                                                    SlackContract.Data data) {
        // Returns a new SlackPresenterImpl per call.
        return new SlackPresenterImpl(view, data);
    }

    @Provides
    public SlackContract.View provideView() {
        return view;
    }

}
