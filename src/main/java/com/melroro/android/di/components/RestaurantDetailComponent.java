/*
 * Injects RestaurantDetailFragment and exposes the View, Presenter and Data defined by
 * RestaurantDetailContract for the restaurant detail screen.
 */
package com.melroro.android.di.components;

import com.melroro.android.restaurantdetails.RestaurantDetailContract;
import com.melroro.android.restaurantdetails.RestaurantDetailFragment;

public interface RestaurantDetailComponent {
  void inject(RestaurantDetailFragment fragment);

  RestaurantDetailContract.View getView();

  RestaurantDetailContract.Presenter getPresenter();

  RestaurantDetailContract.Data getData();

}
