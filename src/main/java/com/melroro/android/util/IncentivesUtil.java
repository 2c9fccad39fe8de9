/*
 * Keeps incentive amounts and texts in static fields mirrored to the default SharedPreferences.
 * init reloads them from preferences at startup. Each setter updates its field and writes the
 * preference asynchronously with apply, so values survive a restart. A getter returns null until
 * its value has been loaded or set.
 */
package com.melroro.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melroro.library.api.payments.PaymentsApi;

public class IncentivesUtil {
    /**
     * Restored only when all three guest incentive keys exist in preferences.
     */
    private static PaymentsApi.GuestIncentiveInfo guestIncentiveInfo;
    private static Integer referralIncentiveAmount;
    private static Integer waiterReferralIncentiveAmount;
    private static Integer waiterInviteAllBonus;
    private static String cardsPickupDescription;

    /**
     * Preference keys; a setter and initValues must use the same key for a value to round-trip.
     */
    public static final String PREF_GUEST_INCENTIVE_AMOUNT = "pref_guest_incentive_amnt";
    public static final String PREF_GUEST_INCENTIVE_TITLE = "pref_guest_incentive_title";
    public static final String PREF_GUEST_INCENTIVE_BODY = "pref_guest_incentive_body";
    public static final String PREF_GUEST_REFERRAL_AMOUNT = "pref_guest_referral_amnt";
    public static final String PREF_WAITER_REFERRAL_AMOUNT = "pref_waiter_referral_amnt";
    public static final String PREF_WAITER_INVITE_ALL_BONUS = "pref_waiter_invite_all_bonus";
    public static final String PREF_CARDS_PICKUP_DESCRIPTION = "pref_card_pickup_desc";

    public static void init(Context context) {
        initValues(context);
    }

    /**
     * A field is overwritten only when its key is present; missing keys leave the in-memory value
     * untouched, so calling init again does not clear values set since.
     */
    private static void initValues(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains(PREF_GUEST_INCENTIVE_AMOUNT) &&
                preferences.contains(PREF_GUEST_INCENTIVE_TITLE) &&
                preferences.contains(PREF_GUEST_INCENTIVE_BODY)) {
            guestIncentiveInfo = new PaymentsApi.GuestIncentiveInfo();
            guestIncentiveInfo.amount = preferences.getInt(PREF_GUEST_INCENTIVE_AMOUNT, 0);
            guestIncentiveInfo.body = preferences.getString(PREF_GUEST_INCENTIVE_BODY, "");
            guestIncentiveInfo.title = preferences.getString(PREF_GUEST_INCENTIVE_TITLE, "");
        }

        if (preferences.contains(PREF_GUEST_REFERRAL_AMOUNT)) {
            referralIncentiveAmount = preferences.getInt(PREF_GUEST_REFERRAL_AMOUNT, 0);
        }

        if (preferences.contains(PREF_WAITER_REFERRAL_AMOUNT)) {
            waiterReferralIncentiveAmount = preferences.getInt(PREF_WAITER_REFERRAL_AMOUNT, 0);
        }

        if (preferences.contains(PREF_WAITER_INVITE_ALL_BONUS)) {
            waiterInviteAllBonus = preferences.getInt(PREF_WAITER_INVITE_ALL_BONUS, 0);
        }

        if (preferences.contains(PREF_CARDS_PICKUP_DESCRIPTION)) {
            cardsPickupDescription = preferences.getString(PREF_CARDS_PICKUP_DESCRIPTION, "Ask for MelroRo Jordan or Casey<br>from 10:00 AM to 4:00 PM at:<br><br>Office 1A01<br>100 Example St<br>Sampletown, ST 00000.");
        }
    }

    public static PaymentsApi.GuestIncentiveInfo getGuestIncentiveInfo() {
        return guestIncentiveInfo;
    }

    /**
     * Passing null clears the in-memory value and writes null title and body, which
     * SharedPreferences treats as removing those keys. After a restart the guest info is therefore
     * not restored, even though the zero amount stays stored.
     */
    public static void setGuestIncentiveInfo(Context context, PaymentsApi.GuestIncentiveInfo globalGuestIncentiveInfo) {
        guestIncentiveInfo = globalGuestIncentiveInfo;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString(PREF_GUEST_INCENTIVE_TITLE, globalGuestIncentiveInfo != null ? globalGuestIncentiveInfo.title:null)
                .putString(PREF_GUEST_INCENTIVE_BODY, globalGuestIncentiveInfo != null ? globalGuestIncentiveInfo.body:null)
                .putInt(PREF_GUEST_INCENTIVE_AMOUNT, globalGuestIncentiveInfo != null ? (int) globalGuestIncentiveInfo.amount:0)
                .apply();
    }

    public static Integer getReferralIncentiveAmount() {
        return referralIncentiveAmount;
    }

    /**
     * A null amount stays null in memory but is stored as 0, so after a restart the getter returns
     * 0 instead of null.
     */
    public static void setReferralIncentiveAmount(Context context, Integer referralIncentiveAmount) {
        IncentivesUtil.referralIncentiveAmount = referralIncentiveAmount;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putInt(PREF_GUEST_REFERRAL_AMOUNT, referralIncentiveAmount != null ? referralIncentiveAmount:0)
                .apply();
    }

    /**
     * Same null handling as the guest referral amount: null in memory, 0 on disk.
     */
    public static void setWaiterReferralIncentiveAmount(Context context, Integer waiterReferralIncentiveAmount) {
        IncentivesUtil.waiterReferralIncentiveAmount = waiterReferralIncentiveAmount;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putInt(PREF_WAITER_REFERRAL_AMOUNT,
                        waiterReferralIncentiveAmount != null ? waiterReferralIncentiveAmount : 0)
                .apply();
    }

    public static Integer getWaiterReferralIncentiveAmount() {
        return waiterReferralIncentiveAmount;
    }

    /**
     * Same null rule: null now, 0 after a reload.
     */
    public static void setWaiterInviteAllBonus(Context context, Integer waiterInviteAllBonus) {
        IncentivesUtil.waiterInviteAllBonus = waiterInviteAllBonus;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putInt(PREF_WAITER_INVITE_ALL_BONUS, waiterInviteAllBonus != null ? waiterInviteAllBonus:0)
                .apply();
    }

    public static Integer getWaiterInviteAllBonus() {
        return waiterInviteAllBonus;
    }

    /**
     * A null description is held as null now but persisted as the built-in default pickup text, so
     * after a restart the getter returns that text.
     */
    public static void setCardsPickupDescription(Context context, String cardsPickupD) {
        IncentivesUtil.cardsPickupDescription = cardsPickupD;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString(PREF_CARDS_PICKUP_DESCRIPTION,
                        cardsPickupD == null ?
                                "Ask for MelroRo Jordan or Casey<br>from 10:00 AM to 4:00 PM at:<br><br>Office 1A01<br>100 Example St<br>Sampletown, ST 00000.":
                                cardsPickupD)
                .apply();
    }

    public static String getCardsPickupDescription() {
        return cardsPickupDescription;
    }
}
