/*
 * Supplies an OffersCreationContract.Presenter by fetching a view and a data object from their
 * providers and passing them to OffersCreateModule.providePresenter, which returns a new
 * OffersCreationPresenterImpl. Each get() repeats both lookups and the module call, because
 * nothing is stored between calls.
 */
package com.melroro.android.di;

import com.melroro.android.offers.OffersCreationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OffersCreateModule_ProvidePresenterFactory implements Factory<OffersCreationContract.Presenter> {
    private final OffersCreateModule module;
    private final Provider<OffersCreationContract.View> viewProvider;
    private final Provider<OffersCreationContract.Data> dataProvider;

    public OffersCreateModule_ProvidePresenterFactory(OffersCreateModule module, Provider<OffersCreationContract.View> viewProvider, Provider<OffersCreationContract.Data> dataProvider) {
        // Active only with assertions enabled; otherwise a null provider fails later, at get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override public OffersCreationContract.Presenter get() {
        // The view provider is called before the data provider, following Java's left-to-right
        // argument order.
        OffersCreationContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<OffersCreationContract.Presenter> create(OffersCreateModule module, Provider<OffersCreationContract.View> viewProvider, Provider<OffersCreationContract.Data> dataProvider) {
        return new OffersCreateModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
    }
}
