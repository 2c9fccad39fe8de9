/*
 * Produces OffersCreationContract.Data by reading a Context, an OkHttpClient and a base URL string
 * from three providers and passing them to OffersCreateModule.provideData. That method builds a
 * new OffersCreationDataImpl on every call, and nothing is cached here, so each get() returns a
 * separate object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.offers.OffersCreationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OffersCreateModule_ProvideDataFactory implements Factory<OffersCreationContract.Data> {
    private final OffersCreateModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public OffersCreateModule_ProvideDataFactory(OffersCreateModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // These checks run only with assertions enabled; otherwise a null provider is kept and
        // throws a NullPointerException when get() uses it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override public OffersCreationContract.Data get() {
        OffersCreationContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        // A null result is turned into an immediate NullPointerException, so get() never returns
        // null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<OffersCreationContract.Data> create(OffersCreateModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new OffersCreateModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
    }
}
