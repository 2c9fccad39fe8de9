/*
 * Wraps the fragment in a Runnable whose run method calls the fragment's handler tied to
 * setRestaurants. This lets that step be handed to any code that accepts a Runnable.
 */
package com.melroro.android.main;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$3 implements Runnable {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$3(RestaurantsFragment restaurantsFragment) {
        this.arg$1 = restaurantsFragment;
    }

    public static Runnable lambdaFactory$(RestaurantsFragment restaurantsFragment) {
        return new RestaurantsFragment$$Lambda$3(restaurantsFragment);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$setRestaurants$2();
    }
}
