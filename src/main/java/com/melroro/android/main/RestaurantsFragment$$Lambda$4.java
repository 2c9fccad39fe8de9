/*
 * Turns a view click into a call on the fragment's first click handler from setTimeFilterDetails,
 * passing the clicked view along. Each factory call builds a new instance that holds only the
 * fragment.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$4 implements View.OnClickListener {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$4(RestaurantsFragment restaurantsFragment) {
        this.arg$1 = restaurantsFragment;
    }

    public static View.OnClickListener lambdaFactory$(RestaurantsFragment restaurantsFragment) {
        return new RestaurantsFragment$$Lambda$4(restaurantsFragment);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$setTimeFilterDetails$3(view);
    }
}
