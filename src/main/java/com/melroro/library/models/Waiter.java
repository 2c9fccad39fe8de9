/*
 * Models a staff user that can be passed between Android components as a Parcelable and shows up
 * in search results with type code 1. The Parcel constructor reads exactly the fields
 * writeToParcel writes, in the same order, after the User superclass reads its own part, so the
 * two methods must always change together. Nested Availability and Break hold from/to pairs of
 * longs, and each Availability carries a list of Breaks. The AccountStatus annotation limits
 * annotated strings to the STATUS_ constants, checked at compile time only.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class Waiter extends User implements Parcelable, SearchItem {

    /**
     * Values for accountStatus; AccountStatus below lists every one of them, so a new status has
     * to be added there as well.
     */
    public static final String STATUS_PENDING_REVIEW = "pending_review";
    public static final String STATUS_APPROVED_WILL_PICKUP = "approved_will_pickup";
    public static final String STATUS_APPROVED_DELIVER_BY_MESSENGER = "approved_deliver_by_messenger";
    public static final String STATUS_APPROVED_DELIVER_TO_RESTAURANT = "approved_deliver_to_restaurant";
    public static final String STATUS_APPROVED_DELIVER_VIA_POST = "approved_deliver_via_post";
    public static final String STATUS_DID_NOT_ANSWER = "did_not_answer";
    public static final String STATUS_REJECTED = "rejected";
    public static final String STATUS_NO_LONGER_INTERESTED = "no_longer_interested";

    /**
     * Rebuilds waiters through the protected Parcel constructor; newArray only allocates an empty
     * typed array.
     */
    public static final Creator<Waiter> CREATOR = new Creator<Waiter>() {
        @Override
        public Waiter createFromParcel(Parcel source) {
            return new Waiter(source);
        }

        @Override
        public Waiter[] newArray(int size) {
            return new Waiter[size];
        }
    };

    public boolean following = false;
    public int followerCount = 0;
    public int messagesCount = 0;
    public int requestCount = 0;
    @Expose
    @SerializedName("coupon_code")
    public String couponCode = "";
    public String email = "";
    /**
     * Starts at the messenger-delivery status, not pending review, unless a constructor or caller
     * overwrites it.
     */
    public String accountStatus = STATUS_APPROVED_DELIVER_BY_MESSENGER;
    public List<Long> restaurantList;
    public List<Availability> availability;
    public HashMap<String, Long> flairMap;
    public List<ReservationObject> reservationList;
    public Flags flags;

    /**
     * Gives restaurantList, availability and flairMap empty instances but leaves reservationList
     * and flags null; userType becomes staff, the value SessionManager checks before creating a
     * WaiterManager.
     */
    public Waiter() {
        restaurantList = new ArrayList<>();
        availability = new ArrayList<>();
        flairMap = new HashMap<>();
        this.userType = "staff";
    }

    public Waiter(long userId,
                  String firstName,
                  String lastName,
                  String email,
                  List<Long> restaurantList,
                  double rating,
                  String profileImageUrl,
                  long updated,
                  boolean reviewAvailable,
                  boolean favorited) {
        super(userId, "staff", firstName, lastName, email, rating, profileImageUrl, updated, favorited);
        this.restaurantList = new ArrayList<>();
        availability = new ArrayList<>();
        flairMap = new HashMap<>();
        // The caller's list replaces the empty one made above, so later changes through either
        // reference show in both, and a null argument leaves restaurantList null.
        this.restaurantList = restaurantList;
    }

    /**
     * Reads in the exact order writeToParcel writes: superclass fields, reservations,
     * availability, following, restaurants, follower count, flair map, request count, email,
     * status, flags, message count, coupon code. Reading one value out of order shifts every later
     * one.
     */
    protected Waiter(Parcel in) {
        super(in);
        this.reservationList = in.createTypedArrayList(ReservationObject.CREATOR);
        this.availability = in.createTypedArrayList(Availability.CREATOR);
        // following travels as a single byte, 1 for true and 0 for false.
        this.following = in.readByte() != 0;
        this.restaurantList = new ArrayList<>();
        // The list is created first because readList fills an existing list; Long's class loader
        // unmarshals the boxed restaurant ids.
        in.readList(this.restaurantList, Long.class.getClassLoader());
        this.followerCount = in.readInt();
        this.flairMap = new HashMap<>();
        in.readMap(this.flairMap, Long.class.getClassLoader());
        this.requestCount = in.readInt();
        this.email = in.readString();
        this.accountStatus = in.readString();
        this.flags = in.readParcelable(Flags.class.getClassLoader());
        this.messagesCount = in.readInt();
        this.couponCode = in.readString();
    }

    /**
     * Copies fields one by one without calling a User constructor; the lists, map and flags are
     * shared with the source, so mutating them through the copy also changes the original.
     */
    public Waiter(Waiter waiter) {
        this.userId = waiter.userId;
        this.userType = waiter.userType;
        this.userName = waiter.userName;
        this.isAgent = waiter.isAgent;
        this.phoneNumber = waiter.phoneNumber;
        this.firstName = waiter.firstName;
        this.lastName = waiter.lastName;
        this.rating = waiter.rating;
        this.profileImageUrl = waiter.profileImageUrl;
        this.updated = waiter.updated;
        this.reservationList = waiter.reservationList;
        this.availability = waiter.availability;
        this.following = waiter.following;
        this.restaurantList = waiter.restaurantList;
        this.followerCount = waiter.followerCount;
        this.flairMap = waiter.flairMap;
        this.requestCount = waiter.requestCount;
        this.email = waiter.email;
        this.accountStatus = waiter.accountStatus;
        this.flags = waiter.flags;
        this.messagesCount = waiter.messagesCount;
        this.couponCode = waiter.couponCode;
    }

    /**
     * Search-item type code 1; RestaurantBean uses 0, MessageBean 2 and OffersBean 3, so callers
     * can tell the kinds apart.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that super(in) in the Parcel constructor reads them back
        // before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.reservationList);
        dest.writeTypedList(this.availability);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeList(this.restaurantList);
        dest.writeInt(this.followerCount);
        dest.writeMap(this.flairMap);
        dest.writeInt(this.requestCount);
        dest.writeString(this.email);
        dest.writeString(this.accountStatus);
        // Flags is written as a nested Parcelable with its class name and read back with its own
        // class loader.
        dest.writeParcelable(this.flags, 0);
        dest.writeInt(this.messagesCount);
        dest.writeString(this.couponCode);
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled class; it only lets lint check
     * that annotated String values are one of the listed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STATUS_PENDING_REVIEW, STATUS_APPROVED_WILL_PICKUP, STATUS_APPROVED_DELIVER_BY_MESSENGER,
            STATUS_APPROVED_DELIVER_TO_RESTAURANT, STATUS_APPROVED_DELIVER_VIA_POST, STATUS_DID_NOT_ANSWER,
            STATUS_REJECTED, STATUS_NO_LONGER_INTERESTED})
    public @interface AccountStatus {
    }


    /**
     * A time window between from and to, with weekly repeat, an enabled state and breaks, mapped
     * to JSON by the SerializedName keys.
     */
    public static class Availability implements Parcelable {
        public static final Creator<Availability> CREATOR = new Creator<Availability>() {
            @Override
            public Availability createFromParcel(Parcel source) {
                return new Availability(source);
            }

            @Override
            public Availability[] newArray(int size) {
                return new Availability[size];
            }
        };
        @Expose
        @SerializedName("from")
        public long from;
        @Expose
        @SerializedName("to")
        public long to;
        @Expose
        @SerializedName("repeat_weekly")
        public boolean repeatWeekly = false;
        @Expose
        @SerializedName("enabled")
        public boolean enabled = true;
        @SerializedName("breaks")
        public List<Break> breaks;


        public Availability() {

        }

        public Availability(long from, long to) {
            this.from = from;
            this.to = to;
        }

        /**
         * Only from and to travel through a Parcel, so an unparceled Availability gets
         * repeatWeekly false, enabled true and breaks null from the field initializers.
         */
        protected Availability(Parcel in) {
            this.from = in.readLong();
            this.to = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.from);
            dest.writeLong(this.to);
        }

        /**
         * A pause inside an availability window, stored as the same from/to pair of longs.
         */
        public static class Break implements Parcelable {
            public static final Creator<Break> CREATOR = new Creator<Break>() {
                @Override
                public Break createFromParcel(Parcel source) {
                    return new Break(source);
                }

                @Override
                public Break[] newArray(int size) {
                    return new Break[size];
                }
            };
            @Expose
            @SerializedName("from")
            public long from;
            @Expose
            @SerializedName("to")
            public long to;

            public Break() {

            }

            public Break(long from, long to) {
                this.from = from;
                this.to = to;
            }

            /**
             * Reads from and then to, the order writeToParcel writes them.
             */
            protected Break(Parcel in) {
                this.from = in.readLong();
                this.to = in.readLong();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.from);
                dest.writeLong(this.to);
            }
        }
    }
}
