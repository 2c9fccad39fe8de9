/*
 * Injects a PostDetailFragment: the BaseFragment injector fills the inherited fields, then
 * presenter is fetched from its provider. create pairs the two dependencies in a new injector.
 */
package com.melroro.android.postdetail;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PostDetailFragment's presenter after its supertype members.
 */
public final class PostDetailFragment_MembersInjector
    implements MembersInjector<PostDetailFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PostDetailContract.Presenter> presenterProvider;

  public PostDetailFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PostDetailContract.Presenter> presenterProvider) {
    // Without enabled assertions these checks are no-ops.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PostDetailFragment instance) {
    // Failing here keeps a null out of the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A fresh get() on each injection, so a recreated fragment asks the provider again.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PostDetailFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PostDetailContract.Presenter> presenterProvider) {
    return new PostDetailFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
