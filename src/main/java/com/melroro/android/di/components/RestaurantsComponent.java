/*
 * Declares the injection entry points for the restaurant list and map fragments and exposes the
 * Data, Presenter and View of RestaurantsContract; ActivityScope ties its scoped objects to one
 * activity's lifetime.
 */
package com.melroro.android.di.components;

import com.melroro.android.di.scopes.ActivityScope;
import com.melroro.android.main.RestaurantsContract;
import com.melroro.android.main.RestaurantsFragment;
import com.melroro.android.main.RestaurantsMapFragment;

@ActivityScope
public interface RestaurantsComponent {

    void inject(RestaurantsFragment fragment);

    void inject(RestaurantsMapFragment mapFragment);

    RestaurantsContract.Data getData();
    RestaurantsContract.Presenter getMainFragmentPresenter();
    RestaurantsContract.View getMainFragmentView();

}
