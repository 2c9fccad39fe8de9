/*
 * Supplies PostDetailContract.View through PostDetailModule.provideView(), calling the module
 * afresh on every get() and keeping no result.
 */
package com.melroro.android.di;

import com.melroro.android.postdetail.PostDetailContract;

import dagger.internal.Factory;

/**
 * Returns the view held by PostDetailModule, the same instance on every get().
 */
public final class PostDetailModule_ProvideViewFactory implements Factory<PostDetailContract.View> {
  private final PostDetailModule module;

  public PostDetailModule_ProvideViewFactory(PostDetailModule module) {
    // The assert only fires with assertions enabled; if they are disabled, a null module fails
    // with NullPointerException on first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public PostDetailContract.View get() {
    PostDetailContract.View provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostDetailContract.View> create(PostDetailModule module) {
    return new PostDetailModule_ProvideViewFactory(module);
  }
}
