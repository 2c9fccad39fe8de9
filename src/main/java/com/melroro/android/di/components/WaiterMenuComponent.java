/*
 * Injects WaiterMenuFragment and exposes the Data, Presenter and View of WaiterMenuContract
 * through getters named after the main fragment.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.WaiterMenuContract;
import com.melroro.android.main.WaiterMenuFragment;

public interface WaiterMenuComponent {

    void inject(WaiterMenuFragment fragment);

    WaiterMenuContract.Data getData();
    WaiterMenuContract.Presenter getMainFragmentPresenter();
    WaiterMenuContract.View getMainFragmentView();
}
