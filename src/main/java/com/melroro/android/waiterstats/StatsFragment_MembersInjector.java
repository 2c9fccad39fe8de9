/*
 * Fills StatsFragment's injected fields. create wraps a BaseFragment injector and a presenter
 * provider; injectMembers runs the BaseFragment injection first and then sets the presenter from
 * the provider.
 */
package com.melroro.android.waiterstats;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets StatsFragment's presenter after its supertype members.
 */
public final class StatsFragment_MembersInjector implements MembersInjector<StatsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<StatsContract.Presenter> presenterProvider;

  public StatsFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<StatsContract.Presenter> presenterProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(StatsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection, so whether fragments share one presenter
    // depends on what the provider returns.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<StatsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<StatsContract.Presenter> presenterProvider) {
    return new StatsFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
