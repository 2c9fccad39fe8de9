/*
 * Supplies LoginContract.Presenter by resolving the View and then the Data on each get() and
 * passing both to LoginModule.providePresenter, which returns a new LoginPresenterImpl. Nothing is
 * cached, so a second get() yields a second presenter, with both dependencies looked up again.
 */
package com.melroro.android.di;

import com.melroro.android.launch.LoginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginModule_ProvidePresenterFactory implements Factory<LoginContract.Presenter> {
  private final LoginModule module;

  private final Provider<LoginContract.View> viewProvider;

  private final Provider<LoginContract.Data> dataProvider;

  public LoginModule_ProvidePresenterFactory(
      LoginModule module,
      Provider<LoginContract.View> viewProvider,
      Provider<LoginContract.Data> dataProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public LoginContract.Presenter get() {  
    LoginContract.Presenter provided = 
        module.providePresenter(
            /* view = */ viewProvider.get(),
            /* data = */ dataProvider.get()
    );
    // Never true for the shown providePresenter, which returns a new object, but it keeps the
    // non-null contract explicit.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  
  }

  public static Factory<LoginContract.Presenter> create(
      LoginModule module,
      Provider<LoginContract.View> viewProvider,
      Provider<LoginContract.Data> dataProvider) {
    return new LoginModule_ProvidePresenterFactory(module, viewProvider, dataProvider);
  }
}
