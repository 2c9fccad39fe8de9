/*
 * Holds five boolean flags mapped from snake_case JSON keys and carries them across Android
 * Parcels. Each flag is written as one byte, 1 for true and 0 for false, and the Parcel
 * constructor reads them back in the same fixed order.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flags implements Parcelable
{
    @Expose
    @SerializedName("first_reservation_complete")
    public boolean reservationComplete;

    @Expose
    @SerializedName("sent_invites")
    public boolean invitesSent;

    @Expose
    @SerializedName("set_schedule")
    public boolean scheduleSet;

    @Expose
    @SerializedName("guest_eligibility_bonus")
    public boolean guestBonusEligible;

    @Expose
    @SerializedName("guest_eligibility_bonus_redeemed")
    public boolean guestBonusRedeemed;

    public Flags()
    {

    }

    protected Flags(Parcel in)
    {
        // Any byte other than 0 reads as true, and the five reads must stay in writeToParcel's
        // order or flags land in the wrong fields. For example, reservationComplete=true and
        // invitesSent=false are written first as bytes 1 and 0, then read back into those same two
        // fields.
        reservationComplete = in.readByte() != 0;
        invitesSent = in.readByte() != 0;
        scheduleSet = in.readByte() != 0;
        guestBonusEligible = in.readByte() != 0;
        guestBonusRedeemed = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (reservationComplete ? 1 : 0));
        dest.writeByte((byte) (invitesSent ? 1 : 0));
        dest.writeByte((byte) (scheduleSet ? 1 : 0));
        dest.writeByte((byte) (guestBonusEligible ? 1 : 0));
        dest.writeByte((byte) (guestBonusRedeemed ? 1 : 0));
    }

    public static final Creator<Flags> CREATOR = new Creator<Flags>() {
        @Override
        public Flags createFromParcel(Parcel in) {
            return new Flags(in);
        }

        @Override
        public Flags[] newArray(int size) {
            return new Flags[size];
        }
    };
}
