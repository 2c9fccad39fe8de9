/*
 * Dagger members injector for the service: injectMembers first runs the injector for the
 * IntentService supertype, then sets the data field from the provider, taking one GcmDataImpl per
 * call.
 */
package com.melroro.android.gcm;

import android.app.IntentService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector
    implements MembersInjector<RegistrationIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<GcmDataImpl> dataProvider;

  public RegistrationIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector, Provider<GcmDataImpl> dataProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    // A null target fails with NullPointerException before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so inherited members are set before this class's field.
    supertypeInjector.injectMembers(instance);
    instance.data = dataProvider.get();
  }

  public static MembersInjector<RegistrationIntentService> create(
      MembersInjector<IntentService> supertypeInjector, Provider<GcmDataImpl> dataProvider) {
    return new RegistrationIntentService_MembersInjector(supertypeInjector, dataProvider);
  }
}
