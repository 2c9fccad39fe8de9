/*
 * Fills a fragment's two presenter fields from providers, after first letting the base fragment's
 * injector fill the inherited fields. create only wraps the constructor. The asserts check that
 * the three collaborators are non-null when assertions are enabled.
 */
package com.melroro.android.inbox;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxWaiterFragment_MembersInjector
    implements MembersInjector<InboxWaiterFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InboxWaiterContract.Presenter> presenterProvider;
  private final Provider<ReservationFragmentContract.Presenter> requestPresenterProvider;

  public InboxWaiterFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InboxWaiterContract.Presenter> presenterProvider,
      Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert requestPresenterProvider != null;
    this.requestPresenterProvider = requestPresenterProvider;
  }

  @Override
  public void injectMembers(InboxWaiterFragment instance) {
    // A null instance is rejected before any injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are set first, so they are already in place when the presenters are
    // fetched. Each injectMembers call asks the providers again; whether the same presenter comes
    // back depends on their scope.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.requestPresenter = requestPresenterProvider.get();
  }

  public static MembersInjector<InboxWaiterFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InboxWaiterContract.Presenter> presenterProvider,
      Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    return new InboxWaiterFragment_MembersInjector(
        supertypeInjector, presenterProvider, requestPresenterProvider);
  }
}
