/*
 * Click listener for the waiters adapter that needs no captured values. One static instance is
 * therefore reused for every factory call, and each click sends its view to a static adapter
 * handler.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$WaitersAdapter$$Lambda$2 implements View.OnClickListener {
    private static final RestaurantsFragment$WaitersAdapter$$Lambda$2 instance = new RestaurantsFragment$WaitersAdapter$$Lambda$2();

    private RestaurantsFragment$WaitersAdapter$$Lambda$2() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        RestaurantsFragment.WaitersAdapter._lambda$onCreateViewHolder$1(view);
    }
}
