/*
 * Copies views from a SearchFilterDialog layout into the dialog's fields and routes clicks on the
 * three price buttons to its price handlers. The constructor looks up each view by id and keeps
 * the button views so unbind can detach their listeners. unbind clears every field it set and may
 * run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.melroro.android.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class SearchFilterDialog_ViewBinding<T extends SearchFilterDialog> implements Unbinder {
    protected T target;
    /**
     * These button views are kept only so that unbind can remove their click listeners and drop
     * the references.
     */
    private View view2131820932;
    private View view2131820933;
    private View view2131820934;

    public SearchFilterDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id makes the lookup fail, and the quoted text names the field in that error;
        // the AsType variant also checks the view's class.
        target.resultTv = Utils.findRequiredViewAsType(source, R.id.dialog_filter_result_tv, "field 'resultTv'", TextView.class);

        target.priceHeader = Utils.findRequiredView(source, R.id.dialog_filter_price_header, "field 'priceHeader'");
        target.priceContainer = Utils.findRequiredViewAsType(source, R.id.dialog_filter_price_container, "field 'priceContainer'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_filter_cuisine_rv, "field 'recyclerView'", RecyclerView.class);


        target.toolbar = Utils.findRequiredViewAsType(source, R.id.dialog_filter_toolbar, "field 'toolbar'", Toolbar.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.dialog_filter_clear, "field 'clearButton'", TextView.class);


        view2131820932 = Utils.findRequiredView(source, R.id.dialog_filter_price_1_btn, "method 'price1Clicked'");
        // Clicks reach the dialog through doClick, which passes along the clicked view.
        view2131820932.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.price1Clicked(p0);
            }
        });
        view2131820933 = Utils.findRequiredView(source, R.id.dialog_filter_price_2_btn, "method 'price2Clicked'");
        view2131820933.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.price2Clicked(p0);
            }
        });
        view2131820934 = Utils.findRequiredView(source, R.id.dialog_filter_price_3_btn, "method 'price3Clicked'");
        view2131820934.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.price3Clicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check makes a repeated unbind fail loudly
        // instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.resultTv = null;
        target.priceHeader = null;
        target.priceContainer = null;
        target.recyclerView = null;

        target.toolbar = null;
        target.clearButton = null;

        // The listeners capture target, so they are removed before the button references are
        // dropped; otherwise the buttons would still reach the dialog.
        view2131820932.setOnClickListener(null);
        view2131820932 = null;
        view2131820933.setOnClickListener(null);
        view2131820933 = null;
        view2131820934.setOnClickListener(null);
        view2131820934 = null;


        // This is cleared last so that the null check above catches any later call.
        this.target = null;
    }
}
