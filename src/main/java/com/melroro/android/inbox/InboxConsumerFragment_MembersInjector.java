/*
 * Fills an InboxConsumerFragment's injected fields: it first runs the BaseFragment injector, then
 * sets presenter and requestPresenter from their providers. Instances come from create with three
 * dependencies, and injectMembers is applied to each fragment instance.
 */
package com.melroro.android.inbox;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxConsumerFragment_MembersInjector implements MembersInjector<InboxConsumerFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InboxConsumerContract.Presenter> presenterProvider;
  private final Provider<ReservationFragmentContract.Presenter> requestPresenterProvider;

  public InboxConsumerFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InboxConsumerContract.Presenter> presenterProvider,
      Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored here
    // and the NullPointerException comes later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert requestPresenterProvider != null;
    this.requestPresenterProvider = requestPresenterProvider;
  }

  @Override
  public void injectMembers(InboxConsumerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's fields, and each call asks both providers
    // again.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.requestPresenter = requestPresenterProvider.get();
  }

  public static MembersInjector<InboxConsumerFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<InboxConsumerContract.Presenter> presenterProvider, Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    return new InboxConsumerFragment_MembersInjector(supertypeInjector, presenterProvider, requestPresenterProvider);
  }
}
