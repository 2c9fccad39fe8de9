/*
 * Fills the injected fields of a ShiftDialogFragment. It asks for the same
 * AvailabilityContract.Presenter type as AvailabilityFragment, so the dialog and the schedule
 * screen share an interface. injectMembers runs the BaseDialogFragment injector first and then
 * sets presenter. create is a static shortcut for the constructor, whose asserts run only when
 * assertions are enabled.
 */
package com.melroro.android.availability;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ShiftDialogFragment's presenter after its supertype members.
 */
public final class ShiftDialogFragment_MembersInjector
    implements MembersInjector<ShiftDialogFragment> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<AvailabilityContract.Presenter> presenterProvider;

  public ShiftDialogFragment_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<AvailabilityContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ShiftDialogFragment instance) {
    // A null instance fails at once with an explicit message, before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // One provider call per injection; whether this is the schedule screen's presenter object
    // depends on the provider.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ShiftDialogFragment> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<AvailabilityContract.Presenter> presenterProvider) {
    return new ShiftDialogFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
