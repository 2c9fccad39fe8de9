/*
 * Binds and unbinds LoginEmailActivity's progress view. The constructor requires layout_progress
 * to be present in the source view, and unbind nulls the field and throws if it is called a second
 * time.
 */
package com.melroro.android.launch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class LoginEmailActivity_ViewBinding<T extends LoginEmailActivity> implements Unbinder {
  protected T target;

  public LoginEmailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;

    this.target = null;
  }
}
