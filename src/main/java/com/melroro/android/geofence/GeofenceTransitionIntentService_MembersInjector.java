/*
 * Sets the service's GeofenceDataImpl field, running the IntentService supertype injector first.
 */
package com.melroro.android.geofence;

import android.app.IntentService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GeofenceTransitionIntentService's data after its supertype members.
 */
public final class GeofenceTransitionIntentService_MembersInjector
    implements MembersInjector<GeofenceTransitionIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<GeofenceDataImpl> dataProvider;

  public GeofenceTransitionIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<GeofenceDataImpl> dataProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(GeofenceTransitionIntentService instance) {
    // A null service is rejected before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get() once per injection. Injecting the same service again overwrites the field.
    instance.data = dataProvider.get();
  }

  public static MembersInjector<GeofenceTransitionIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<GeofenceDataImpl> dataProvider) {
    return new GeofenceTransitionIntentService_MembersInjector(supertypeInjector, dataProvider);
  }
}
