/*
 * Declares only an injection method for ReferralDialogFragment, with no getters.
 */
package com.melroro.android.di.components;

import com.melroro.android.referral.ReferralDialogFragment;

public interface ReferralComponent {
  void inject(ReferralDialogFragment referralDialogFragment);

}
