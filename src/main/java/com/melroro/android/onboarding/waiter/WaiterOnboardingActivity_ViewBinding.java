/*
 * Fills the onboarding activity's toolbar, fragment container, page indicator, floating action
 * button and progress layout from the source view on construction. unbind nulls them so the
 * activity stops holding the views, and a second call throws IllegalStateException.
 */
package com.melroro.android.onboarding.waiter;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.PageIndicatorView;

public class WaiterOnboardingActivity_ViewBinding<T extends WaiterOnboardingActivity> implements Unbinder {
  protected T target;

  public WaiterOnboardingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_toolbar, "field 'toolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.activity_waiter_onboarding_indicator_view, "field 'indicatorView'", PageIndicatorView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.activity_waiter_onboarding_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    // progressLayout is fetched as a plain View, so only its id must exist; the four fields above
    // must also match their declared classes or binding fails.
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.fragmentContainer = null;
    target.indicatorView = null;
    target.floatingActionButton = null;
    target.progressLayout = null;

    // The guard at the top of unbind tests this field, so it is cleared only after the view
    // fields.
    this.target = null;
  }
}
