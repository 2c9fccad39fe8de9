/*
 * Dagger module for the consumer profile screen: it returns the View given at construction, builds
 * ConsumerProfileDataImpl from the app context, HTTP client and base URL, and wires both into
 * ConsumerPresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.di.scopes.ConsumerProfileScope;
import com.melroro.android.myprofileconsumer.ConsumerPresenterImpl;
import com.melroro.android.myprofileconsumer.ConsumerProfileContract;
import com.melroro.android.myprofileconsumer.ConsumerProfileDataImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
@ConsumerProfileScope
public class ConsumerProfileModule {

    /**
     * Held for the module's lifetime and handed to every presenter it builds.
     */
    ConsumerProfileContract.View view;

    public ConsumerProfileModule(ConsumerProfileContract.View view) {
        this.view = view;
    }

    @Provides
    public ConsumerProfileContract.View provideView() {

        return view;
    }

    @Provides
    public ConsumerProfileContract.Presenter providePresenter(ConsumerProfileContract.View view, ConsumerProfileContract.Data data) {

        return new ConsumerPresenterImpl(view, data);
    }

    @Provides
    public ConsumerProfileContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {

        return new ConsumerProfileDataImpl(context, client, baseUrl);
    }

}
