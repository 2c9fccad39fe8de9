/*
 * Handles a button click in the existing-request dialog by forwarding the dialog and the
 * which-button value to a static fragment method.
 */
package com.melroro.android.main;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$7 implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state, so one shared instance serves every factory call.
     */
    private static final RestaurantsFragment$$Lambda$7 instance = new RestaurantsFragment$$Lambda$7();

    private RestaurantsFragment$$Lambda$7() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        RestaurantsFragment._lambda$showExistingRequestDialog$6(dialogInterface, i);
    }
}
