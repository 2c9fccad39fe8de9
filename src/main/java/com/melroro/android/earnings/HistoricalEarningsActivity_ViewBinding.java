/*
 * Binds three views of the earnings history screen to the activity's fields when constructed and
 * releases them in unbind(). After unbind() the binding cannot be used again.
 */
package com.melroro.android.earnings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

/**
 * Looks up the activity's toolbar, tabs and pager in source and clears them again in unbind().
 */
public class HistoricalEarningsActivity_ViewBinding<T extends HistoricalEarningsActivity> implements Unbinder {
  protected T target;

  public HistoricalEarningsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used to label that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.earnings_history_tb, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.earnings_history_vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
