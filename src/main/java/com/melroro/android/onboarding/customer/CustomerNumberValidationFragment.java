/*
 * Runs the phone-number step of customer onboarding. The user enters a country code and number,
 * taps the button to ask for an SMS code, then types the code that arrives. Text watchers pass the
 * country code and the verification code to a presenter borrowed from the hosting activity, and
 * keep the button enabled only while isFormCompleted holds. onSmsRequested swaps the number fields
 * for the code field, onBackPressed swaps them back, and onPhoneVerified marks success. The
 * verified flag survives recreation through the saved bundle, while the typed values come back
 * from the presenter after the first layout pass.
 */
package com.melroro.android.onboarding.customer;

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
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.api.event.EventApi;

public class CustomerNumberValidationFragment extends BaseFragment {

    public final static String TAG_FRAGMENT = "tag_phone_number_validation_fragment";

    /**
     * Bundle key under which onSaveInstanceState stores isVerified and onViewCreated reads it
     * back.
     */
    public final static String EXTRA_VERIFIED = "extra_verified";

    @BindView(R.id.fragment_phone_validation_cc_et)
    EditText ccEditText;

    @BindView(R.id.fragment_phone_validation_number_et)
    EditText numberEditText;

    @BindView(R.id.fragment_customer_phone_tv)
    TextView titleTextView;

    @BindView(R.id.fragment_phone_validation_hint_tv)
    TextView hintTextView;

    @BindView(R.id.fragment_phone_validation_code_et)
    EditText validCodeEditText;

    @BindView(R.id.fragment_phone_validation_btn)
    Button button;

    private Unbinder unbinder;

    /**
     * Copied from the hosting activity in onAttach, so the country code and number kept there
     * outlive this fragment's views.
     */
    CustomerOnboardingContract.Presenter presenter;

    /**
     * The host context, cast in onAttach; it drives the host's own button through
     * setButtonVisibility and onFormChanged.
     */
    FormChangedListener formChangedListener;

    /**
     * Once true, the click listener no longer asks the presenter for a code.
     */
    boolean isVerified = false;

    public static CustomerNumberValidationFragment newInstance() {
        return new CustomerNumberValidationFragment();
    }

    /**
     * Moves to the code-entry stage: it hides the country code, number and request button, changes
     * the title, shows the code field, and reveals the host's button.
     */
    public void onSmsRequested() {
        ccEditText.setVisibility(View.GONE);
        numberEditText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        titleTextView.setText(R.string.onboarding_customer_phone_valid);
        validCodeEditText.setVisibility(View.VISIBLE);
        if (formChangedListener != null) {
            formChangedListener.setButtonVisibility(true);
        }
    }

    public void onPhoneVerified() {
        hintTextView.setText(R.string.hint_number_validated);
        button.setText(R.string.btn_next);
        button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check), null, null, null);
        isVerified = true;
        button.setVisibility(View.GONE);
        if (button != null) {
            SoftKeyboardUtil.hideSoftKeyboardInput(button);
        }

    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
        // Not needed.
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement FormChangedListener and must also be a
        // CustomerOnboardingActivity, or these casts throw ClassCastException.
        formChangedListener = (FormChangedListener) context;
        this.presenter = ((CustomerOnboardingActivity) context).presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customer_phone_validation, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-null bundle means the fragment is being recreated. Only isVerified is restored
        // here, and the verified layout is rebuilt directly. The view event is sent only on first
        // creation, so recreation does not report it again.
        if (savedInstanceState != null) {
            isVerified = savedInstanceState.getBoolean(EXTRA_VERIFIED);
            if (isVerified) {
                ccEditText.setVisibility(View.GONE);
                numberEditText.setVisibility(View.GONE);
                validCodeEditText.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.hint_number_validated);
                button.setText(R.string.btn_next);
                button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check), null, null, null);
                button.setVisibility(View.GONE);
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
                // Every edit sends the trimmed country code to the presenter, whereas the number
                // reaches the presenter only when the button is clicked.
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
        // The formatter can insert separators as the user types, and these count toward the
        // 8-character minimum in isFormCompleted.
        numberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // The click stores the trimmed number in the presenter before requesting the code, so the
        // request uses the latest number.
        button.setOnClickListener(v -> {
            if (!isVerified && isFormCompleted()) {
                presenter.onPhoneNumberChanged(numberEditText.getText().toString().trim());
                presenter.requestPhoneCode();
                sendEventPhoneEntered();
            }
        });
        validCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters make the host's form valid and send the untrimmed text to
                // the presenter. Zero or one character marks the form invalid and sends nothing.
                if (validCodeEditText.length() >= 2) {
                    formChangedListener.onFormChanged(true);
                    String verCode = validCodeEditText.getText().toString();
                    presenter.onVerificationCodeChanged(verCode);
                } else {
                    formChangedListener.onFormChanged(false);
                }
            }
        });
        numberEditText.requestFocus();
        // The keyboard and the field restore wait for the first layout pass. Setting the restored
        // text fires the watchers above, which re-enable the button and push the country code to
        // the presenter again.
        numberEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Showing the keyboard.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(numberEditText, 0);

                // Resuming form state.
                resumeState();
                // Removing the listener makes this run once, so later layout passes neither reopen
                // the keyboard nor overwrite what the user has typed with presenter values.
                numberEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Send the Phone view event.
     */
    private void sendEventPhoneViewed() {
        // Queues one signup-flow event tagged with the device id, then sends the queue.
        String deviceId = RegistrationIntentService.getDeviceId(getContext());
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("viewphone_screen", "signup_flow", deviceId));
        eventUtil.send();
    }

    /**
     * Send the Phone entered event.
     */
    private void sendEventPhoneEntered() {
        String deviceId = RegistrationIntentService.getDeviceId(getContext());
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("phone_entered", "signup_flow", deviceId));
        eventUtil.send();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the flag is saved, because the field contents are restored from the presenter by
        // resumeState.
        outState.putBoolean(EXTRA_VERIFIED, isVerified);
        super.onSaveInstanceState(outState);
    }

    /**
     * A null value from the presenter leaves the matching field as it is.
     */
    void resumeState() {
        String countryCode = presenter.getCountryCode();
        if (countryCode != null) {
            ccEditText.setText(countryCode);
        }

        String phoneNumber = presenter.getPhoneNumber();
        if (phoneNumber != null) {
            numberEditText.setText(phoneNumber);
        }
    }

    /**
     * Length is measured on the raw, untrimmed text, including separators. For example, country
     * code "1" with number "5551234" (7 characters) fails, while "55512345" passes.
     */
    boolean isFormCompleted() {
        String number = numberEditText.getText().toString();
        return !ccEditText.getText().toString().isEmpty()
                && !number.isEmpty()
                && number.length() >= 8;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound view field to null, so view callbacks after this point find
        // null fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Returns true, after restoring the number-entry stage, when the code field is showing.
     * Otherwise it returns false so the caller handles the back press.
     */
    public boolean onBackPressed() {
        boolean eventConsumed = false;
        if (validCodeEditText != null && validCodeEditText.getVisibility() != View.GONE) {
            ccEditText.setVisibility(View.VISIBLE);
            numberEditText.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.onboarding_customer_phone_desc);
            validCodeEditText.setVisibility(View.GONE);
            if (formChangedListener != null) {
                formChangedListener.setButtonVisibility(false);
            }
            eventConsumed = true;
        }
        return eventConsumed;
    }

}
