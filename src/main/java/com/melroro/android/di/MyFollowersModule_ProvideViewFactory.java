/*
 * Forwards each get() to MyFollowersModule.provideView() to supply MyFollowersContract.View.
 * create() builds the same factory as the constructor.
 */
package com.melroro.android.di;

import com.melroro.android.myfollowers.MyFollowersContract;

import dagger.internal.Factory;

/**
 * Returns the view held by MyFollowersModule, the same instance on every get().
 */
public final class MyFollowersModule_ProvideViewFactory
    implements Factory<MyFollowersContract.View> {
  private final MyFollowersModule module;

  public MyFollowersModule_ProvideViewFactory(MyFollowersModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module is accepted here
    // and fails inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MyFollowersContract.View get() {
    MyFollowersContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MyFollowersContract.View> create(MyFollowersModule module) {
    return new MyFollowersModule_ProvideViewFactory(module);
  }
}
