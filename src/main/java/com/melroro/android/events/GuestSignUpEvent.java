/*
 * Names the signup_flow group and the event names for the gift-code step.
 */
package com.melroro.android.events;

public interface GuestSignUpEvent {

    String GROUP = "signup_flow";

    String EVENT_GIFT_CODE_VALIDATED = "gift_code_validated";

    String EVENT_GIFT_CODE_YES = "gift_code_yes";
    String EVENT_GIFT_CODE_NO = "gift_code_no";
}
