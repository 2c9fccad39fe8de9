package com.melroro.android.myprofilewaiter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.library.models.Restaurant;

/**
 * Hosts the waiter profile fragment declared in its layout under a toolbar that closes the screen.
 * A restaurant paired from the profile is shown on the fragment's restaurant button.
 */
public class WaiterProfileActivity extends BaseActivity implements RestaurantPairingDialog.RestaurantSelectionListener {

    @Override
    public void inject() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiter_profile);
        Toolbar toolbar = ButterKnife.findById(this, R.id.waiter_profile_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onRestaurantPaired(Restaurant restaurant) {
        WaiterProfileFragment fragment = (WaiterProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_waiter_profile);
        fragment.onSetRestaurant(restaurant);
    }
}
