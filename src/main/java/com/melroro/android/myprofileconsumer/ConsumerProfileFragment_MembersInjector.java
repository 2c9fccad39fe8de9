/*
 * Fills a ConsumerProfileFragment. The BaseFragment injector sets the inherited members, and then
 * the presenter field takes the ConsumerProfileContract.Presenter from presenterProvider. create
 * is a static wrapper around the constructor with the same arguments.
 */
package com.melroro.android.myprofileconsumer;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ConsumerProfileFragment's presenter after its supertype members.
 */
public final class ConsumerProfileFragment_MembersInjector
    implements MembersInjector<ConsumerProfileFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ConsumerProfileContract.Presenter> presenterProvider;

  public ConsumerProfileFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ConsumerProfileContract.Presenter> presenterProvider) {
    // Non-null dependencies are required. The asserts catch a null only when assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConsumerProfileFragment instance) {
    if (instance == null) {
      // A null instance is refused here, before either the supertype injector or the provider is
      // called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, and the presenter last.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ConsumerProfileFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ConsumerProfileContract.Presenter> presenterProvider) {
    return new ConsumerProfileFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
