/*
 * Bridges the search widget's filter-button click to the fragment. The clicked view goes to the
 * fragment's handler, and the SearchFilterDialog that handler returns is handed back to whoever
 * invoked onFilterClicked.
 */
package com.melroro.android.main;

import android.view.View;

import com.melroro.android.search.SearchFilterDialog;
import com.melroro.android.ui.widgets.SearchWidget;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$2 implements SearchWidget.OnFilterButtonClicked {
    private final RestaurantsFragment arg$1;

    private RestaurantsFragment$$Lambda$2(RestaurantsFragment fragment) {
        this.arg$1 = fragment;
    }

    public static SearchWidget.OnFilterButtonClicked lambdaFactory$(RestaurantsFragment fragment) {
        return new RestaurantsFragment$$Lambda$2(fragment);
    }

    @LambdaForm$Hidden
    public SearchFilterDialog onFilterClicked(View view) {
        return this.arg$1._lambda$onViewCreated$1(view);
    }
}
