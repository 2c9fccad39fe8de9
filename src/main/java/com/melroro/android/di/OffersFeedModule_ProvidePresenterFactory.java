/*
 * Supplies an OffersFeedContract.Presenter by fetching a view, a data object and a GoogleApiClient
 * from three providers and passing them to OffersFeedModule.providePresenter, which builds a new
 * OffersFeedPresenterImpl. Nothing is cached, so each get() queries all three providers again and
 * may trigger a new data object if the data provider builds one per call.
 */
package com.melroro.android.di;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.OffersFeedContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OffersFeedModule_ProvidePresenterFactory implements Factory<OffersFeedContract.Presenter> {
    private final OffersFeedModule module;
    private final Provider<OffersFeedContract.View> viewProvider;
    private final Provider<OffersFeedContract.Data> dataProvider;
    private final Provider<GoogleApiClient> apiClientProvider;

    public OffersFeedModule_ProvidePresenterFactory(OffersFeedModule module, Provider<OffersFeedContract.View> viewProvider, Provider<OffersFeedContract.Data> dataProvider, Provider<GoogleApiClient> apiClientProvider) {
        // These null checks apply only with assertions enabled; otherwise a null provider is
        // stored and throws a NullPointerException at get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override public OffersFeedContract.Presenter get() {
        // Providers are queried left to right: view, then data, then the API client.
        OffersFeedContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get(), apiClientProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<OffersFeedContract.Presenter> create(OffersFeedModule module, Provider<OffersFeedContract.View> viewProvider, Provider<OffersFeedContract.Data> dataProvider, Provider<GoogleApiClient> apiClientProvider) {
        return new OffersFeedModule_ProvidePresenterFactory(module, viewProvider, dataProvider, apiClientProvider);
    }
}
