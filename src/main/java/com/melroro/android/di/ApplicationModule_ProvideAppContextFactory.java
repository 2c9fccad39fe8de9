/*
 * Gives Dagger an application Context. get() calls the module on each request and never passes on
 * a null. create and the constructor both take only the module.
 */
package com.melroro.android.di;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies Context through ApplicationModule.provideAppContext.
 */
public final class ApplicationModule_ProvideAppContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideAppContext();
    // A null from the module becomes a NullPointerException here instead of reaching an injected
    // field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppContextFactory(module);
  }
}
