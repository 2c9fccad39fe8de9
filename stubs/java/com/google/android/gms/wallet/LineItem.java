package com.google.android.gms.wallet;

/** Stand-in for play-services-wallet's LineItem: the built values are kept. */
public class LineItem {
    /**
     * Kept but never read; the library's LineItem has getters for these values, which this stub
     * lacks.
     */
    private String currencyCode;
    private String description;
    private String quantity;
    private String unitPrice;
    private String totalPrice;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final LineItem item = new LineItem();

        public Builder setCurrencyCode(String currencyCode) {
            item.currencyCode = currencyCode;
            return this;
        }

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setQuantity(String quantity) {
            item.quantity = quantity;
            return this;
        }

        public Builder setUnitPrice(String unitPrice) {
            item.unitPrice = unitPrice;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            item.totalPrice = totalPrice;
            return this;
        }

        public LineItem build() {
            return item;
        }
    }
}
