/*
 * Stores the PlacesDetailsContract.View from its constructor. provideView returns it, and
 * providePlacesDetails wraps whatever view it is given in a new PlacesDetailsImpl, returned as the
 * concrete class.
 */
package com.melroro.android.di;

import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;

public class PlacesDetailsModule {

    PlacesDetailsContract.View view;

    public PlacesDetailsModule(PlacesDetailsContract.View view) {
        this.view = view;
    }

    public PlacesDetailsContract.View provideView() {
        return view;
    }

    public PlacesDetailsImpl providePlacesDetails(PlacesDetailsContract.View placesDetailsView) {
        return new PlacesDetailsImpl(placesDetailsView);
    }
}
