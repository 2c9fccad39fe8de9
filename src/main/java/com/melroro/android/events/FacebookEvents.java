/*
 * Holds the registration-method labels, Facebook or email, as constants.
 */
package com.melroro.android.events;

public interface FacebookEvents {
    String REGISTRATION_METHOD_FACEBOOK = "Facebook";
    String REGISTRATION_METHOD_EMAIL = "email";
}
