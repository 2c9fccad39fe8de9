/*
 * Makes a Customer Parcelable by passing the whole Parcel to User, so it writes and reads exactly
 * what User does and adds no fields of its own.
 */
package com.melroro.library.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Customer extends User implements Parcelable
{

    /**
     * Relies on User reading its fields in the order User.writeToParcel writes them.
     */
    protected Customer(Parcel in)
    {
        super(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
