/*
 * Builds SmsInviteContract.Presenter values by resolving a View and a Data from their providers
 * and passing both to InviteFragmentModule.provideMainFragmentPresenter on every get(). The view
 * provider is read before the data provider, so any work done while resolving the Data happens
 * only after the View has been obtained. Nothing is cached, so each get() resolves both
 * dependencies again.
 */
package com.melroro.android.di;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteFragmentModule_ProvideMainFragmentPresenterFactory implements Factory<SmsInviteContract.Presenter> {
  private final InviteFragmentModule module;

  private final Provider<SmsInviteContract.View> viewProvider;

  private final Provider<SmsInviteContract.Data> dataProvider;

  public InviteFragmentModule_ProvideMainFragmentPresenterFactory(
      InviteFragmentModule module,
      Provider<SmsInviteContract.View> viewProvider,
      Provider<SmsInviteContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SmsInviteContract.Presenter get() {  
    SmsInviteContract.Presenter provided = 
        module.provideMainFragmentPresenter(
            /* view = */ viewProvider.get(),
            /* data = */ dataProvider.get()
    );
    // Enforces the non-null contract of the provider method, so a missing presenter fails at
    // injection time and not at first use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<SmsInviteContract.Presenter> create(
      InviteFragmentModule module,
      Provider<SmsInviteContract.View> viewProvider,
      Provider<SmsInviteContract.Data> dataProvider) {
    return new InviteFragmentModule_ProvideMainFragmentPresenterFactory(
        module, viewProvider, dataProvider);
  }
}
