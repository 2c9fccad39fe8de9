/*
 * Declares PayPal setup and the intent for profile sharing.
 */
package com.melroro.android.features;

import android.content.Intent;

public interface PaypalFeature {
    int REQUEST_CODE_PROFILE_SHARING = 228;

    void setPaypal();

    Intent getProfileSharingIntent();
}
