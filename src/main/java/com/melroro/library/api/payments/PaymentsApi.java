/*
 * Declares Retrofit endpoints for payouts, PayPal verification, referral and guest incentive
 * config, and tipping, each returning an RxJava Observable that emits the parsed response body.
 * Most calls take the reply as a plain String. Only the guest incentive config is parsed into
 * GuestIncentiveInfo, which is also Parcelable so it can be passed between Android components.
 */
package com.melroro.library.api.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface PaymentsApi {
    class Payments {
        public static class Request {
            @Expose
            @SerializedName("amount")
            public double amount;
        }

        /**
         * Has no fields, so it is sent as an empty JSON object and the payout request carries no
         * parameters.
         */
        public static class IncentiveRequest {
        }
    }

    @POST("/api/payments/requestpayment")
    Observable<String> requestPayment(@Body Payments.Request request);

    class PaypalVerification {
        @Expose
        @SerializedName("code")
        public String authCode;
    }

    /**
     * The code goes out under the JSON key code, because serialization uses the annotation rather
     * than the field name authCode.
     */
    @POST("/api/users/verifypaypal")
    Observable<String> verifyPaypal(@Body PaypalVerification verification);

    @POST("/api/payments/payoutguestincentive")
    Observable<String> requestGuestIncentive(@Body Payments.IncentiveRequest request);

    @GET("/api/config/referral_bonus")
    Observable<String> requestReferralIncentiveInfo();

    @GET("/api/config/waiter_referral_bonus")
    Observable<String> requestWaiterReferralBonus();

    class GuestIncentiveInfo implements Parcelable {
        @Expose
        @SerializedName("amount")
        public double amount;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("body")
        public String body;

        public GuestIncentiveInfo() {}

        /**
         * Reads title, body, then amount, matching the order writeToParcel writes them; reordering
         * one side without the other would put values into the wrong fields.
         */
        protected GuestIncentiveInfo(Parcel in) {
            title = in.readString();
            body = in.readString();
            amount = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(body);
            dest.writeDouble(amount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GuestIncentiveInfo> CREATOR =
                new Parcelable.Creator<GuestIncentiveInfo>() {
                    @Override
                    public GuestIncentiveInfo createFromParcel(Parcel in) {
                        return new GuestIncentiveInfo(in);
                    }

                    @Override
                    public GuestIncentiveInfo[] newArray(int size) {
                        return new GuestIncentiveInfo[size];
                    }
                };
    }

    @GET("/api/config/guest_incentive")
    Observable<GuestIncentiveInfo> requestGuestIncentiveInfo();

    /**
     * Carries a waiter's user id, a payment nonce and the tip amount; the primitive fields are
     * sent as 0 when left unset.
     */
    class TipRequest {
        @Expose
        @SerializedName("user_id")
        public long userId;
        
        @Expose
        @SerializedName("nonce")
        public String nonce;

        @Expose
        @SerializedName("amount")
        public double amount;
    }

    @POST("/api/tips")
    Observable<String> tipWaiter(@Body TipRequest tipRequest);
}
