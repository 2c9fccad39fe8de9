package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@code FollowingContract.Data}
 *
 * @see dagger.Module
 * @see javax.inject.Inject
 */
public final class WaiterReviewModule_ProvideFollowDataFactory implements Factory<FollowingContract.Data> {

 private  final WaiterReviewModule module;
  private final Provider<Integer> sourceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<String> baseURLProvider;


    /**
     * Constructor
     *
     * @param module
     * @param sourceProvider Data source provider
     * @param contextProvider Context provider
     * @param clientProvider OkhttpClient provider
     * @param baseURLProvider BaseUrl provider
     */
    public WaiterReviewModule_ProvideFollowDataFactory(WaiterReviewModule module,
                                                       Provider<Integer> sourceProvider,
                                                       Provider<Context> contextProvider,
                                                       Provider<OkHttpClient> clientProvider,
                                                       Provider<String> baseURLProvider) {
        // These null checks are active only when assertions are enabled. With them off, a null
        // provider is kept and fails at the first get().
        assert module != null;
        this.module = module;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseURLProvider != null;
        this.baseURLProvider = baseURLProvider;
    }

    /**
     Provide data
     @return FollowingContract.Data
     */
    @Override
    public FollowingContract.Data get() {
        // Every call asks each provider again and has the module create a fresh
        // FollowingContract.Data, so callers never share an instance through this factory.
        FollowingContract.Data provided = module.provideFollowData(sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseURLProvider.get());
        // A null from the module throws here because the binding is not declared @Nullable.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Get a WaiterReviewModule_ProvideFollowDataFactory factory
     *
     * @param module
     * @param sourceProvider Data source provider
     * @param contextProvider Context provider
     * @param clientProvider OkhttpClient provider
     * @param baseURLProvider BaseUrl provider
     * @return a Factory for FollowingContract.Data
     */
    public static Factory<FollowingContract.Data> create(
            WaiterReviewModule module,
            Provider<Integer> sourceProvider,
            Provider<Context> contextProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<String> baseURLProvider) {
        // Each call returns a new, independent factory; the providers passed in are held, not
        // copied.
        return new WaiterReviewModule_ProvideFollowDataFactory(module, sourceProvider, contextProvider, clientProvider, baseURLProvider);
    }
}
