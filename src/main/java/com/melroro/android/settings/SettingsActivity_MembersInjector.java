/*
 * Injects a SettingsActivity in two steps: first the members declared on
 * AppCompatPreferenceActivity through the supertype injector, then the activity's own presenter
 * and slackPresenter fields from their providers. The constructor and create take the same three
 * collaborators. The assert checks on them run only when assertions are enabled, while a null
 * activity always raises NullPointerException.
 */
package com.melroro.android.settings;

import com.melroro.android.features.SlackContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final MembersInjector<AppCompatPreferenceActivity> supertypeInjector;
  private final Provider<SettingsContract.Presenter> presenterProvider;
  private final Provider<SlackContract.Presenter> slackPresenterProvider;

  public SettingsActivity_MembersInjector(MembersInjector<AppCompatPreferenceActivity> supertypeInjector, Provider<SettingsContract.Presenter> presenterProvider, Provider<SlackContract.Presenter> slackPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert slackPresenterProvider != null;
    this.slackPresenterProvider = slackPresenterProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go first, so they are already set when the settings and Slack presenters
    // are assigned.
    supertypeInjector.injectMembers(instance);
    // Both presenters come from separate providers, and each injectMembers call asks them anew.
    instance.presenter = presenterProvider.get();
    instance.slackPresenter = slackPresenterProvider.get();
  }

  public static MembersInjector<SettingsActivity> create(MembersInjector<AppCompatPreferenceActivity> supertypeInjector, Provider<SettingsContract.Presenter> presenterProvider, Provider<SlackContract.Presenter> slackPresenterProvider) {    return new SettingsActivity_MembersInjector(supertypeInjector, presenterProvider, slackPresenterProvider);
  }
}
