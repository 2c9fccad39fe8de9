/*
 * Activity whose creation runs the base class setup and then inflates activity_restaurant_detail;
 * the inject hook is overridden to do nothing.
 */
package com.melroro.android.restaurantdetails;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class RestaurantDetailActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_restaurant_detail);
  }

  @Override
  public void inject() {

  }
}
