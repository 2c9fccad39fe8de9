/*
 * Maps each offer kind to its display label and back. getValues lists the labels in declaration
 * order, and getOfferType turns a label back into its constant.
 */
package com.melroro.android.offers;

public enum OfferType {
    FREE("Free"),
    BUY_GET("Buy One, Get One"),
    AMOUNT_OFF("Amount Off"),
    PERCENT_OFF("Percent Off"),
    FREE_FORM("Free Form");

    private final String value;

    OfferType(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

    public static String[] getValues() {
        return new String[]{FREE.value,
                BUY_GET.value,
                AMOUNT_OFF.value,
                PERCENT_OFF.value,
                FREE_FORM.value};
    }

    /**
     * Matching is exact and case-sensitive, so "free" gives null. A null s throws
     * NullPointerException, since equals is called on it.
     */
    public static OfferType getOfferType(String s) {
        return s.equals(FREE.value) ? FREE :
                s.equals(BUY_GET.value) ? BUY_GET :
                        s.equals(AMOUNT_OFF.value) ? AMOUNT_OFF :
                                s.equals(PERCENT_OFF.value) ? PERCENT_OFF :
                                        s.equals(FREE_FORM.value) ? FREE_FORM : null;
    }
}
