package com.melroro.android.gcm;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melroro.android.notifications.NotificationsDelegate;

import java.util.Locale;
import java.util.Map;

/**
 * Receives the pushes: NotificationsDelegate shows each one, and a local broadcast named after its
 * category (com.melroro.android.actions.VIEW_TR, ...) tells the open screens.
 */
public class MessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Map<String, String> data = remoteMessage.getData();
    NotificationsDelegate.notify(getApplicationContext(), data);
    if (data.containsKey(NotificationsDelegate.Category.BUNDLE_CATEGORY)) {
      LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName()
          + NotificationsDelegate.ACTION_PREFIX + data.get(NotificationsDelegate.Category.BUNDLE_CATEGORY).toUpperCase(Locale.US)));
    }
  }
}
