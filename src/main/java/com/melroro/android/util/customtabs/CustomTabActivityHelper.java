package com.melroro.android.util.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;

/**
 * Opens a URL in a Custom Tab, or in the browser when no installed browser supports Custom Tabs.
 */
public class CustomTabActivityHelper {

    public static void openCustomTab(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        if (CustomTabsClient.getPackageName(activity, null) != null) {
            new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
