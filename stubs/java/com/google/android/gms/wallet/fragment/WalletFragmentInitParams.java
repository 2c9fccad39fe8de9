package com.google.android.gms.wallet.fragment;

import com.google.android.gms.wallet.MaskedWalletRequest;

/** Stand-in for play-services-wallet's WalletFragmentInitParams: the built values are kept. */
public class WalletFragmentInitParams {
    /**
     * Kept but never read; the library's params offer getMaskedWalletRequest and
     * getMaskedWalletRequestCode.
     */
    private MaskedWalletRequest maskedWalletRequest;
    private int maskedWalletRequestCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final WalletFragmentInitParams params = new WalletFragmentInitParams();

        public Builder setMaskedWalletRequest(MaskedWalletRequest request) {
            params.maskedWalletRequest = request;
            return this;
        }

        public Builder setMaskedWalletRequestCode(int requestCode) {
            params.maskedWalletRequestCode = requestCode;
            return this;
        }

        public WalletFragmentInitParams build() {
            return params;
        }
    }
}
