/*
 * Holds the signed-in user's profile: User's fields plus email, birth date, phone verification,
 * account status, address and PayPal id. An instance is built from an email-login or
 * Facebook-login response, from explicit values, or from a parcel. Parcelling writes User's own
 * block first and then this class's fields. The parcel constructor consumes them in that same
 * order. The nested Address parcels its editable fields but not the fixed country.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.user.UsersApi;

public class SessionUser extends User implements Parcelable {

    public String email;
    public long dob;
    public boolean phoneVerified;
    public String accountStatus;

    public Address address;
    public String paypalId;

    public SessionUser() {
    }

    /**
     * Leaves address, paypalId, phoneVerified and accountStatus at their defaults.
     */
    public SessionUser(long userId, String userType, String email, String userName, String firstName, String lastName, long dob, double rating, String phoneNumber, String profileImageUrl, long updated, boolean isAgent) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dob = dob;
        this.rating = rating;
        this.phoneNumber = phoneNumber;
        this.profileImageUrl = profileImageUrl;
        this.updated = updated;
        this.userType = userType;
        this.isAgent = isAgent;
    }

    protected SessionUser(Parcel in) {
        // Must run first so User consumes exactly the block that super.writeToParcel wrote. The
        // reads below then overwrite the inherited fields with the copies written after that
        // block.
        super(in);
        userId = in.readLong();
        userName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        rating = in.readDouble();
        profileImageUrl = in.readString();
        updated = in.readLong();
        userType = in.readString();
        email = in.readString();
        dob = in.readLong();
        // isAgent and phoneVerified travel as ints, 1 for true and 0 for false.
        isAgent = in.readInt() == 1;
        // Address may be null; readParcelable returns null when null was written.
        address = in.readParcelable(Address.class.getClassLoader());
        paypalId = in.readString();
        phoneNumber = in.readString();
        phoneVerified = in.readInt() == 1;
        accountStatus = in.readString();
    }

    public static final Creator<SessionUser> CREATOR = new Creator<SessionUser>() {
        @Override
        public SessionUser createFromParcel(Parcel in) {
            return new SessionUser(in);
        }

        @Override
        public SessionUser[] newArray(int size) {
            return new SessionUser[size];
        }
    };

    /**
     * rating is fixed at 5.0 rather than taken from the response. response.name must be non-null,
     * or reading first and last throws.
     */
    public SessionUser(UsersApi.EmailLogin.Response response) {
        userId = response.userId;
        userName = response.userName;
        firstName = response.name.first;
        lastName = response.name.last;
        rating = 5.0;
        profileImageUrl = response.profileImageUrl;
        updated = response.updatedTs;
        userType = response.userType;
        email = response.email;
        dob = response.dob;
        isAgent = response.isAgent;
        address = response.address;
        paypalId = response.paypalId;
        phoneNumber = response.phone;
        phoneVerified = response.phoneVerified;
        accountStatus = response.accountStatus;
    }

    /**
     * Uses the same field mapping as the email-login constructor.
     */
    public SessionUser(UsersApi.FacebookLogin.Response response) {
        userId = response.userId;
        userName = response.userName;
        firstName = response.name.first;
        lastName = response.name.last;
        rating = 5.0;
        profileImageUrl = response.profileImageUrl;
        updated = response.updatedTs;
        userType = response.userType;
        email = response.email;
        dob = response.dob;
        isAgent = response.isAgent;
        address = response.address;
        paypalId = response.paypalId;
        phoneNumber = response.phone;
        phoneVerified = response.phoneVerified;
        accountStatus = response.accountStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come before this class's fields to match the order of the parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeDouble(rating);
        dest.writeString(profileImageUrl);
        dest.writeLong(updated);
        dest.writeString(userType);
        dest.writeString(email);
        dest.writeLong(dob);
        dest.writeInt(isAgent ? 1 : 0);
        dest.writeParcelable(address, 0);
        dest.writeString(paypalId);
        dest.writeString(phoneNumber);
        dest.writeInt(phoneVerified ? 1 : 0);
        dest.writeString(accountStatus);
    }

    public static class Address implements Parcelable {

        @SerializedName("street1")
        @Expose
        public String street1;

        @SerializedName("street2")
        @Expose
        public String street2;

        @SerializedName("city")
        @Expose
        public String city;

        @SerializedName("state")
        @Expose
        public String state;

        @SerializedName("postal_code")
        @Expose
        public String postalCode;

        /**
         * Final and initialized to "USA"; it is not parcelled, so an unparcelled Address gets it
         * from the initializer.
         */
        @SerializedName("country")
        @Expose
        public final String country = "USA";

        public Address() {
        }

        /**
         * Reads the five strings in the order writeToParcel writes them.
         */
        protected Address(Parcel in) {
            street1 = in.readString();
            street2 = in.readString();
            city = in.readString();
            state = in.readString();
            postalCode = in.readString();
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(street1);
            dest.writeString(street2);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(postalCode);
        }
    }
}
