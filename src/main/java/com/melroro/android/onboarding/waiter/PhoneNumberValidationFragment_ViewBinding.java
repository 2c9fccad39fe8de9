/*
 * Looks up the five views of the phone-validation screen in the source view, stores them in fields
 * of the target fragment on construction, and clears those fields in unbind.
 */
package com.melroro.android.onboarding.waiter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class PhoneNumberValidationFragment_ViewBinding<T extends PhoneNumberValidationFragment> implements Unbinder {
  protected T target;

  public PhoneNumberValidationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from
    // source or the view is not of the given class, so a layout change that drops or retypes a
    // view fails here when the fragment binds; the quoted string names the field in that error.
    target.ccEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_cc_et, "field 'ccEditText'", EditText.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_number_et, "field 'numberEditText'", EditText.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_hint_tv, "field 'hintTextView'", TextView.class);
    target.validCodeEditText = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_code_et, "field 'validCodeEditText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.fragment_phone_validation_btn, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ccEditText = null;
    target.numberEditText = null;
    target.hintTextView = null;
    target.validCodeEditText = null;
    target.button = null;

    this.target = null;
  }
}
