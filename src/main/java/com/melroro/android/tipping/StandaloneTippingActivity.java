/*
 * Hosts the standalone tipping screen by inflating its layout on creation; inject is empty, so
 * this activity receives no dependencies of its own.
 */
package com.melroro.android.tipping;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class StandaloneTippingActivity extends BaseActivity {
  @Override
  public void inject() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_standalone_tipping);

  }
}
