/*
 * Names the guest analytics group and its three phone-screen event names.
 */
package com.melroro.android.events;

public interface GuestEvent {

    String GROUP = "guest";

    String EVENT_PHONE_VIEWED = "viewphone_screen";
    String EVENT_PHONE_ENTERED = "phone_entered";
    String EVENT_PHONE_VERIFIED = "phone_verified";
}
