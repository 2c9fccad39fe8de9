/*
 * Click listener for an offer row that captures the card adapter and one OfferHolder. On a click
 * it sends the holder and the clicked view to the adapter's third onCreateViewHolder handler.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$RestaurantCardAdapter$$Lambda$3 implements View.OnClickListener {
    private final RestaurantsFragment.RestaurantCardAdapter arg$1;
    private final RestaurantsFragment.RestaurantCardAdapter.OfferHolder arg$2;

    private RestaurantsFragment$RestaurantCardAdapter$$Lambda$3(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.OfferHolder offerHolder) {
        this.arg$1 = restaurantCardAdapter;
        this.arg$2 = offerHolder;
    }

    /**
     * Each call returns a new listener fixed to the given holder, and rebinding that holder to
     * other data later does not change which holder object the handler receives.
     */
    public static View.OnClickListener lambdaFactory$(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.OfferHolder offerHolder) {
        return new RestaurantsFragment$RestaurantCardAdapter$$Lambda$3(restaurantCardAdapter, offerHolder);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateViewHolder$2(this.arg$2, view);
    }
}
