/*
 * Click listener for a time-slot row in the shift adapter. Each instance captures the adapter and
 * one TimeHolder, and on a click it passes that holder and the clicked view to the adapter's
 * onCreateViewHolder click handler.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$ShiftAdapter$$Lambda$1 implements View.OnClickListener {
    private final RestaurantsFragment.ShiftAdapter arg$1;
    private final RestaurantsFragment.ShiftAdapter.TimeHolder arg$2;

    private RestaurantsFragment$ShiftAdapter$$Lambda$1(RestaurantsFragment.ShiftAdapter shiftAdapter, RestaurantsFragment.ShiftAdapter.TimeHolder timeHolder) {
        this.arg$1 = shiftAdapter;
        this.arg$2 = timeHolder;
    }

    /**
     * Returns a new listener on every call, bound to the holder given.
     */
    public static View.OnClickListener lambdaFactory$(RestaurantsFragment.ShiftAdapter shiftAdapter, RestaurantsFragment.ShiftAdapter.TimeHolder timeHolder) {
        return new RestaurantsFragment$ShiftAdapter$$Lambda$1(shiftAdapter, timeHolder);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateViewHolder$0(this.arg$2, view);
    }
}
