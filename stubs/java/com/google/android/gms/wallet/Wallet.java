package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for play-services-wallet's Wallet: Android Pay is never ready, so callers take their
 * other payment path; the wallet requests show nothing and report no result.
 */
public final class Wallet {
    public static final Payments Payments = new Payments() {
        @Override
        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new BooleanResult(Status.RESULT_SUCCESS, false));
        }

        @Override
        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }

        @Override
        public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
        }

        @Override
        public void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
                                       String merchantTransactionId, int requestCode) {
        }
    };

    private Wallet() {
    }
}
