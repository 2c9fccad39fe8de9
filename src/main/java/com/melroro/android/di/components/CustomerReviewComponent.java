/*
 * Activity-scoped component contract that injects the customer review fragment and exposes its
 * view and presenter, but no data object.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.reviews.customer.CustomerReviewContract;
import com.melroro.android.reviews.customer.CustomerReviewFragment;

@ActivityScope
public interface CustomerReviewComponent {
    void inject(CustomerReviewFragment customerReviewFragment);
    CustomerReviewContract.View getCustomerReviewView();
    CustomerReviewContract.Presenter getCustomerReviewPresenter();
}
