/*
 * Supplies a PostDetailContract.Presenter by fetching a view and a data object from their
 * providers and passing them to PostDetailModule.providePresenter, which returns a new
 * PostDetailPresenterImpl. No result is kept, so each get() repeats both lookups and builds
 * another presenter.
 */
package com.melroro.android.di;

import com.melroro.android.postdetail.PostDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostDetailModule_ProvidePresenterFactory implements Factory<PostDetailContract.Presenter> {
    private final PostDetailModule module;
    private final Provider<PostDetailContract.View> viewProvider;
    private final Provider<PostDetailContract.Data> dataProvider;

    public PostDetailModule_ProvidePresenterFactory(PostDetailModule module, Provider<PostDetailContract.View> viewProvider, Provider<PostDetailContract.Data> dataProvider) {
        // Active only with assertions enabled; otherwise a null provider surfaces later as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override public PostDetailContract.Presenter get() {
        // Left-to-right evaluation queries the view provider before the data provider.
        PostDetailContract.Presenter provided = module.providePresenter(viewProvider.get(), dataProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PostDetailContract.Presenter> create(PostDetailModule module, Provider<PostDetailContract.View> viewProvider, Provider<PostDetailContract.Data> dataProvider) {
        return new PostDetailModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
    }
}
