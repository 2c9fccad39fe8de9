/*
 * Fills the fragment's six view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up each id in the source view, failing if a view is missing or has the
 * wrong type. It keeps the fragment so that unbind can null the same fields later.
 */
package com.melroro.android.onboarding.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class CustomerNumberValidationFragment_ViewBinding<T extends CustomerNumberValidationFragment> implements Unbinder {
  protected T target;

  public CustomerNumberValidationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when that lookup fails.
    target.ccEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_cc_et, "field 'ccEditText'", EditText.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_number_et, "field 'numberEditText'", EditText.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_phone_tv, "field 'titleTextView'", TextView.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_hint_tv, "field 'hintTextView'", TextView.class);
    target.validCodeEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_code_et, "field 'validCodeEditText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_btn, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccEditText = null;
    target.numberEditText = null;
    target.titleTextView = null;
    target.hintTextView = null;
    target.validCodeEditText = null;
    target.button = null;

    // Dropping the reference means this binding no longer holds on to the fragment.
    this.target = null;
  }
}
