/*
 * Gives Dagger a java.net CookieManager. get() calls the module on each request and throws if it
 * returns null. The factory keeps no value, so any sharing depends on the module.
 */
package com.melroro.android.di;

import java.net.CookieManager;

import dagger.internal.Factory;

/**
 * Supplies CookieManager through ApplicationModule.provideCookieManager.
 */
public final class ApplicationModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCookieManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CookieManager get() {
    CookieManager provided = module.provideCookieManager();
    // The check stops a null from reaching an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CookieManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCookieManagerFactory(module);
  }
}
