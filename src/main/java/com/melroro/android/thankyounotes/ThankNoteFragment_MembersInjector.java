/*
 * Fills ThankNoteFragment's two @Inject presenter fields. injectMembers first lets the
 * BaseFragment injector fill the inherited members, then takes a value from each Provider. Whether
 * that value is a new instance depends on the provider's scope. The constructor asserts are
 * checked only when JVM assertions are enabled, so otherwise a null provider passes until
 * injectMembers uses it. create is a static factory equivalent to the constructor.
 */
package com.melroro.android.thankyounotes;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.reservationbanner.ReservationFragmentContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThankNoteFragment_MembersInjector implements MembersInjector<ThankNoteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ThankNoteContract.Presenter> presenterProvider;
  private final Provider<ReservationFragmentContract.Presenter> requestPresenterProvider;

  public ThankNoteFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ThankNoteContract.Presenter> presenterProvider,
      Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert requestPresenterProvider != null;
    this.requestPresenterProvider = requestPresenterProvider;
  }

  @Override
  public void injectMembers(ThankNoteFragment instance) {
    // A null instance fails here with a descriptive NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the BaseFragment state exists before the
    // presenters are assigned.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.requestPresenter = requestPresenterProvider.get();
  }

  public static MembersInjector<ThankNoteFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ThankNoteContract.Presenter> presenterProvider,
      Provider<ReservationFragmentContract.Presenter> requestPresenterProvider) {
    return new ThankNoteFragment_MembersInjector(
        supertypeInjector, presenterProvider, requestPresenterProvider);
  }
}
