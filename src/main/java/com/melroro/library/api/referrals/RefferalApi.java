/*
 * Declares a referral API interface that has no endpoints.
 */
package com.melroro.library.api.referrals;

public interface RefferalApi {
}
