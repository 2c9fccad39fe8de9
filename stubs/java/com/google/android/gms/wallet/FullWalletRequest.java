package com.google.android.gms.wallet;

/** Stand-in for play-services-wallet's FullWalletRequest: the built values are kept. */
public class FullWalletRequest {
    /**
     * Kept but never read; the library's request exposes these values through getters this stub
     * lacks.
     */
    private String googleTransactionId;
    private String merchantTransactionId;
    private Cart cart;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final FullWalletRequest request = new FullWalletRequest();

        public Builder setGoogleTransactionId(String id) {
            request.googleTransactionId = id;
            return this;
        }

        public Builder setMerchantTransactionId(String id) {
            request.merchantTransactionId = id;
            return this;
        }

        public Builder setCart(Cart cart) {
            request.cart = cart;
            return this;
        }

        public FullWalletRequest build() {
            return request;
        }
    }
}
