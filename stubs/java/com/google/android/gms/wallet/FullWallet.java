package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for play-services-wallet's FullWallet. Never produced here: no wallet payment happens. */
public class FullWallet implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
