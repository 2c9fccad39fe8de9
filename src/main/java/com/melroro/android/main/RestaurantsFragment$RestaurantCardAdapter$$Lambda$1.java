/*
 * Click listener for a restaurant card row. It captures the card adapter and one RestaurantHolder
 * when created, so a click on any view wired to it reaches the adapter's first onCreateViewHolder
 * handler with that holder and the clicked view.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$RestaurantCardAdapter$$Lambda$1 implements View.OnClickListener {
    private final RestaurantsFragment.RestaurantCardAdapter arg$1;
    private final RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder arg$2;

    private RestaurantsFragment$RestaurantCardAdapter$$Lambda$1(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder restaurantHolder) {
        this.arg$1 = restaurantCardAdapter;
        this.arg$2 = restaurantHolder;
    }

    /**
     * Every call returns a new listener bound to the given holder, so the listener never switches
     * to another holder object.
     */
    public static View.OnClickListener lambdaFactory$(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder restaurantHolder) {
        return new RestaurantsFragment$RestaurantCardAdapter$$Lambda$1(restaurantCardAdapter, restaurantHolder);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateViewHolder$0(this.arg$2, view);
    }
}
