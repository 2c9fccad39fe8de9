/*
 * Fills a FollowingFragment's injectable fields. The BaseNetworkFragment supertype injector runs
 * first, then presenter, reactionsPresenter and dataSource are each taken from their Provider on
 * every injectMembers call, so scoping is decided by the providers. create is a static factory
 * that only wraps the constructor, and the constructor asserts only check for nulls when Java
 * assertions are enabled.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseNetworkFragment;
import com.melroro.android.reactions.ReactionsContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowingFragment_MembersInjector implements MembersInjector<FollowingFragment> {
  private final MembersInjector<BaseNetworkFragment> supertypeInjector;
  private final Provider<FollowingContract.Presenter> presenterProvider;
  private final Provider<ReactionsContract.Presenter> reactionsPresenterProvider;
  private final Provider<Integer> dataSourceProvider;

  public FollowingFragment_MembersInjector(
      MembersInjector<BaseNetworkFragment> supertypeInjector,
      Provider<FollowingContract.Presenter> presenterProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider,
      Provider<Integer> dataSourceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert reactionsPresenterProvider != null;
    this.reactionsPresenterProvider = reactionsPresenterProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(FollowingFragment instance) {
    // A null instance fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set before this class's own, so the inherited members are in place by
    // the time the three fields below are assigned.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.reactionsPresenter = reactionsPresenterProvider.get();
    instance.dataSource = dataSourceProvider.get();
  }

  public static MembersInjector<FollowingFragment> create(
      MembersInjector<BaseNetworkFragment> supertypeInjector,
      Provider<FollowingContract.Presenter> presenterProvider,
      Provider<ReactionsContract.Presenter> reactionsPresenterProvider,
      Provider<Integer> dataSourceProvider) {
    return new FollowingFragment_MembersInjector(
        supertypeInjector, presenterProvider, reactionsPresenterProvider, dataSourceProvider);
  }
}
