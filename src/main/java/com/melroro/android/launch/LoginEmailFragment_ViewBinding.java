/*
 * Binds LoginEmailFragment's toolbar, both text fields and the submit button from the inflated
 * view, each required and type-checked, so a missing or mistyped view fails at bind time. unbind
 * nulls the four fields and the target, and a second call throws IllegalStateException.
 */
package com.melroro.android.launch;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class LoginEmailFragment_ViewBinding<T extends LoginEmailFragment> implements Unbinder {
  protected T target;

  public LoginEmailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, and the first failing one throws, leaving the fields after it unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_login_email_tb, "field 'toolbar'", Toolbar.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.login_customer_email_et, "field 'emailEditText'", AppCompatEditText.class);
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.login_customer_pw_et, "field 'pwEditText'", AppCompatEditText.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.login_fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.emailEditText = null;
    target.pwEditText = null;
    target.fab = null;

    this.target = null;
  }
}
