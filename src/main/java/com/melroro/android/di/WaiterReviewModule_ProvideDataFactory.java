package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reviews.waiter.WaiterReviewContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@code WaiterReviewContract.Data}
 *
 * @see dagger.Module
 * @see javax.inject.Inject
 */
public final class WaiterReviewModule_ProvideDataFactory implements Factory<WaiterReviewContract.Data> {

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
    public WaiterReviewModule_ProvideDataFactory(WaiterReviewModule module,
                                                 Provider<Integer> sourceProvider,
                                                 Provider<Context> contextProvider,
                                                 Provider<OkHttpClient> clientProvider,
                                                 Provider<String> baseURLProvider) {
        // These checks run only when Java assertions are enabled. Otherwise a null argument is
        // stored and surfaces as a NullPointerException at the first get().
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
     @return WaiterReviewContract.Data
     */
    @Override
    public WaiterReviewContract.Data get() {
        // All four providers are queried on every call, in argument order, and the module builds a
        // new Data each time, so two get() calls never return the same object.
        WaiterReviewContract.Data provided = module.provideData(sourceProvider.get(), contextProvider.get(), clientProvider.get(), baseURLProvider.get());
        // The binding is not @Nullable, so a null from the module becomes an immediate exception
        // instead of reaching the caller.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Get a WaiterReviewModule_ProvideDataFactory factory
     *
     * @param module
     * @param sourceProvider Data source provider
     * @param contextProvider Context provider
     * @param clientProvider OkhttpClient provider
     * @param baseURLProvider BaseUrl provider
     * @return a Factory for WaiterReviewContract.Data
     */
    public static Factory<WaiterReviewContract.Data> create(
            WaiterReviewModule module,
            Provider<Integer> sourceProvider,
            Provider<Context> contextProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<String> baseURLProvider) {
        // Each call returns a separate factory that shares no state with other factories built
        // from the same providers.
        return new WaiterReviewModule_ProvideDataFactory(module, sourceProvider, contextProvider, clientProvider, baseURLProvider);
    }
}
