/*
 * Supplies a MyFollowersContract.Presenter by fetching a view and a data object from its providers
 * and handing them to MyFollowersModule.providePresenter, which wraps them in a new
 * MyFollowersPresenterImpl. Every get() repeats the whole chain, so the data provider is asked
 * again each time.
 */
package com.melroro.android.di;

import com.melroro.android.myfollowers.MyFollowersContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyFollowersModule_ProvidePresenterFactory implements Factory<MyFollowersContract.Presenter> {
    private final MyFollowersModule module;
    private final Provider<MyFollowersContract.View> viewProvider;
    private final Provider<MyFollowersContract.Data> dataProvider;

    public MyFollowersModule_ProvidePresenterFactory(MyFollowersModule module, Provider<MyFollowersContract.View> viewProvider, Provider<MyFollowersContract.Data> dataProvider) {
        // These null checks run only with assertions enabled; otherwise a null provider surfaces
        // later as a NullPointerException inside get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override public MyFollowersContract.Presenter get() {
        // Arguments are evaluated left to right: view first, then data.
        MyFollowersContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MyFollowersContract.Presenter> create(MyFollowersModule module, Provider<MyFollowersContract.View> viewProvider, Provider<MyFollowersContract.Data> dataProvider) {
        return new MyFollowersModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
    }
}
