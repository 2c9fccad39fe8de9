/*
 * Click listener for an offer row. It captures the card adapter and one OfferHolder, and forwards
 * each click, with that holder and the clicked view, to the adapter's second onCreateViewHolder
 * handler.
 */
package com.melroro.android.main;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$RestaurantCardAdapter$$Lambda$2 implements View.OnClickListener {
    private final RestaurantsFragment.RestaurantCardAdapter arg$1;
    /**
     * A sibling listener captures the same kind of pair but calls the third handler instead, so
     * whichever listener a view is given decides which handler runs for it.
     */
    private final RestaurantsFragment.RestaurantCardAdapter.OfferHolder arg$2;

    private RestaurantsFragment$RestaurantCardAdapter$$Lambda$2(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.OfferHolder offerHolder) {
        this.arg$1 = restaurantCardAdapter;
        this.arg$2 = offerHolder;
    }

    public static View.OnClickListener lambdaFactory$(RestaurantsFragment.RestaurantCardAdapter restaurantCardAdapter, RestaurantsFragment.RestaurantCardAdapter.OfferHolder offerHolder) {
        return new RestaurantsFragment$RestaurantCardAdapter$$Lambda$2(restaurantCardAdapter, offerHolder);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateViewHolder$1(this.arg$2, view);
    }
}
