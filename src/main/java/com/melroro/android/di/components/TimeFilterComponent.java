/*
 * Injects TimeFilterDialogFragment and exposes its View and Presenter; unlike most sibling
 * components, it has no Data accessor.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.TimeFilterDialogContract;
import com.melroro.android.main.TimeFilterDialogFragment;

public interface TimeFilterComponent {

    void inject(TimeFilterDialogFragment fragment);

    TimeFilterDialogContract.View getView();
    TimeFilterDialogContract.Presenter getPresenter();

}
