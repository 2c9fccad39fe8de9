/*
 * Gives Dagger the base URL string. get() asks the module on each call and turns a null into a
 * NullPointerException. create is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import dagger.internal.Factory;

/**
 * Supplies String through ApplicationModule.provideBaseUrl.
 */
public final class ApplicationModule_ProvideBaseUrlFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBaseUrlFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideBaseUrl();
    // The check stops a null URL from reaching code that builds requests.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBaseUrlFactory(module);
  }
}
