/*
 * Fills a CustomerReviewFragment: injectMembers first runs the BaseFragment injector on the
 * instance and then assigns presenter from presenterProvider, so the subclass field is set after
 * base-class fields. create wraps the constructor; the non-null checks on its arguments are
 * asserts and so only run when assertions are enabled.
 */
package com.melroro.android.reviews.customer;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CustomerReviewFragment's presenter after its supertype members.
 */
public final class CustomerReviewFragment_MembersInjector
    implements MembersInjector<CustomerReviewFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<CustomerReviewContract.Presenter> presenterProvider;

  public CustomerReviewFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CustomerReviewContract.Presenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CustomerReviewFragment instance) {
    if (instance == null) {
      // A null instance is refused before any injection step.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider; whether presenters are shared depends on the binding.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CustomerReviewFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CustomerReviewContract.Presenter> presenterProvider) {
    return new CustomerReviewFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
