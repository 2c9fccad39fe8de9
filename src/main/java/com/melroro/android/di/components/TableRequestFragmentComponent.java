/*
 * Injects TableRequestFragment and exposes the Data and View of its contract, plus a presenter
 * typed as TableRequestFragmentBasePresenter rather than a plain Presenter.
 */
package com.melroro.android.di.components;

import com.melroro.android.table.TableRequestContract;
import com.melroro.android.table.TableRequestFragment;

public interface TableRequestFragmentComponent {

    void inject(TableRequestFragment fragment);

    TableRequestContract.Data getData();

    TableRequestContract.View getTableRequestFragmentView();

    TableRequestContract.TableRequestFragmentBasePresenter getTableRequestFragmentPresenter();
}
