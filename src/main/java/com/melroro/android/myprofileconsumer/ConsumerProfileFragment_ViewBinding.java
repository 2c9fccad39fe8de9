/*
 * Connects ConsumerProfileFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each id under the given root and fails if a view is absent or, for the
 * typed fields, of the wrong class; unbind nulls every field and drops the target.
 */
package com.melroro.android.myprofileconsumer;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class ConsumerProfileFragment_ViewBinding<T extends ConsumerProfileFragment> implements Unbinder {
  protected T target;

  public ConsumerProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.customerImageView = Utils.findRequiredViewAsType(source, R.id.consumer_profile_profile_iv, "field 'customerImageView'", RoundedImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.consumer_profile_email_et, "field 'emailEditText'", EditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.consumer_profile_first_et, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.consumer_profile_last_et, "field 'lastNameEditText'", EditText.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.consumer_profile_fab, "field 'fab'", FloatingActionButton.class);
    // The progress view is only required to exist, since its field is a plain View.
    target.progressLayout = Utils.findRequiredView(source, R.id.consumer_profile_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customerImageView = null;
    target.emailEditText = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.fab = null;
    target.progressLayout = null;

    this.target = null;
  }
}
