/*
 * Callback contract that hands a listener a coded parameter value.
 */
package com.melroro.android.offers;

public interface OnOfferParamSetListener {

    void onParamSet(int code, Object param);
}
