/*
 * Injects WaiterOnboardingActivity and exposes the Data, View and Presenter of its contract; the
 * ActivityScope annotation marks its scoped objects as living as long as that activity's
 * component.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;

@ActivityScope
public interface WaiterOnboardingComponent {

    void inject(WaiterOnboardingActivity activity);

    WaiterOnboardingContract.Data getData();

    WaiterOnboardingContract.View getView();

    WaiterOnboardingContract.Presenter getPresenter();
}
