/*
 * Hosts the guest rebate tutorial screen by inflating its layout; inject is empty, so it needs no
 * dependencies.
 */
package com.melroro.android.tutorial;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class GuestRebateTutorialActivity extends BaseActivity {

  @Override
  public void inject() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guest_rebate_tutorial);
  }
}
