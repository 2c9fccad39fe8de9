/*
 * Supplies the thank-you-note presenter by taking a view and a data object from their providers
 * and passing them to the module's providePresenter. Each get() queries both providers afresh and
 * returns a newly built presenter, and null is refused.
 */
package com.melroro.android.di;

import com.melroro.android.thankyounotes.ThankNoteContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThankNoteModule_ProvidePresenterFactory implements Factory<ThankNoteContract.Presenter> {
  private final ThankNoteModule module;

  private final Provider<ThankNoteContract.View> vProvider;

  private final Provider<ThankNoteContract.Data> dProvider;

  public ThankNoteModule_ProvidePresenterFactory(
      ThankNoteModule module,
      Provider<ThankNoteContract.View> vProvider,
      Provider<ThankNoteContract.Data> dProvider) {
    // Effective only with assertions enabled; otherwise a null provider is stored and fails when
    // get() calls it.
    assert module != null;
    this.module = module;
    assert vProvider != null;
    this.vProvider = vProvider;
    assert dProvider != null;
    this.dProvider = dProvider;
  }

  @Override
  public ThankNoteContract.Presenter get() {
    // The view provider is called before the data provider, following left-to-right argument
    // evaluation.
    ThankNoteContract.Presenter provided = module.providePresenter(vProvider.get(), dProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ThankNoteContract.Presenter> create(
      ThankNoteModule module,
      Provider<ThankNoteContract.View> vProvider,
      Provider<ThankNoteContract.Data> dProvider) {
    return new ThankNoteModule_ProvidePresenterFactory(module, vProvider, dProvider);
  }
}
