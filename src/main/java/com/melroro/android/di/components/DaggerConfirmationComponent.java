/*
 * Wires the confirmation fragment to a places-details object built by a PlacesDetailsModule. The
 * view provider is created first, the places-details provider takes it as input, and the
 * fragment's members injector takes the places-details provider, so initialize must keep that
 * order. The builder insists on both a places-details module and an application module before it
 * builds.
 */
package com.melroro.android.di.components;

import com.melroro.android.confirmationdetails.ConfirmationFragment;
import com.melroro.android.confirmationdetails.ConfirmationFragment_MembersInjector;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.PlacesDetailsModule;
import com.melroro.android.di.PlacesDetailsModule_ProvidePlacesDetailsFactory;
import com.melroro.android.di.PlacesDetailsModule_ProvideViewFactory;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerConfirmationComponent implements ConfirmationComponent {
  private MembersInjector<ConfirmationFragment> confirmationFragmentMembersInjector;

  private Provider<PlacesDetailsContract.View> provideViewProvider;

  /**
   * Typed to the concrete PlacesDetailsImpl, which is the type the fragment's injector receives.
   */
  private Provider<PlacesDetailsImpl> providePlacesDetailsProvider;

  private DaggerConfirmationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideViewProvider =
        PlacesDetailsModule_ProvideViewFactory.create(builder.placesDetailsModule);

    // Requires the view provider assigned just above; swapping the two assignments would pass
    // null.
    this.providePlacesDetailsProvider =
        PlacesDetailsModule_ProvidePlacesDetailsFactory.create(
            builder.placesDetailsModule, provideViewProvider);

    // A no-op injector is passed for the superclass members, so only the members handled by this
    // injector are filled.
    this.confirmationFragmentMembersInjector =
        ConfirmationFragment_MembersInjector.create(
            MembersInjectors.noOp(), providePlacesDetailsProvider);
  }

  @Override
  public void inject(ConfirmationFragment confirmationFragment) {
    // The only injection entry point; this component exposes no getters.
    confirmationFragmentMembersInjector.injectMembers(confirmationFragment);
  }

  public static final class Builder {
    private PlacesDetailsModule placesDetailsModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ConfirmationComponent build() {
      // Both modules must be set; a missing one fails here with IllegalStateException.
      if (placesDetailsModule == null) {
        throw new IllegalStateException("placesDetailsModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerConfirmationComponent(this);
    }

    public Builder placesDetailsModule(PlacesDetailsModule placesDetailsModule) {
      // Rejects null at once, so build never sees a module that was set to null.
      if (placesDetailsModule == null) {
        throw new NullPointerException("placesDetailsModule");
      }
      this.placesDetailsModule = placesDetailsModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
