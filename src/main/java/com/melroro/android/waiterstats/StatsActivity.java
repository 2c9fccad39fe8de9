/*
 * Screen host that inflates the waiter stats layout; its inject step is empty, so this activity
 * itself receives no dependencies.
 */
package com.melroro.android.waiterstats;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class StatsActivity extends BaseActivity {


  @Override
  public void inject() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_waiter_stats);
  }
}
