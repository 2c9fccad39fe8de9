/*
 * Supplies TimeFilterDialogFragment with a presenter built from the view that the same
 * TimeFilterModule provides, and exposes that view and presenter through getters. Initialize
 * creates the view provider, then the presenter provider that takes it, then the fragment's
 * members injector. Builder.build requires both a TimeFilterModule and an ApplicationModule to be
 * set before it constructs the component.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.TimeFilterModule;
import com.melroro.android.di.TimeFilterModule_ProvidePresenterFactory;
import com.melroro.android.di.TimeFilterModule_ProvideViewFactory;
import com.melroro.android.main.TimeFilterDialogContract;
import com.melroro.android.main.TimeFilterDialogFragment;
import com.melroro.android.main.TimeFilterDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerTimeFilterComponent implements TimeFilterComponent {
  private Provider<TimeFilterDialogContract.View> provideViewProvider;

  private Provider<TimeFilterDialogContract.Presenter> providePresenterProvider;

  private MembersInjector<TimeFilterDialogFragment> timeFilterDialogFragmentMembersInjector;

  /**
   * Only Builder.build reaches this; the assert is checked only when Java assertions are enabled.
   */
  private DaggerTimeFilterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The view provider must be assigned before the presenter provider is created, because create
    // receives its current value.
    this.provideViewProvider = TimeFilterModule_ProvideViewFactory.create(builder.timeFilterModule);

    this.providePresenterProvider =
        TimeFilterModule_ProvidePresenterFactory.create(
            builder.timeFilterModule, provideViewProvider);

    // The injector passes the fragment only the presenter provider, after an injector that does
    // nothing.
    this.timeFilterDialogFragmentMembersInjector =
        TimeFilterDialogFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePresenterProvider);
  }

  @Override
  public void inject(TimeFilterDialogFragment timeFilterDialogFragment) {
    timeFilterDialogFragmentMembersInjector.injectMembers(timeFilterDialogFragment);
  }

  @Override
  public TimeFilterDialogContract.View getView() {
    return provideViewProvider.get();
  }

  @Override
  public TimeFilterDialogContract.Presenter getPresenter() {
    return providePresenterProvider.get();
  }

  public static final class Builder {
    private TimeFilterModule timeFilterModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * timeFilterModule is checked first, so with both modules unset the error names it.
     */
    public TimeFilterComponent build() {
      if (timeFilterModule == null) {
        throw new IllegalStateException("timeFilterModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerTimeFilterComponent(this);
    }

    /**
     * Null fails here with NullPointerException; otherwise the module replaces any earlier one and
     * the builder returns itself for chaining.
     */
    public Builder timeFilterModule(TimeFilterModule timeFilterModule) {
      if (timeFilterModule == null) {
        throw new NullPointerException("timeFilterModule");
      }
      this.timeFilterModule = timeFilterModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
