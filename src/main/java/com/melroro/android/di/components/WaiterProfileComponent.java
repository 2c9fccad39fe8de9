/*
 * Injects WaiterProfileFragment and exposes the Data, Presenter and View of WaiterProfileContract
 * to code that holds the component.
 */
package com.melroro.android.di.components;

import com.melroro.android.myprofilewaiter.WaiterProfileContract;
import com.melroro.android.myprofilewaiter.WaiterProfileFragment;

public interface WaiterProfileComponent {

    void inject(WaiterProfileFragment fragment);

    WaiterProfileContract.Data getData();
    WaiterProfileContract.Presenter getPresenter();
    WaiterProfileContract.View getView();

}
