/*
 * Wires a LoginTypeFragment to its inflated layout. The constructor fills the toolbar field and
 * routes clicks on two Facebook buttons to the fragment's handlers, and unbind reverses all of
 * this. Unbind works only once per binding, since it clears target.
 */
package com.melroro.android.launch;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class LoginTypeFragment_ViewBinding<T extends LoginTypeFragment> implements Unbinder {
  protected T target;

  private View view2131821088;

  private View view2131821091;

  public LoginTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if this id is absent or is not a Toolbar, and the quoted text names the
    // field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.login_typ_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.login_fb_btn_customer, "method 'onFacebookCustomerClicked'");
    // The view is kept so unbind can detach its listener later; the debouncing listener filters
    // rapid repeat clicks.
    view2131821088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookCustomerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fb_btn_server, "method 'onFacebookServerClicked'");
    view2131821091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookServerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    view2131821088.setOnClickListener(null);
    view2131821088 = null;
    view2131821091.setOnClickListener(null);
    view2131821091 = null;

    this.target = null;
  }
}
