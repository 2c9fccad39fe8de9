/*
 * Event names with no group constant: timeslot taps, profile visits and Facebook account attempts.
 */
package com.melroro.android.events;

public interface OtherEvent {

    String EVENT_REST_TIMESLOT_TAPPED = "restaurant_timeslot_tapped";
    String EVENT_PROFILE_VISITED = "profile_visited";

    String EVENT_FB_NEW_USER = "FB_account_attempt";
}
