/*
 * Models a table request that is mapped from JSON through Gson field annotations and passed
 * between Android components as a Parcelable. Nested NonAppUser, History (with its own Data) and
 * ReservationObject values each write themselves into the same parcel. Each Parcel constructor
 * must read its fields in exactly the order that its writeToParcel writes them. Reordering a
 * field, or adding one on only one side, shifts every later read and corrupts the rest of the
 * object.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class TableRequest implements Parcelable {
    public static final String STATUS_OPEN = "open";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_OFFERED = "offered";
    public static final String STATUS_ACCEPTED = "accepted";
    public static final String STATUS_DECLINED = "declined";
    public static final String STATUS_TAKEN = "taken";
    public static final String STATUS_CANCELED_BY_USER = "canceled";
    public static final String STATUS_REVIEWED = "reviewed";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_RESOLVED = "resolved";
    /**
     * Status is kept only in source and lists no allowed values. It marks intent but does not
     * limit which strings can be stored in status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}


    @Expose @SerializedName("tablerequest_id") public long requestId;
    @Expose @SerializedName("user_id") public long userId;
    /**
     * -1 marks "no waiter requested". finalWhen and finalWaiterId use the same sentinel, while
     * requestId, userId and created start at 0.
     */
    @Expose @SerializedName("requested_wait_staff_id") public long waiterId = -1;
    @Expose @SerializedName("establishment_id") public long restaurantId;
    @Expose @SerializedName("how_many") public int party;
    @Expose @SerializedName("when") public long when;
    @Expose @SerializedName("final_time") public long finalWhen = -1;
    @Expose @SerializedName("assigned_wait_staff_id") public long finalWaiterId = -1;
    @Expose @SerializedName("active") public boolean active;
    @Expose @SerializedName("status") public String status;
    @Expose @SerializedName("notes") public String notes;
    @Expose @SerializedName("non_app_user") public NonAppUser nonAppUser;
    @Expose @SerializedName("special_occasion") public List<String> occasionList;
    @Expose @SerializedName("reservations") public List<ReservationObject> reservations;
    @Expose @SerializedName("created_at") public long created = 0;
    @Expose @SerializedName("history") public List<History> historyList;
    @Expose @SerializedName("timezone") public String timezone;


    public static class NonAppUser implements Parcelable {
        @Expose @SerializedName("first") public String firstName;
        @Expose @SerializedName("last") public String lastName;
        @Expose @SerializedName("phone") public String phoneNumber;

        public NonAppUser(String firstName, String lastName, String phoneNumber) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.phoneNumber = phoneNumber;
        }

        /**
         * Reads first, last and phone in the same order that writeToParcel writes them.
         */
        protected NonAppUser(Parcel in) {
            firstName = in.readString();
            lastName = in.readString();
            phoneNumber = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(phoneNumber);
        }

        public static final Creator<NonAppUser> CREATOR = new Creator<NonAppUser>() {
            @Override
            public NonAppUser createFromParcel(Parcel in) {
                return new NonAppUser(in);
            }

            @Override
            public NonAppUser[] newArray(int size) {
                return new NonAppUser[size];
            }
        };
    }


    public static class History implements Parcelable {

        @Expose @SerializedName("data") public Data data;
        @Expose @SerializedName("status") public String status;
        @Expose @SerializedName("created_at") public long createdAt;
        @Expose @SerializedName("user_id") public long userId;

        public History() {

        }

        /**
         * The parcel order (userId, createdAt, status, data) differs from the declaration order.
         * Only the match with writeToParcel below matters.
         */
        protected History(Parcel in) {
            this.userId = in.readLong();
            this.createdAt = in.readLong();
            this.status = in.readString();
            this.data = in.readParcelable(Data.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeLong(this.createdAt);
            dest.writeString(this.status);
            dest.writeParcelable(this.data, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
            public History createFromParcel(Parcel source) {return new History(source);}
            public History[] newArray(int size) {return new History[size];}
        };

        public static class Data implements Parcelable {

            /**
             * when and waiterId are boxed, so a value absent from the JSON can stay null.
             * serviceScore instead uses -1 to mean "not scored".
             */
            @Expose @SerializedName("when") public Long when = null;
            @Expose @SerializedName("waiter_id") public Long waiterId = null;
            @Expose @SerializedName("note") public String note = null;
            @Expose @SerializedName("service_score") public double serviceScore = -1;

            protected Data(Parcel in) {
                // readLong returns a primitive. A Data whose when or waiterId was null therefore
                // comes back as 0 after parceling, not as null.
                this.when = in.readLong();
                this.waiterId = in.readLong();
                this.note = in.readString();
                this.serviceScore = in.readDouble();
            }

            public Data() {

            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null is written as 0L because writeLong takes a primitive, and unboxing null
                // would throw a NullPointerException.
                dest.writeLong(this.when == null ? 0L : this.when);
                dest.writeLong(this.waiterId == null ? 0L : this.waiterId);
                dest.writeString(this.note);
                dest.writeDouble(this.serviceScore);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
                public Data createFromParcel(Parcel source) {return new Data(source);}
                public Data[] newArray(int size) {return new Data[size];}
            };
        }
    }

    /**
     * Mirrors writeToParcel field by field. Any change there must be made here in the same
     * position.
     */
    protected TableRequest(Parcel in) {
        requestId = in.readLong();
        userId = in.readLong();
        waiterId = in.readLong();
        restaurantId = in.readLong();
        party = in.readInt();
        when = in.readLong();
        finalWhen = in.readLong();
        finalWaiterId = in.readLong();
        // The boolean travels as a byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        active = in.readByte() != 0;
        status = in.readString();
        notes = in.readString();
        // A null nonAppUser is written as a null marker and read back as null.
        nonAppUser = in.readParcelable(NonAppUser.class.getClassLoader());
        // These list reads return null when the written list was null, so an absent list stays
        // absent rather than becoming empty.
        occasionList = in.createStringArrayList();
        reservations = in.createTypedArrayList(ReservationObject.CREATOR);
        created = in.readLong();
        // Each History entry is rebuilt by History.CREATOR, which in turn reads its Data through
        // readParcelable.
        historyList = in.createTypedArrayList(History.CREATOR);
        timezone = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor above reads.
        dest.writeLong(requestId);
        dest.writeLong(userId);
        dest.writeLong(waiterId);
        dest.writeLong(restaurantId);
        dest.writeInt(party);
        dest.writeLong(when);
        dest.writeLong(finalWhen);
        dest.writeLong(finalWaiterId);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(status);
        dest.writeString(notes);
        dest.writeParcelable(nonAppUser, flags);
        dest.writeStringList(occasionList);
        dest.writeTypedList(reservations);
        dest.writeLong(created);
        dest.writeTypedList(historyList);
        dest.writeString(timezone);
    }

    public static final Creator<TableRequest> CREATOR = new Creator<TableRequest>() {
        @Override
        public TableRequest createFromParcel(Parcel in) {
            return new TableRequest(in);
        }

        @Override
        public TableRequest[] newArray(int size) {
            return new TableRequest[size];
        }
    };

    /**
     * With a no-argument constructor, field initializers such as the -1 sentinels apply when an
     * instance is built without a Parcel.
     */
    public TableRequest() {}
}
