/*
 * Gives Dagger the data source as an Integer. Unlike the other factories in this package, get()
 * passes the module's value straight through with no null check.
 */
package com.melroro.android.di;

import dagger.internal.Factory;

/**
 * Supplies Integer through ApplicationModule.provideDataSource.
 */
public final class ApplicationModule_ProvideDataSourceFactory implements Factory<Integer> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDataSourceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {
    // The value comes straight from the module on each call; nothing is cached.
    return module.provideDataSource();
  }

  public static Factory<Integer> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataSourceFactory(module);
  }
}
