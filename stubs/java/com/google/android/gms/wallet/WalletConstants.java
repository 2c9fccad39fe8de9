package com.google.android.gms.wallet;

/** Stand-in for play-services-wallet's WalletConstants: the constants the app uses. */
public final class WalletConstants {
    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    public static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
    public static final int THEME_LIGHT = 1;

    private WalletConstants() {
    }
}
