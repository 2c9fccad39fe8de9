package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for play-services-wallet's Cart: the built values are kept. */
public class Cart {
    private String currencyCode;
    private String totalPrice;
    /**
     * Kept but never read; the library's Cart returns them from getLineItems, which this stub
     * lacks.
     */
    private final List<LineItem> lineItems = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public static class Builder {
        private final Cart cart = new Cart();

        public Builder setCurrencyCode(String currencyCode) {
            cart.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            cart.totalPrice = totalPrice;
            return this;
        }

        public Builder addLineItem(LineItem item) {
            cart.lineItems.add(item);
            return this;
        }

        public Cart build() {
            return cart;
        }
    }
}
