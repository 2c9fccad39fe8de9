/*
 * One component serves three reorder fragments (waiter cards, phone and pickup), so each of them
 * is injected through it and draws on the one set of Data, Presenter and View accessors of
 * WaiterCardsReorderContract.
 */
package com.melroro.android.di.components;

import com.melroro.android.ordercards.PhoneReorderFragment;
import com.melroro.android.ordercards.PickupReorderFragment;
import com.melroro.android.ordercards.WaiterCardsReorderContract;
import com.melroro.android.ordercards.WaiterCardsReorderFragment;

public interface WaiterCardsReorderComponent {

    void inject(WaiterCardsReorderFragment fragment);

    void inject(PhoneReorderFragment fragment);

    void inject(PickupReorderFragment fragment);

    WaiterCardsReorderContract.Data getData();
    WaiterCardsReorderContract.Presenter getPresenter();
    WaiterCardsReorderContract.View getView();
}
