/*
 * Runs the phone verification step of waiter onboarding in two stages. First the user enters a
 * country code and number, and the button passes them to the presenter to request an SMS code.
 * After onSmsRequested, a code field replaces those inputs and every entry of two or more
 * characters goes to the presenter. After the first layout, the presenter's saved values refill
 * the fields, and the two stage flags survive recreation through Icepick so restored views return
 * to the same stage. onBackPressed goes back from the code stage to the number stage.
 */
package com.melroro.android.onboarding.waiter;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.FormChangedListener;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;

import icepick.Icepick;
import icepick.State;

public class PhoneNumberValidationFragment extends BaseFragment {

    /**
     * The TAG that helps tho identify the fragment in the activity
     */
    public static final String TAG_FRAGMENT = "tag_phone_number_validation_fragment";

    public static final String EXTRA_VERIFIED = "extra_verified";

    @BindView(R.id.fragment_phone_validation_cc_et)
    EditText ccEditText;
    @BindView(R.id.fragment_phone_validation_number_et)
    EditText numberEditText;
    @BindView(R.id.fragment_phone_validation_code_et)
    EditText validCodeEditText;
    @BindView(R.id.fragment_phone_validation_btn)
    Button button;
    @BindView(R.id.fragment_phone_validation_hint_tv)
    TextView hintTextView;
    /**
     * Taken from the host activity in onAttach; it receives the country code, number and
     * verification code and supplies saved values.
     */
    WaiterOnboardingContract.Presenter presenter;
    FormChangedListener formChangedListener;
    private Unbinder unbinder;

    /**
     * True while the code-entry stage is showing; onBackPressed sets it back to false.
     */
    @State
    boolean onSmsRequestedAlready = false;

    /**
     * Once true, button clicks no longer request a code.
     */
    @State
    boolean isVerified = false;

    public static PhoneNumberValidationFragment newInstance() {
        return new PhoneNumberValidationFragment();
    }

    /**
     * After the phone code was requested, the phone number fields and the button
     * are hidden and the edit text for the validation code appears so the user can type
     * the validation code
     */
    public void onSmsRequested() {
        // Must run while the views are bound. The flag is set first so that a save taken during
        // this stage restores into it.
        onSmsRequestedAlready = true;
        ccEditText.setVisibility(View.GONE);
        numberEditText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        validCodeEditText.setVisibility(View.VISIBLE);
        formChangedListener.setButtonVisibility(true);
    }

    /**
     * After successful verification of the entered number, we update the hint
     * and the button, then hide the button.
     */
    public void onPhoneVerified() {
        hintTextView.setText(R.string.hint_number_validated);
        button.setText(R.string.btn_next);
        button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check), null, null, null);
        // Set before the button is hidden, so the click handler ignores the button from now on.
        isVerified = true;
        button.setVisibility(View.GONE);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException on a host of the wrong type.
        formChangedListener = (FormChangedListener) context;
        presenter = ((WaiterOnboardingActivity) context).presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone_validation, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring here, after binding rather than in onCreate, lets the flags replay their stage
        // on live views. The view-event is logged only on first display, when there is no bundle.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
            if (onSmsRequestedAlready) {
                onSmsRequested();
            }
            // Rebuilds the verified layout with the number fields hidden, the code field shown,
            // and the same hint and button look that onPhoneVerified sets.
            if (isVerified) {
                ccEditText.setVisibility(View.GONE);
                numberEditText.setVisibility(View.GONE);
                validCodeEditText.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.hint_number_validated);
                button.setText(R.string.btn_next);
                button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check), null, null, null);
            }
        } else {
            sendEventPhoneViewed();
        }
        ccEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while both fields are non-empty, and the trimmed
                // country code reaches the presenter on every edit.
                button.setEnabled(isFormCompleted());
                presenter.onCountryCodeChanged(ccEditText.getText().toString().trim());
            }
        });
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(isFormCompleted());
            }
        });
        // Formats the number as it is typed; these edits also pass through the completeness
        // watcher added above.
        numberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        numberEditText.requestFocus();
        // Clicks do nothing once verified or while a field is empty. The number is handed over
        // before requestPhoneCode so the request uses what is currently typed.
        button.setOnClickListener(v -> {
                    if (!isVerified) {
                        if (isFormCompleted()) {
                            presenter.onPhoneNumberChanged(numberEditText.getText().toString().trim());
                            presenter.requestPhoneCode();
                            sendEventPhoneEntered();
                        }
                    }
                }
        );
        validCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With "4" the form is incomplete; with "42" the form becomes complete and "42" is
                // sent. Each later edit sends the code again.
                if (validCodeEditText.length() >= 2) {
                    formChangedListener.onFormChanged(true);
                    String verCode = validCodeEditText.getText().toString();
                    presenter.onVerificationCodeChanged(verCode);
                } else {
                    formChangedListener.onFormChanged(false);
                }
            }
        });
        // Starts disabled; the text watchers enable it once both fields have content, including
        // when resumeState fills them in.
        button.setEnabled(false);
        numberEditText.requestFocus();
        // Runs once after the first layout, then removes itself. It shows the keyboard and refills
        // the fields from the presenter. Those setText calls fire the watchers, so restored values
        // enable the button and send the country code to the presenter again.
        numberEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //To make the keyboard show up
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(numberEditText, 0);
                resumeState();
                numberEditText.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void sendEventPhoneViewed() {
        EventUtil eu = EventUtil.get();
        eu.add(new EventApi.Event("viewphone_screen", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
        eu.send();
    }

    private void sendEventPhoneEntered() {
        EventUtil eu = EventUtil.get();
        eu.add(new EventApi.Event("phone_entered", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
        eu.send();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A null value from the presenter leaves the matching field unchanged.
     */
    void resumeState() {
        final String countryCode = presenter.getCountryCode();
        if (countryCode != null) {
            ccEditText.setText(countryCode);
        }
        final String phoneNumber = presenter.getPhoneNumber();
        if (phoneNumber != null) {
            numberEditText.setText(phoneNumber);
        }
    }

    /**
     * Checks only that both fields are non-empty, so a single space counts as filled in.
     */
    boolean isFormCompleted() {
        return !(ccEditText.getText().toString().isEmpty()
                || numberEditText.getText().toString().isEmpty());
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Handle the back button pressing so it can hide the second verification step
     * and bring back the phone number fields.
     */
    public boolean onBackPressed() {
        // Returns true only when the code field is visible, after going back to the number stage.
        // Clearing the code text fires its watcher with length 0, which marks the host form
        // incomplete.
        boolean eventConsumed = false;
        if (validCodeEditText.getVisibility() != View.GONE) {
            onSmsRequestedAlready = false;
            ccEditText.setVisibility(View.VISIBLE);
            numberEditText.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            validCodeEditText.setText("");
            validCodeEditText.setVisibility(View.GONE);
            formChangedListener.setButtonVisibility(false);
            eventConsumed = true;
        }
        return eventConsumed;
    }

}
