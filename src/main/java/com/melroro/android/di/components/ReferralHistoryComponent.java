/*
 * Declares only an injection method for ReferralHistoryFragment and exposes nothing else.
 */
package com.melroro.android.di.components;

import com.melroro.android.earnings.ReferralHistoryFragment;

public interface ReferralHistoryComponent {
  void inject(ReferralHistoryFragment referralHistoryFragment);

}
