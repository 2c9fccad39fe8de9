/*
 * Factory that gives Dagger a LoginContract.View by delegating each get() to
 * LoginModule.provideView(), with no state beyond the module.
 */
package com.melroro.android.di;

import com.melroro.android.launch.LoginContract;

import dagger.internal.Factory;

/**
 * Returns the view held by LoginModule, the same instance on every get().
 */
public final class LoginModule_ProvideViewFactory implements Factory<LoginContract.View> {
  private final LoginModule module;

  public LoginModule_ProvideViewFactory(LoginModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginContract.View get() {
    LoginContract.View provided = module.provideView();
    // A null result throws NullPointerException with the standard non-@Nullable @Provides message
    // rather than being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoginContract.View> create(LoginModule module) {
    return new LoginModule_ProvideViewFactory(module);
  }
}
