/*
 * Touch listener that hands each touch event and its view to a handler in the restaurant holder
 * and returns that handler's result. Under Android's touch contract, returning true marks the
 * event as consumed, so the view's own onTouchEvent does not receive it.
 */
package com.melroro.android.main;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$RestaurantCardAdapter$RestaurantHolder$$Lambda$1 implements View.OnTouchListener {
    private final RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder arg$1;

    private RestaurantsFragment$RestaurantCardAdapter$RestaurantHolder$$Lambda$1(RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder restaurantHolder) {
        this.arg$1 = restaurantHolder;
    }

    /**
     * Each call builds a new listener bound to the given holder.
     */
    public static View.OnTouchListener lambdaFactory$(RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder restaurantHolder) {
        return new RestaurantsFragment$RestaurantCardAdapter$RestaurantHolder$$Lambda$1(restaurantHolder);
    }

    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.arg$1._lambda$new$0(view, motionEvent);
    }
}
