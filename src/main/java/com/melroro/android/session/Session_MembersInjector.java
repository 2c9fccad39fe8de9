/*
 * Fills the data field of a Session from a Provider of SessionContract.Data. The provider is
 * checked by assert only when assertions are on, while a null Session always raises
 * NullPointerException; create is a static factory for the same constructor.
 */
package com.melroro.android.session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Session_MembersInjector implements MembersInjector<Session> {
  private final Provider<SessionContract.Data> dataProvider;

  public Session_MembersInjector(Provider<SessionContract.Data> dataProvider) {  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(Session instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's binding decides whether Sessions share
    // one Data.
    instance.data = dataProvider.get();
  }

  public static MembersInjector<Session> create(Provider<SessionContract.Data> dataProvider) {    return new Session_MembersInjector(dataProvider);
  }
}
