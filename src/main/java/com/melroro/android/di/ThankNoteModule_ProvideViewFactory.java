/*
 * Supplies ThankNoteContract.View to Dagger by delegating every get() to
 * ThankNoteModule.provideView(), with no state beyond the module.
 */
package com.melroro.android.di;

import com.melroro.android.thankyounotes.ThankNoteContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ThankNoteModule, the same instance on every get().
 */
public final class ThankNoteModule_ProvideViewFactory implements Factory<ThankNoteContract.View> {
  private final ThankNoteModule module;

  public ThankNoteModule_ProvideViewFactory(ThankNoteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThankNoteContract.View get() {
    ThankNoteContract.View provided = module.provideView();
    // A null result throws NullPointerException here rather than being handed on, since the
    // binding is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ThankNoteContract.View> create(ThankNoteModule module) {
    return new ThankNoteModule_ProvideViewFactory(module);
  }
}
