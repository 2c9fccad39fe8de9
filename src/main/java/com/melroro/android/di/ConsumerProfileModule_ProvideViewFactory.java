/*
 * Gives Dagger the consumer profile screen's View. get() asks the module on each call and throws
 * NullPointerException on a null result. create is a static shortcut for the constructor, whose
 * module assert runs only when assertions are enabled.
 */
package com.melroro.android.di;

import com.melroro.android.myprofileconsumer.ConsumerProfileContract;

import dagger.internal.Factory;

/**
 * Returns the view held by ConsumerProfileModule, the same instance on every get().
 */
public final class ConsumerProfileModule_ProvideViewFactory
    implements Factory<ConsumerProfileContract.View> {
  private final ConsumerProfileModule module;

  public ConsumerProfileModule_ProvideViewFactory(ConsumerProfileModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConsumerProfileContract.View get() {
    ConsumerProfileContract.View provided = module.provideView();
    // The check stops a null view from reaching the object injected with it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConsumerProfileContract.View> create(ConsumerProfileModule module) {
    return new ConsumerProfileModule_ProvideViewFactory(module);
  }
}
