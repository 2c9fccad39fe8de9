/*
 * Declares only an injection method for PromoCodeDialog; nothing else is exposed.
 */
package com.melroro.android.di.components;

import com.melroro.android.redeem.PromoCodeDialog;

public interface PromoCodeComponent {
  void inject(PromoCodeDialog dialog);

}
