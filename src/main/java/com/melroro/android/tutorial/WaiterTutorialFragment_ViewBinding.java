/*
 * Finds the tutorial screen's views by id in an inflated layout and stores them into a
 * WaiterTutorialFragment, then sets those fields back to null on unbind. Once they are null, the
 * fragment's null checks in showProgress stop it from touching released views.
 */
package com.melroro.android.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.PageTutorialIndicatorView;

public class WaiterTutorialFragment_ViewBinding<T extends WaiterTutorialFragment> implements Unbinder {
  protected T target;

  public WaiterTutorialFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tutorial_viewpager, "field 'viewPager'", ViewPager.class);
    // navContainer and progressLayout are fetched as plain View with no type check. Every other
    // field must match its declared widget class, or the constructor throws.
    target.navContainer = Utils.findRequiredView(source, R.id.tutorial_nav_container, "field 'navContainer'");
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_back_iv, "field 'backImageView'", TextView.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_fwd_iv, "field 'forwardImageView'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.tutorial_nav_page_tv, "field 'pageIndicator'", PageTutorialIndicatorView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.navContainer = null;
    target.backImageView = null;
    target.forwardImageView = null;
    target.pageIndicator = null;
    target.progressLayout = null;

    // Dropping the reference means this binding no longer holds the fragment.
    this.target = null;
  }
}
