package com.google.android.gms.wallet;

/** Stand-in for play-services-wallet's PaymentMethodTokenizationParameters (only passed along here). */
public class PaymentMethodTokenizationParameters {
}
