/*
 * Holds the signed-in staff user's availability, followed ids, referral and offer counts and
 * coupon code; SessionManager creates it for staff users. Getters return the stored list and map
 * themselves rather than copies, so callers that change them change session state, and setters
 * replace the references.
 */
package com.melroro.library.session;

import android.support.v4.util.ArrayMap;

import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class WaiterManager {

    private List<Waiter.Availability> availability = new ArrayList<>();
    private ArrayMap<Long, Boolean> following = new ArrayMap<>();
    private int referralsCount;
    private String couponCode = "";
    private int offerCount;

    public WaiterManager() {

    }

    public List<Waiter.Availability> getAvailability() {
        return availability;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public ArrayMap<Long, Boolean> getFollowing() {
        return following;
    }

    public int getOfferCount() {
        return offerCount;
    }

    /**
     * Boxes the int count into an Integer; it cannot be null because the field is a primitive that
     * starts at 0.
     */
    public Integer getReferralCount() {
        return referralsCount;
    }

    public void setAvailability(List<Waiter.Availability> availability) {
        this.availability = availability;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setFollowing(ArrayMap<Long, Boolean> following) {
        this.following = following;
    }

    public void setOfferCount(int offersCount) {
        this.offerCount = offersCount;
    }

    public void setReferralsCount(int referralsCount) {
        this.referralsCount = referralsCount;
    }

}
