/*
 * Supplies SettingsContract.View by calling SettingsModule.provideView() on each get(). create()
 * is a static shortcut for the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.settings.SettingsContract;

import dagger.internal.Factory;

/**
 * Returns the view held by SettingsModule, the same instance on every get().
 */
public final class SettingsModule_ProvideViewFactory implements Factory<SettingsContract.View> {
  private final SettingsModule module;

  public SettingsModule_ProvideViewFactory(SettingsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SettingsContract.View get() {
    SettingsContract.View provided = module.provideView();
    // A null from the module becomes a NullPointerException carrying the standard non-@Nullable
    // @Provides message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingsContract.View> create(SettingsModule module) {
    return new SettingsModule_ProvideViewFactory(module);
  }
}
