/*
 * Hosts the card reorder flow in one container. It starts with WaiterCardsReorderFragment, and
 * that fragment's phone and in-person callbacks swap in PhoneReorderFragment or
 * PickupReorderFragment.
 */
package com.melroro.android.ordercards;

import android.os.Bundle;

import com.melroro.android.R;
import com.melroro.android.base.BaseActivity;

public class WaiterReorderCardsActivity extends BaseActivity implements WaiterCardsReorderFragment.OnInPersonButtonClicked, WaiterCardsReorderFragment.OnPhoneButtonClicked{

    @Override
    public void inject() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reorder);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.waiter_cards_fragment_container, new WaiterCardsReorderFragment()).commit();

    }

    @Override
    public void onPhoneButtonClicked() {
        // The swap is added to the back stack, so Back returns to the choice fragment; the
        // in-person path below works the same way.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.waiter_cards_fragment_container, new PhoneReorderFragment())
                .addToBackStack("tag_cards_order_phone_fragment").commit();
    }

    @Override
    public void onInPersonButtonClicked() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.waiter_cards_fragment_container, new PickupReorderFragment())
                .addToBackStack("tag_cards_order_pickup_fragment").commit();
    }
}
