/*
 * Collects signup_flow event names as string constants, sorted by onboarding stage: phone entry,
 * permissions, signup dialogs, account creation and deletion, waiter pairing and tutorials,
 * Facebook, and invites. The values are plain strings, so two constants with the same text cannot
 * be told apart once sent.
 */
package com.melroro.android.events;

public interface SignUpEvent {

    /**
     * Same text as GuestSignUpEvent.GROUP, so events named in both interfaces land in one group.
     */
    String GROUP = "signup_flow";

    // PHONE
    String EVENT_PHONE_VIEWED = "viewphone_screen";
    /**
     * These phone values and EVENT_PHONE_VIEWED repeat GuestEvent's strings exactly; only the
     * group constant sent with them tells guest and signup phone events apart.
     */
    String EVENT_PHONE_ENTERED = "phone_entered";
    String EVENT_PHONE_VERIFIED = "phone_verified";

    String EVENT_CANCELLED_CREATE = "cancelled_create";

    // PERMISSIONS
    String EVENT_PERMISSIONS_VIEWED = "viewed_permissions_screen";

    String EVENT_LOCATION_ENABLED = "location_enabled";
    String EVENT_NOTIFICATIONS_ENABLED = "notifications_enabled";
    String EVENT_CONTACTS_ENABLED = "contacts_enabled";

    // onboarding screens
    String EVENT_ONBOARDED = "onboard_completed";

    String EVENT_PERMISSIONS_SCREEN_FINISHED = "permissions_screen_finished";

    // signup-dialog
    String EVENT_GUEST_EMAIL_SIGNUP_VIEWED = "guestemailsignup_viewed";
    String EVENT_WAITER_EMAIL_SIGNUP_VIEWED = "waiteremailsignup_viewed";

    // customer
    String EVENT_CUST_CREATED = "customer_created";
    String EVENT_CUST_DELETED = "customer_deleted";

    // staff-specific
    String EVENT_STAFF_CREATED = "staff_created";
    String EVENT_STAFF_DELETED = "staff_deleted";

    // waiter
    String EVENT_CARDS_COMPLETED = "businesscard_completed";
    String EVENT_ACC_CREATED = "account_created";
    String EVENT_CONTACTS_SKIPPED_PERM = "contacts_skipped_permission";

    String EVENT_INSTALL = "install";

    String EVENT_ESTABLISHMENT_PAIRING_VIEWED = "viewed_restaurant_pairing";
    String EVENT_ESTABLISHMENT_PAIRED = "establishment_paired";
    String EVENT_SCHEDULE_ADDED = "schedule_added";
    String EVENT_PAIRING_RESTAURANT_SEARCHED = "restaurant_search_performed";
    String EVENT_GIFT_CODE_QUESTION_VIEWED = "gift_code_chooser_viewed";
    /**
     * Same string as GuestSignUpEvent.EVENT_GIFT_CODE_VALIDATED, and both interfaces use the
     * signup_flow group, so the two constants produce identical events.
     */
    String EVENT_GIFT_CODE_VALIDATED = "gift_code_validated";

    // Facebook
    String EVENT_FB_BUTTON_TAPPED = "FB_button_tapped";
    String EVENT_FB_CREATED = "fbaccount_created";
    String EVENT_FB_ENABLED = "fb_enabled";

    String EVENT_WAITER_VIEWED_INVITE_ALL = "viewed_invite_all";
    String EVENT_WAITER_INVITE_ALL = "waiter_invite_all";
    String EVENT_WAITER_SKIPPED_INVITE_ALL = "skipped_invite_all";

    String EVENT_WAITER_VIEWED_FIRST_TUTORIAL = "viewed_first_tutorial_screen";
    String EVENT_WAITER_VIEWED_LAST_TUTORIAL = "viewed_last_tutorial_screen";

    String EVENT_GUEST_INVITE_VIEWED = "viewed_invite_screen";
    String EVENT_GUEST_INVITE_COMPLETED = "completed_invite_screen";
    /**
     * Each invite source, tablerequest or onboarding, has a bulk (inviteall) and a single
     * (to_guest) variant, giving four invite event names.
     */
    String EVENT_GUEST_INVITE_TABLEREQUEST_ALL = "tablerequest_guest_guest_inviteall";
    String EVENT_GUEST_INVITE_TABLEREQUEST_SINGLE = "tablerequest_guest_to_guest";

    String EVENT_GUEST_INVITE_ONBOARDING_ALL = "onboarding_guest_guest_inviteall";
    String EVENT_GUEST_INVITE_ONBOARDING_SINGLE = "onboarding_guest_to_guest";

    String EVENT_LOGIN_W_EMAIL_TAPPED = "login_email_button_tapped";
}
