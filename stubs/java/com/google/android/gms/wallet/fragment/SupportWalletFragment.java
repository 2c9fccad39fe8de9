package com.google.android.gms.wallet.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for play-services-wallet's SupportWalletFragment (the Android Pay button): keeps its
 * options and init params and shows no button, so no wallet payment can start.
 */
public class SupportWalletFragment extends Fragment {
    private WalletFragmentOptions options;
    private WalletFragmentInitParams initParams;

    public static SupportWalletFragment newInstance(WalletFragmentOptions options) {
        SupportWalletFragment fragment = new SupportWalletFragment();
        fragment.options = options;
        return fragment;
    }

    public void initialize(WalletFragmentInitParams initParams) {
        this.initParams = initParams;
    }
}
