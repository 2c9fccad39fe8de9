/*
 * Handles another button of the existing-request dialog. It keeps the fragment and an AlertDialog
 * fixed at creation, and on a click it passes that AlertDialog, the clicked dialog interface and
 * the which-button value to the fragment's handler.
 */
package com.melroro.android.main;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$8 implements DialogInterface.OnClickListener {
    private final RestaurantsFragment arg$1;
    /**
     * This is kept apart from the dialog interface that onClick receives, and the handler gets
     * both.
     */
    private final AlertDialog arg$2;

    private RestaurantsFragment$$Lambda$8(RestaurantsFragment restaurantsFragment, AlertDialog alertDialog) {
        this.arg$1 = restaurantsFragment;
        this.arg$2 = alertDialog;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(RestaurantsFragment restaurantsFragment, AlertDialog alertDialog) {
        return new RestaurantsFragment$$Lambda$8(restaurantsFragment, alertDialog);
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$showExistingRequestDialog$7(this.arg$2, dialogInterface, i);
    }
}
