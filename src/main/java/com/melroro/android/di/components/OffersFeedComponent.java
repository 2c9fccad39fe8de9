/*
 * Declares only an injection method for OffersFeedFragment, with no getters.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.OffersFeedFragment;

public interface OffersFeedComponent {
  void inject(OffersFeedFragment offersFeedFragment);

}
