/*
 * Supplies SmsInviteContract.Presenter by resolving Data through its provider and handing it to
 * InviteModule.provideMainFragmentPresenter, which wraps it in a new SmsInvitePresenterImpl. No
 * View is resolved here. Each get() resolves the Data again and produces a new presenter.
 */
package com.melroro.android.di;

import com.melroro.android.contacts.SmsInviteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteModule_ProvideMainFragmentPresenterFactory implements Factory<SmsInviteContract.Presenter> {
  private final InviteModule module;

  private final Provider<SmsInviteContract.Data> dataProvider;

  public InviteModule_ProvideMainFragmentPresenterFactory(
      InviteModule module, Provider<SmsInviteContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SmsInviteContract.Presenter get() {  
    SmsInviteContract.Presenter provided = 
        module.provideMainFragmentPresenter(
            /* data = */ dataProvider.get()
    );
    // Enforces the non-null contract. The shown module method always satisfies it, since it
    // returns a newly created object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<SmsInviteContract.Presenter> create(
      InviteModule module, Provider<SmsInviteContract.Data> dataProvider) {
    return new InviteModule_ProvideMainFragmentPresenterFactory(module, dataProvider);
  }
}
