/*
 * Declares only an injection method for MyEarningsActivity; nothing else is exposed.
 */
package com.melroro.android.di.components;

import com.melroro.android.earnings.MyEarningsActivity;

public interface MyEarningsComponent {
  void inject(MyEarningsActivity myEarningsActivity);

}
