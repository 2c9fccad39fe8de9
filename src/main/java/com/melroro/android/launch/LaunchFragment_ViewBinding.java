/*
 * Connects LaunchFragment to its layout. It binds sheetView and wires the email and Facebook
 * buttons to onEmailClicked and onFacebookClicked through debouncing listeners that drop rapid
 * repeat clicks. unbind() removes both listeners and every reference, and a second call throws
 * IllegalStateException.
 */
package com.melroro.android.launch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class LaunchFragment_ViewBinding<T extends LaunchFragment> implements Unbinder {
  protected T target;

  /**
   * The button references are kept so that unbind() can detach their listeners.
   */
  private View loginEmailBtn;

  private View loginFbBtn;

  public LaunchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.sheetView = Utils.findRequiredView(source, R.id.dialog_login_user_type_root, "field 'sheetView'");
    View view;
    // findRequiredView throws if the id is absent from the layout and names the bound method in
    // its message.
    view = Utils.findRequiredView(source, R.id.login_email_btn, "method 'onEmailClicked'");
    loginEmailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fb_btn, "method 'onFacebookClicked'");
    loginFbBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sheetView = null;

    loginEmailBtn.setOnClickListener(null);
    loginEmailBtn = null;
    loginFbBtn.setOnClickListener(null);
    loginFbBtn = null;

    this.target = null;
  }
}
