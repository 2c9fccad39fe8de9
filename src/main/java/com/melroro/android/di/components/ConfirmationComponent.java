/*
 * Component contract whose only job is injecting a ConfirmationFragment.
 */
package com.melroro.android.di.components;

import com.melroro.android.confirmationdetails.ConfirmationFragment;

public interface ConfirmationComponent {
    void inject(ConfirmationFragment confirmationFragment);

}
