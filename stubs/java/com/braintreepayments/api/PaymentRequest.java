package com.braintreepayments.api;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.wallet.Cart;

/**
 * Stand-in for the Braintree drop-in's PaymentRequest, which no registry serves: keeps the
 * request, but there is no drop-in screen, so getIntent is an empty Intent that opens nothing and
 * brings back no result.
 */
public class PaymentRequest {
    private String tokenizationKey;
    private Cart androidPayCart;
    private int androidPayRequestCode;

    public PaymentRequest tokenizationKey(String tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
        return this;
    }

    public PaymentRequest androidPayCart(Cart cart) {
        androidPayCart = cart;
        return this;
    }

    public PaymentRequest androidPayRequestCode(int requestCode) {
        androidPayRequestCode = requestCode;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent();
    }
}
