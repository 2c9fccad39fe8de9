package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for play-services-wallet's Payments API. */
public interface Payments {
    /**
     * Only the calls used here; the library's Payments declares more.
     */
    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client);

    void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode);

    void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode);

    void changeMaskedWallet(GoogleApiClient client, String googleTransactionId, String merchantTransactionId,
                            int requestCode);
}
