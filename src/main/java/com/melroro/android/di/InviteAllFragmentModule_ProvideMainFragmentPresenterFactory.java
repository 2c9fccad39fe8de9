/*
 * Creates an SmsInviteContract.Presenter by fetching a View and a Data from providers and calling
 * InviteAllFragmentModule.provideMainFragmentPresenter, which returns a new
 * InviteAllPresenterImpl. The factory keeps only the module and the two providers. Each get()
 * therefore produces a separate presenter built from freshly fetched inputs.
 */
package com.melroro.android.di;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteAllFragmentModule_ProvideMainFragmentPresenterFactory
    implements Factory<SmsInviteContract.Presenter> {
  private final InviteAllFragmentModule module;

  private final Provider<SmsInviteContract.View> viewProvider;

  private final Provider<SmsInviteContract.Data> dataProvider;

  public InviteAllFragmentModule_ProvideMainFragmentPresenterFactory(
      InviteAllFragmentModule module,
      Provider<SmsInviteContract.View> viewProvider,
      Provider<SmsInviteContract.Data> dataProvider) {
    // Effective only when assertions are enabled; otherwise a null surfaces on the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SmsInviteContract.Presenter get() {
    // The view is read before the data, and these exact objects are handed to the new presenter.
    SmsInviteContract.Presenter provided =
        module.provideMainFragmentPresenter(viewProvider.get(), dataProvider.get());
    // Guarantees a non-null result from get() if the module ever returns null.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SmsInviteContract.Presenter> create(
      InviteAllFragmentModule module,
      Provider<SmsInviteContract.View> viewProvider,
      Provider<SmsInviteContract.Data> dataProvider) {
    return new InviteAllFragmentModule_ProvideMainFragmentPresenterFactory(
        module, viewProvider, dataProvider);
  }
}
