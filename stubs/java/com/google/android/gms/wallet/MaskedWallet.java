package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for play-services-wallet's MaskedWallet. Never produced here: no wallet payment happens. */
public class MaskedWallet implements Parcelable {
    /**
     * Never set here, so both getters give null.
     */
    private String googleTransactionId;
    private String merchantTransactionId;

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
    }
}
