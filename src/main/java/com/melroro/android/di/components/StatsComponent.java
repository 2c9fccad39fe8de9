/*
 * Injects StatsFragment and exposes the Data, Presenter and View of StatsContract to code that
 * holds the component.
 */
package com.melroro.android.di.components;

import com.melroro.android.waiterstats.StatsContract;
import com.melroro.android.waiterstats.StatsFragment;

public interface StatsComponent {

    void inject(StatsFragment fragment);

    StatsContract.Data getData();
    StatsContract.Presenter getPresenter();
    StatsContract.View getView();

}
