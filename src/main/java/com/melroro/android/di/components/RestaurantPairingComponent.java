/*
 * Injects RestaurantPairingDialog and exposes the View, Presenter and Data of
 * RestaurantPairingContract used by that pairing screen.
 */
package com.melroro.android.di.components;

import com.melroro.android.restaurantpairing.RestaurantPairingContract;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;

public interface RestaurantPairingComponent {
  void inject(RestaurantPairingDialog restaurantPairingDialog);

  RestaurantPairingContract.View getView();

  RestaurantPairingContract.Presenter getPresenter();

  RestaurantPairingContract.Data getData();

}
