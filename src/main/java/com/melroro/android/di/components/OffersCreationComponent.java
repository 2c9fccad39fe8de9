/*
 * Injects the offers-creation activity and its creation and preview fragments through three inject
 * overloads; no objects are exposed directly.
 */
package com.melroro.android.di.components;

import com.melroro.android.offers.OffersCreationActivity;
import com.melroro.android.offers.OffersCreationFragment;
import com.melroro.android.offers.OffersPreviewFragment;

public interface OffersCreationComponent {
  void inject(OffersCreationActivity offersCreationActivity);

  void inject(OffersCreationFragment offersCreationFragment);

  void inject(OffersPreviewFragment offersPreviewFragment);

}
