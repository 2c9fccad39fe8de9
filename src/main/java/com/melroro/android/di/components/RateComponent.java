/*
 * Declares only an injection method for RateFragment, with no getters.
 */
package com.melroro.android.di.components;

import com.melroro.android.rate.RateFragment;

public interface RateComponent {
  void inject(RateFragment rateFragment);

}
