/*
 * Routes clicks, with the clicked view, to the fragment's second setTimeFilterDetails click
 * handler. It differs from the sibling click listener only in which of the fragment's handlers it
 * targets.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$5 implements View.OnClickListener {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$5(RestaurantsFragment restaurantsFragment) {
        this.arg$1 = restaurantsFragment;
    }

    public static View.OnClickListener lambdaFactory$(RestaurantsFragment restaurantsFragment) {
        return new RestaurantsFragment$$Lambda$5(restaurantsFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setTimeFilterDetails$4(view);
    }
}
