/*
 * Callback pair reporting when a Custom Tabs client connects and disconnects.
 */
package com.melroro.android.util.customtabs;

import android.support.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
