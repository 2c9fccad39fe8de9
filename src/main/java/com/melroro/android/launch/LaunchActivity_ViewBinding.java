/*
 * Binds progressLayout from the given root view into the activity and fails if that view is
 * missing. unbind() clears the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.melroro.android.launch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class LaunchActivity_ViewBinding<T extends LaunchActivity> implements Unbinder {
  protected T target;

  public LaunchActivity_ViewBinding(T target, View source) {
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
