package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for play-services-wallet's MaskedWalletRequest: the built values are kept. */
public class MaskedWalletRequest {
    /**
     * Kept but never read; the library's MaskedWalletRequest has getters for these values, which
     * this stub lacks.
     */
    private PaymentMethodTokenizationParameters tokenizationParameters;
    private final List<Integer> allowedCardNetworks = new ArrayList<>();
    private String merchantName;
    private String currencyCode;
    private String estimatedTotalPrice;
    private Cart cart;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final MaskedWalletRequest request = new MaskedWalletRequest();

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            request.tokenizationParameters = parameters;
            return this;
        }

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            request.allowedCardNetworks.addAll(networks);
            return this;
        }

        public Builder setMerchantName(String merchantName) {
            request.merchantName = merchantName;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            request.currencyCode = currencyCode;
            return this;
        }

        public Builder setEstimatedTotalPrice(String estimatedTotalPrice) {
            request.estimatedTotalPrice = estimatedTotalPrice;
            return this;
        }

        public Builder setCart(Cart cart) {
            request.cart = cart;
            return this;
        }

        public MaskedWalletRequest build() {
            return request;
        }
    }
}
