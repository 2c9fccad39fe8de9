/*
 * Produces PromoCodeContract.Data by reading a Context, an OkHttpClient and a base URL string from
 * three providers and passing them to PromoCodeModule.provideData. That method constructs a new
 * PromoCodeDataImpl per call, and this class caches nothing, so every get() returns a distinct
 * object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.redeem.PromoCodeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PromoCodeModule_ProvideDataFactory implements Factory<PromoCodeContract.Data> {
    private final PromoCodeModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public PromoCodeModule_ProvideDataFactory(PromoCodeModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // The asserts run only when assertions are enabled; otherwise a null provider is kept and
        // fails inside get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override public PromoCodeContract.Data get() {
        PromoCodeContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        // A null module result becomes an immediate NullPointerException, so get() never returns
        // null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PromoCodeContract.Data> create(PromoCodeModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new PromoCodeModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
    }
}
