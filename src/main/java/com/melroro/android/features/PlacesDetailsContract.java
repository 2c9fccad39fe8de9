package com.melroro.android.features;

import android.support.design.widget.Snackbar;

import com.melroro.android.base.ViewLayer;
import com.trello.rxlifecycle.FragmentEvent;

public class PlacesDetailsContract {

    /**
     * View for the restaurant listing screen, bound to fragment lifecycle events.
     */
    public interface View extends ViewLayer<FragmentEvent> {

        void showProgress(boolean show);

        /**
         *  Open the restaurant places details with the fallback url provided.
         * @param fallbackUrl url of restaurant places to view on web
         */
        void openRestaurantPlacesWebsite(String fallbackUrl);

        /**
         * Returns the shown snackbar so callers can change or dismiss it.
         */
        Snackbar showSnackbar(String message);
    }
}
