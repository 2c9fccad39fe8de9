/*
 * Dagger factory that builds a waiter review presenter on each get call. It holds the module plus
 * providers for the view, the review data and the following data. On each get it pulls one value
 * from each provider, in that order, passes them to the module's provideWaiterReviewPresenter and
 * rejects a null result. Because the module method constructs a new presenter every time, each get
 * yields a separate instance.
 */
package com.melroro.android.di;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.reviews.waiter.WaiterReviewContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@code Presenter}
 *
 * @see dagger.Module
 * @see javax.inject.Inject
 */
public final class WaiterReviewModule_ProvideWaiterReviewPresenterFactory implements Factory<WaiterReviewContract.Presenter> {

 /**
  * Module whose provideWaiterReviewPresenter does the actual construction.
  */
 private  final WaiterReviewModule module;
  private final Provider<WaiterReviewContract.View> viewProvider;
  private final Provider<WaiterReviewContract.Data> dataProvider;
  /**
   * Source of the following data, passed as the presenter's third argument.
   */
  private final Provider<FollowingContract.Data> folDataProvider;


    /**
     * Constructor
     *
     * @param module
     * @param viewProvider WaiterReviewContract.View provider
     * @param dataProvider WaiterReviewContract.Data provider
     * @param folDataProvider FollowingContract.Data provider
     */

    public WaiterReviewModule_ProvideWaiterReviewPresenterFactory(WaiterReviewModule module,
                                                                  Provider<WaiterReviewContract.View> viewProvider,
                                                                  Provider<WaiterReviewContract.Data> dataProvider,
                                                                  Provider<FollowingContract.Data> folDataProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider is stored
        // and get fails with NullPointerException when it calls that provider.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert folDataProvider != null;
        this.folDataProvider = folDataProvider;
    }

    /**
     * Provide the presenter
     * @return WaiterReviewContract.Presenter
     */
    @Override
    public WaiterReviewContract.Presenter get() {
        // The providers are asked again on every call, so a provider that builds new objects gives
        // each presenter its own view or data object.
        WaiterReviewContract.Presenter provided = module.provideWaiterReviewPresenter(viewProvider.get(), dataProvider.get(), folDataProvider.get());
        // The module shown always returns a new object, so this fires only if
        // provideWaiterReviewPresenter is changed to return null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Get ProvidePresenterFactory
     *
     * @param module
     * @param viewProvider WaiterReviewContract.View provider
     * @param dataProvider WaiterReviewContract.Data provider
     * @param folDataProvider FollowingContract.Data provider
     * @return Factory for WaiterReviewContract.Presenter
     */
    public static Factory<WaiterReviewContract.Presenter> create(
            WaiterReviewModule module,
            Provider<WaiterReviewContract.View> viewProvider,
            Provider<WaiterReviewContract.Data> dataProvider,
            Provider<FollowingContract.Data> folDataProvider) {
        // Static entry point for component code; it does the same as calling the constructor.
        return new WaiterReviewModule_ProvideWaiterReviewPresenterFactory(module, viewProvider, dataProvider, folDataProvider);
    }
}
