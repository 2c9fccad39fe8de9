/*
 * Produces OffersFeedContract.Data by reading a Context, an OkHttpClient and a base URL string
 * from three providers and handing them to OffersFeedModule.provideData. That method creates a new
 * OffersFeedDataImpl each time, and this class holds no instance, so repeated get() calls give
 * distinct objects.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.OffersFeedContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OffersFeedModule_ProvideDataFactory implements Factory<OffersFeedContract.Data> {
    private final OffersFeedModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public OffersFeedModule_ProvideDataFactory(OffersFeedModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // The asserts only run when assertions are enabled; otherwise a null provider is accepted
        // and fails inside get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override public OffersFeedContract.Data get() {
        OffersFeedContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        // Rejects a null module result at once with a NullPointerException, so get() never hands
        // out null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<OffersFeedContract.Data> create(OffersFeedModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new OffersFeedModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
    }
}
