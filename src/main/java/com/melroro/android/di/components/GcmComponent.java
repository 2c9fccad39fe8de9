/*
 * Injects RegistrationIntentService and exposes the concrete GcmDataImpl rather than a contract
 * interface.
 */
package com.melroro.android.di.components;

import com.melroro.android.gcm.GcmDataImpl;
import com.melroro.android.gcm.RegistrationIntentService;

public interface GcmComponent {
  void inject(RegistrationIntentService registrationIntentService);

  GcmDataImpl getData();

}
