/*
 * Fills MainActivity's injected fields. injectMembers first lets the GeofenceActivity injector
 * populate the inherited fields, then assigns the reservation, deep-link and main presenters from
 * their Providers. Each Provider is asked once per injection, so whether the activity shares a
 * presenter with other objects depends on how that provider is scoped. create is a static factory
 * that does the same as the constructor.
 */
package com.melroro.android.main;

import com.melroro.android.base.GeofenceActivity;
import com.melroro.android.deeplinking.DeepLinkContract;
import com.melroro.android.reservationbanner.ReservationContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<GeofenceActivity> supertypeInjector;
  private final Provider<ReservationContract.Presenter> reservationPresenterProvider;
  private final Provider<DeepLinkContract.Presenter> deepLinkPresenterProvider;
  private final Provider<MainActivityContract.Presenter> presenterProvider;

  public MainActivity_MembersInjector(
      MembersInjector<GeofenceActivity> supertypeInjector,
      Provider<ReservationContract.Presenter> reservationPresenterProvider,
      Provider<DeepLinkContract.Presenter> deepLinkPresenterProvider,
      Provider<MainActivityContract.Presenter> presenterProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled, so otherwise a
    // null provider surfaces later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reservationPresenterProvider != null;
    this.reservationPresenterProvider = reservationPresenterProvider;
    assert deepLinkPresenterProvider != null;
    this.deepLinkPresenterProvider = deepLinkPresenterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the GeofenceActivity state is in place before
    // MainActivity's own presenters are set.
    supertypeInjector.injectMembers(instance);
    instance.reservationPresenter = reservationPresenterProvider.get();
    instance.deepLinkPresenter = deepLinkPresenterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<GeofenceActivity> supertypeInjector,
      Provider<ReservationContract.Presenter> reservationPresenterProvider,
      Provider<DeepLinkContract.Presenter> deepLinkPresenterProvider,
      Provider<MainActivityContract.Presenter> presenterProvider) {
    return new MainActivity_MembersInjector(
        supertypeInjector,
        reservationPresenterProvider,
        deepLinkPresenterProvider,
        presenterProvider);
  }
}
