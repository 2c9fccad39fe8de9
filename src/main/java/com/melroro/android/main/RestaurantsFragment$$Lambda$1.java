/*
 * Adapts a Filter completion callback for the fragment. It keeps the fragment and the
 * filtering-completed listener it was built with, and when filtering finishes it passes that
 * listener and the filter's result count to the fragment's handler.
 */
package com.melroro.android.main;

import android.widget.Filter;

import com.melroro.android.search.SearchFilterDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class RestaurantsFragment$$Lambda$1 implements Filter.FilterListener {
    private final RestaurantsFragment arg$1;
    private final SearchFilterDialog.OnFilteringCompletedListener arg$2;

    private RestaurantsFragment$$Lambda$1(RestaurantsFragment fragment, SearchFilterDialog.OnFilteringCompletedListener onFilteringCompletedListener) {
        this.arg$1 = fragment;
        this.arg$2 = onFilteringCompletedListener;
    }

    /**
     * Each call builds a new instance, so each filter listener is paired with exactly the one
     * completion listener passed in here.
     */
    public static Filter.FilterListener lambdaFactory$(RestaurantsFragment fragment, SearchFilterDialog.OnFilteringCompletedListener onFilteringCompletedListener) {
        return new RestaurantsFragment$$Lambda$1(fragment, onFilteringCompletedListener);
    }

    @LambdaForm$Hidden
    public void onFilterComplete(int i) {
        this.arg$1._lambda$onFiltersChangedListener$0(this.arg$2, i);
    }
}
