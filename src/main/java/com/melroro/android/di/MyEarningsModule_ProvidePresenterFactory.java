/*
 * Supplies an EarningsContract.Presenter on demand: get() pulls a view and a data object from
 * their providers and passes both to MyEarningsModule.providePresenter. Nothing is cached here, so
 * every get() call repeats the provider lookups and the module call.
 */
package com.melroro.android.di;

import com.melroro.android.earnings.EarningsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyEarningsModule_ProvidePresenterFactory implements Factory<EarningsContract.Presenter> {
    private final MyEarningsModule module;
    private final Provider<EarningsContract.View> viewProvider;
    private final Provider<EarningsContract.Data> dataProvider;

    public MyEarningsModule_ProvidePresenterFactory(MyEarningsModule module, Provider<EarningsContract.View> viewProvider, Provider<EarningsContract.Data> dataProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
        // stored and only fails, as a NullPointerException, on the first get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override public EarningsContract.Presenter get() {
        // Java evaluates arguments left to right, so the view provider is queried before the data
        // provider.
        EarningsContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<EarningsContract.Presenter> create(MyEarningsModule module, Provider<EarningsContract.View> viewProvider, Provider<EarningsContract.Data> dataProvider) {
        return new MyEarningsModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
    }
}
