/*
 * Fills a TimeFilterDialogFragment when Dagger calls injectMembers. The BaseDialogFragment
 * injector handles the inherited members. Then the presenter field receives the
 * TimeFilterDialogContract.Presenter that presenterProvider yields. create builds the injector
 * from those same two dependencies.
 */
package com.melroro.android.main;

import com.melroro.android.base.BaseDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets TimeFilterDialogFragment's presenter after its supertype members.
 */
public final class TimeFilterDialogFragment_MembersInjector
    implements MembersInjector<TimeFilterDialogFragment> {
  private final MembersInjector<BaseDialogFragment> supertypeInjector;
  private final Provider<TimeFilterDialogContract.Presenter> presenterProvider;

  public TimeFilterDialogFragment_MembersInjector(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<TimeFilterDialogContract.Presenter> presenterProvider) {
    // Callers must pass non-null dependencies. These asserts only check that when assertions are
    // turned on.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TimeFilterDialogFragment instance) {
    if (instance == null) {
      // A null instance fails here with an explicit message instead of deep inside the supertype
      // injector.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected before the subclass's presenter field.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<TimeFilterDialogFragment> create(
      MembersInjector<BaseDialogFragment> supertypeInjector,
      Provider<TimeFilterDialogContract.Presenter> presenterProvider) {
    return new TimeFilterDialogFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
