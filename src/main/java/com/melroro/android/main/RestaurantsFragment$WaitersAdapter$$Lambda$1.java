/*
 * Click listener for a row in the waiters adapter. Each instance captures the adapter and one
 * WaiterHolder, and on a click it passes that holder and the clicked view to the adapter's first
 * onCreateViewHolder click handler.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$WaitersAdapter$$Lambda$1 implements View.OnClickListener {
    private final RestaurantsFragment.WaitersAdapter arg$1;
    private final RestaurantsFragment.WaitersAdapter.WaiterHolder arg$2;

    private RestaurantsFragment$WaitersAdapter$$Lambda$1(RestaurantsFragment.WaitersAdapter waitersAdapter, RestaurantsFragment.WaitersAdapter.WaiterHolder waiterHolder) {
        this.arg$1 = waitersAdapter;
        this.arg$2 = waiterHolder;
    }

    /**
     * Every call creates a separate listener, so each holder keeps its own.
     */
    public static View.OnClickListener lambdaFactory$(RestaurantsFragment.WaitersAdapter waitersAdapter, RestaurantsFragment.WaitersAdapter.WaiterHolder waiterHolder) {
        return new RestaurantsFragment$WaitersAdapter$$Lambda$1(waitersAdapter, waiterHolder);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateViewHolder$0(this.arg$2, view);
    }
}
