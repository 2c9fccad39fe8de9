/*
 * Models a notification from JSON, including its nested Metadata payload under the key
 * "notification", and carries both through Android Parcels. The outer constructor and
 * writeToParcel share one order, with Metadata stored as a nested Parcelable and the local read
 * flag as an int. Metadata keeps its three optional ids as boxed Longs written with writeValue, so
 * absent ids survive parceling. The TYPE_ constants hold three fixed type strings.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Notification implements Parcelable
{
    public static final String TYPE_CONFIRMATION = "reservation_confirmation";
    public static final String TYPE_FOLLOWUP = "request_followup";
    public static final String TYPE_MESSAGE = "waiter_message";

    /**
     * Has SOURCE retention, so it serves only checks on the source and is absent at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InboxType {}

    @Expose
    @SerializedName("created_at")
    public long created;

    @Expose
    @SerializedName("notification_id")
    public long notificationId;

    @Expose
    @SerializedName("user_id")
    public long userId;

    @Expose
    @SerializedName("notification_type")
    public String notificationType;

    @Expose
    @SerializedName("notification")
    public Metadata metadata;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * Carries no JSON mapping and is local state that travels only through Parcels, stored as an
     * int where 1 means true.
     */
    public boolean read;

    public Notification()
    {

    }

    protected Notification(Parcel in)
    {
        created = in.readLong();
        notificationId = in.readLong();
        userId = in.readLong();
        notificationType = in.readString();
        // Uses Metadata's own class loader so the nested Parcelable can be found; a null metadata
        // written by writeParcelable comes back as null.
        metadata = in.readParcelable(Metadata.class.getClassLoader());
        status = in.readString();
        // Only exactly 1 counts as read, which matches writeToParcel writing 1 or 0.
        read = in.readInt() == 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(created);
        dest.writeLong(notificationId);
        dest.writeLong(userId);
        dest.writeString(notificationType);
        // Writes the class name followed by Metadata's fields, which readParcelable uses to pick
        // the Creator.
        dest.writeParcelable(metadata, 0);
        dest.writeString(status);
        dest.writeInt(read ? 1 : 0);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public static class Metadata implements Parcelable
    {
        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("sender_id")
        public long senderId;

        @Expose
        @SerializedName("message")
        public String message;

        @Expose
        @SerializedName("actions")
        public String[] action;

        /**
         * Boxed, so a notification without a reservation keeps null here rather than 0.
         */
        @Expose
        @SerializedName("reservation_id")
        public Long reservationId;

        @Expose
        @SerializedName("tablerequest_id")
        public Long tableRequestId;

        @Expose
        @SerializedName("new_tablerequest_id")
        public Long newTableRequestId;


        public Metadata()
        {

        }

        protected Metadata(Parcel in)
        {
            // Read order is senderId, message, type, the three ids, then the actions array. This
            // differs from the field declaration order but matches writeToParcel.
            senderId = in.readLong();
            message = in.readString();
            type = in.readString();
            // ids are written as values so that missing ids stay null
            reservationId = (Long) in.readValue(Long.class.getClassLoader());
            tableRequestId = (Long) in.readValue(Long.class.getClassLoader());
            newTableRequestId = (Long) in.readValue(Long.class.getClassLoader());
            // createStringArray gives null when writeStringArray was given null, so a missing
            // actions array stays null.
            action = in.createStringArray();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(senderId);
            dest.writeString(message);
            dest.writeString(type);
            dest.writeValue(reservationId);
            dest.writeValue(tableRequestId);
            dest.writeValue(newTableRequestId);
            dest.writeStringArray(action);
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel in) {
                return new Metadata(in);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };
    }
}
