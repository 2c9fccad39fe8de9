/*
 * Activity-scoped component contract that injects the customer onboarding activity and exposes the
 * onboarding view, presenter and data objects.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingContract;

@ActivityScope
public interface CustomerOnboardingComponent {
    void inject(CustomerOnboardingActivity customerOnboardingActivity);
    CustomerOnboardingContract.View getView();
    CustomerOnboardingContract.Presenter getPresenter();
    CustomerOnboardingContract.Data getData();
}
