/*
 * Dialog button listener tied to the fragment's phone validation check. A click forwards the
 * dialog and the which-button value to the fragment's checkPhoneValidation handler, and each
 * factory call makes a new instance.
 */
package com.melroro.android.main;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$9 implements DialogInterface.OnClickListener {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$9(RestaurantsFragment restaurantsFragment) {
        this.arg$1 = restaurantsFragment;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(RestaurantsFragment restaurantsFragment) {
        return new RestaurantsFragment$$Lambda$9(restaurantsFragment);
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$checkPhoneValidation$8(dialogInterface, i);
    }
}
