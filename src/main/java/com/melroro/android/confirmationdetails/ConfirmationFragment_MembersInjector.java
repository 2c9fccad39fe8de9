/*
 * Dagger members injector for ConfirmationFragment: it injects BaseFragment's members through the
 * supertype injector first, then sets placesDetails from its provider.
 */
package com.melroro.android.confirmationdetails;

import com.melroro.android.base.BaseFragment;
import com.melroro.android.features.PlacesDetailsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmationFragment_MembersInjector
    implements MembersInjector<ConfirmationFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PlacesDetailsImpl> placesDetailsProvider;

  public ConfirmationFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PlacesDetailsImpl> placesDetailsProvider) {
    // These asserts only run when assertions are enabled; otherwise a null reaches the field
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert placesDetailsProvider != null;
    this.placesDetailsProvider = placesDetailsProvider;
  }

  @Override
  public void injectMembers(ConfirmationFragment instance) {
    // Unlike the asserts, this check always runs and fails fast on a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider for a value; whether it is a new instance depends on the
    // provider's scope.
    instance.placesDetails = placesDetailsProvider.get();
  }

  public static MembersInjector<ConfirmationFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PlacesDetailsImpl> placesDetailsProvider) {
    return new ConfirmationFragment_MembersInjector(supertypeInjector, placesDetailsProvider);
  }
}
