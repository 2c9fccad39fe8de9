/*
 * Listens for a Filter to finish after the time filter dialog is dismissed and hands the result
 * count to the fragment's matching handler. Unlike the other filter listener, it carries no
 * completion callback.
 */
package com.melroro.android.main;

import android.widget.Filter;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$6 implements Filter.FilterListener {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$6(RestaurantsFragment restaurantsFragment) {
        this.arg$1 = restaurantsFragment;
    }

    public static Filter.FilterListener lambdaFactory$(RestaurantsFragment restaurantsFragment) {
        return new RestaurantsFragment$$Lambda$6(restaurantsFragment);
    }

    @LambdaForm$Hidden
    public void onFilterComplete(int i) {
        this.arg$1._lambda$onTimeFilterDialogDismissed$5(i);
    }
}
