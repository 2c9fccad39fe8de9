package com.google.android.gms.wallet.fragment;

/** Stand-in for play-services-wallet's WalletFragmentStyle: the set values are kept. */
public class WalletFragmentStyle {
    private int buyButtonText;
    private int buyButtonAppearance;
    private int buyButtonHeightUnit;
    private float buyButtonHeight;
    private int buyButtonWidth;

    public WalletFragmentStyle setBuyButtonText(int text) {
        buyButtonText = text;
        return this;
    }

    public WalletFragmentStyle setBuyButtonAppearance(int appearance) {
        buyButtonAppearance = appearance;
        return this;
    }

    public WalletFragmentStyle setBuyButtonHeight(int unit, float height) {
        buyButtonHeightUnit = unit;
        buyButtonHeight = height;
        return this;
    }

    public WalletFragmentStyle setBuyButtonWidth(int width) {
        buyButtonWidth = width;
        return this;
    }
}
