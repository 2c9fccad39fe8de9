/*
 * Dagger module for the thank-you-notes screen: it returns the view given to its constructor,
 * builds a data object from a context, HTTP client and base URL, and joins the view and data into
 * a presenter.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.thankyounotes.ThankNoteContract;
import com.melroro.android.thankyounotes.ThankNoteDataImpl;
import com.melroro.android.thankyounotes.ThankNotePresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class ThankNoteModule {

    ThankNoteContract.View v;

    public ThankNoteModule(ThankNoteContract.View view) {
        v = view;
    }

    @Provides
    public ThankNoteContract.View provideView() {
        return v;
    }


    @Provides
    public ThankNoteContract.Data provideData(int source, Context context, OkHttpClient client, String baseUrl) {
        return new ThankNoteDataImpl(context, client, baseUrl);
    }

    /**
     * The view and data arrive through Dagger, which can draw on this module's provideView and
     * provideData.
     */
    @Provides
    public ThankNoteContract.Presenter providePresenter(ThankNoteContract.View v, ThankNoteContract.Data d) {
        return new ThankNotePresenterImpl(v,d);
    }

}
