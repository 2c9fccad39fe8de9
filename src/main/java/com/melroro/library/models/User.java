/*
 * Represents a user account that moves between Android components as a Parcelable and can appear
 * as a search result through SearchItem. It is built in one of three ways. The email and Facebook
 * login responses both feed the full constructor with a fixed starting rating of 5.0. Otherwise it
 * is rebuilt from a Parcel whose read order must match writeToParcel exactly. Only userId, updated
 * and phoneNumber carry JSON name annotations.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.user.UsersApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class User implements Parcelable, SearchItem {
    public static final String TYPE_CUSTOMER = "customer";
    public static final String TYPE_STAFF = "staff";
    /**
     * UserType is a source-only marker for the userType parameter. It does not limit values to
     * TYPE_CUSTOMER or TYPE_STAFF.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {}


    @Expose @SerializedName("user_id") public long userId;
    public String userName;
    public String firstName, lastName;
    public double rating;
    public String profileImageUrl;
    @Expose @SerializedName("updated_at") public long updated;
    /**
     * Defaults to customer. The full constructor replaces this default with whatever it is given,
     * including null.
     */
    public String userType = TYPE_CUSTOMER;
    public boolean isAgent = false;
    /**
     * Maps a long key to an int count. In the code here, it is filled only when the user is read
     * from a Parcel.
     */
    public HashMap<Long, Integer> tableRequestStats = new HashMap<>();
    @Expose @SerializedName("phone") public String phoneNumber = "";

    public User(long id, @UserType String userType, String userName, String firstName, String lastName, double rating, String profileImage, long updated, boolean isAgent) {
        this.userId = id; this.userName = userName; this.firstName = firstName; this.lastName = lastName; this.rating = rating;
        this.profileImageUrl = profileImage;
        this.updated = updated;
        this.userType = userType;
        this.isAgent = isAgent;
    }
    public User(UsersApi.EmailLogin.Response response) {
        // Both login constructors set the rating to 5.0 no matter what the response holds.
        this(response.userId, response.userType, response.userName, response.name.first, response.name.last, 5.0D, response.profileImageUrl, response.updatedTs, response.isAgent);
    }

    public User(UsersApi.FacebookLogin.Response response) {
        this(response.userId, response.userType, response.userName, response.name.first, response.name.last, 5.0D, response.profileImageUrl, response.updatedTs, response.isAgent);
    }

    public User() {

    }

    protected User(Parcel in) {
        userId = in.readLong();
        updated = in.readLong();
        rating = in.readDouble();
        userName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profileImageUrl = in.readString();
        userType = in.readString();
        // Only an int of exactly 1 reads back as true, matching the 1 or 0 written below.
        isAgent = in.readInt() == 1;
        // readMap adds entries into the map that the field initializer has already created. The
        // class loader is used to rebuild the stored values.
        in.readMap(tableRequestStats, Integer.class.getClassLoader());
        phoneNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(updated);
        dest.writeDouble(rating);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profileImageUrl);
        dest.writeString(userType);
        dest.writeInt(isAgent ? 1 : 0);
        dest.writeMap(tableRequestStats);
        dest.writeString(phoneNumber);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int getType() {
        return 1;
    }
}
