/*
 * Dagger member injector for the fragment: it runs the BaseFragment injector first, then sets
 * mTippingFeature from its provider, so superclass fields are filled before this class's field.
 */
package com.melroro.android.tipping;

import com.melroro.android.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandaloneTippingFragment_MembersInjector implements MembersInjector<StandaloneTippingFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TippingFeature> mTippingFeatureProvider;

  public StandaloneTippingFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<TippingFeature> mTippingFeatureProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTippingFeatureProvider != null;
    this.mTippingFeatureProvider = mTippingFeatureProvider;
  }

  @Override
  public void injectMembers(StandaloneTippingFragment instance) {  
    // A null instance fails with NullPointerException before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on the provider.
    instance.mTippingFeature = mTippingFeatureProvider.get();
  }

  public static MembersInjector<StandaloneTippingFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<TippingFeature> mTippingFeatureProvider) {  
      return new StandaloneTippingFragment_MembersInjector(supertypeInjector, mTippingFeatureProvider);
  }
}
