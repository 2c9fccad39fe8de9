package com.melroro.android;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it: this device has no Play services advertising-id service for the
 * Facebook SDK to bind (robolectric.properties names this class).
 */
public class TestMelroRoApplication extends MelroRoApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
