/*
 * Lets a SearchView receive its injected members and exposes the Data, Presenter and View objects
 * of SearchContract.
 */
package com.melroro.android.di.components;

import com.melroro.android.search.SearchContract;
import com.melroro.android.search.SearchView;

public interface SearchComponent {

    void inject(SearchView view);

    SearchContract.Data getData();
    SearchContract.Presenter getPresenter();
    SearchContract.View getView();

}
