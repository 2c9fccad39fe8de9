/*
 * Produces MyFollowersContract.Data by reading an Integer, a Context, an OkHttpClient and a base
 * URL string from four providers and passing them to MyFollowersModule.provideData. That method
 * builds a fresh MyFollowersDataImpl each time, and this class keeps no instance, so two get()
 * calls yield two separate objects.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.myfollowers.MyFollowersContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MyFollowersModule_ProvideDataFactory implements Factory<MyFollowersContract.Data> {
    private final MyFollowersModule module;
    private final Provider<Integer> srcProvider;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public MyFollowersModule_ProvideDataFactory(MyFollowersModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // The asserts only act when assertions are enabled; without them a null provider is
        // accepted here and fails with a NullPointerException when get() calls it.
        assert module != null;
        this.module = module;
        assert srcProvider != null;
        this.srcProvider = srcProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override public MyFollowersContract.Data get() {
        // The Integer from srcProvider is auto-unboxed to the int parameter, so a null from that
        // provider throws a NullPointerException before provideData runs.
        MyFollowersContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MyFollowersContract.Data> create(MyFollowersModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new MyFollowersModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
    }
}
