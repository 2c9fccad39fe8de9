/*
 * Produces PostDetailContract.Data by reading an Integer, a Context, an OkHttpClient and a base
 * URL string from four providers and passing them to PostDetailModule.provideData. That method
 * builds a new PostDetailDataImpl every time and this class keeps no instance, so each get()
 * yields a separate object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.postdetail.PostDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PostDetailModule_ProvideDataFactory implements Factory<PostDetailContract.Data> {
    private final PostDetailModule module;
    private final Provider<Integer> srcProvider;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public PostDetailModule_ProvideDataFactory(PostDetailModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // These asserts act only with assertions enabled; otherwise a null provider is stored and
        // fails as a NullPointerException on the first get().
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

    @Override public PostDetailContract.Data get() {
        // srcProvider yields an Integer that is auto-unboxed to int here, so a null from it throws
        // a NullPointerException before provideData is reached.
        PostDetailContract.Data provided = module.provideData(srcProvider.get(), contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PostDetailContract.Data> create(PostDetailModule module, Provider<Integer> srcProvider, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new PostDetailModule_ProvideDataFactory(module, srcProvider, contextProvider, clientProvider, baseUrlProvider);
    }
}
