/*
 * Drives a form that invites someone by phone number or, after the name button is tapped, suggests
 * a person and a restaurant name. The isSuggestion flag decides which pair of fields enables the
 * done button and which presenter call it makes. Any edit to the number field switches back to
 * phone mode. The presenter, injected in inject(), reports back through showProgress, showSnackbar
 * and the outcome callbacks. On success the host activity closes two seconds later. Views are
 * bound in onCreateView and released in onDestroyView.
 */
package com.melroro.android.rate;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.OnBackPressedListener;
import com.melroro.android.di.InviteWaiterModule;
import com.melroro.android.di.components.DaggerInviteWaiterComponent;
import com.trello.rxlifecycle.FragmentEvent;

import javax.inject.Inject;

import rx.Observable;

public class InviteWaiterFragment extends BaseFragment implements OnBackPressedListener, InviteWaiterContract.View {

    public static final String TAG = "tag_invite_water";

    @BindView(R.id.waiter_invite_done_btn)
    Button doneButton;

    @BindView(R.id.waiter_invite_close_btn)
    ImageView closeButton;

    @BindView(R.id.waiter_invite_name_btn)
    Button nameButton;

    @BindView(R.id.waiter_invite_cc_et)
    EditText ccEditText;

    @BindView(R.id.waiter_invite_number_et)
    EditText numberEditText;

    @BindView(R.id.waiter_invite_name_et)
    EditText nameEditText;

    @BindView(R.id.waiter_invite_rest_name_et)
    EditText restNameEditText;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @Inject
    InviteWaiterContract.Presenter presenter;

    /**
     * True while the name and restaurant fields are shown; checkForms, the done button and back
     * handling all branch on it.
     */
    boolean isSuggestion = false;

    /**
     * Kept from onCreateView so that onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Builds the component from the application module and a module wrapping this view, then
        // fills the @Inject presenter field.
        DaggerInviteWaiterComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .inviteWaiterModule(new InviteWaiterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiter_invite_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close button finishes the whole host activity, hiding the keyboard first.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputKeyboard();
                getActivity().finish();
            }
        });

        nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuggestionForm();
            }
        });


        // One shared watcher re-checks the done button after any edit in the four input fields.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkForms();
            }
        };

        // Formats the number as it is typed; the done handler strips that formatting again before
        // sending.
        numberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This leaves suggestion mode without re-checking the button; the shared watcher
                // registered later on the same field does that.
                hideSuggestionForm();
            }
        });
        nameEditText.addTextChangedListener(textWatcher);
        restNameEditText.addTextChangedListener(textWatcher);

        ccEditText.addTextChangedListener(textWatcher);
        // This is registered after the hiding watcher, so checkForms sees isSuggestion already
        // false when the number changes.
        numberEditText.addTextChangedListener(textWatcher);

        // Sets the starting state: in phone mode with empty fields the done button is disabled.
        checkForms();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuggestion) {
                    presenter.postProspect(nameEditText.getText().toString(),
                            restNameEditText.getText().toString());
                } else {
                    String countryCode = ccEditText.getText().toString();
                    String number = numberEditText.getText().toString();
                    // Keeps only the digits of both parts and joins them. For example, code "+1"
                    // and number "(555) 123-4567" give "15551234567".
                    String newNumber = countryCode.replaceAll("[^0-9]", "") +
                            number.replaceAll("[^0-9]", "");
                    presenter.inviteNumber(newNumber);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Enables done only when both fields of the current mode are non-empty; spaces count as
     * content.
     */
    void checkForms() {
        if (isSuggestion) {
            doneButton.setEnabled(!(nameEditText.length() == 0 || restNameEditText.length() == 0));
        } else {
            doneButton.setEnabled(!(ccEditText.length() == 0 || numberEditText.length() == 0));
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Swaps the name button for the two name fields, re-checks the button against those fields and
     * moves focus to the first one.
     */
    void showSuggestionForm() {
        nameButton.setVisibility(View.GONE);
        nameEditText.setVisibility(View.VISIBLE);
        restNameEditText.setVisibility(View.VISIBLE);
        isSuggestion = true;
        checkForms();
        nameEditText.requestFocus();
    }

    /**
     * Does not call checkForms itself; each caller re-checks the button afterwards.
     */
    void hideSuggestionForm() {
        nameButton.setVisibility(View.VISIBLE);
        nameEditText.setVisibility(View.GONE);
        restNameEditText.setVisibility(View.GONE);
        isSuggestion = false;
    }

    /**
     * Returns true to tell the activity that the back key only closed the suggestion form.
     */
    @Override
    public boolean onBackPressed() {
        if (isSuggestion) {
            hideSuggestionForm();
            checkForms();
            return true;
        }
        return false;
    }

    @Override
    public void showProgress(boolean show) {
        int progressVisibility = show ? View.VISIBLE : View.GONE;
        if (progressLayout.getVisibility() != progressVisibility) {
            progressLayout.setVisibility(progressVisibility);
        }
    }

    @Override
    public void showSnackbar(String msg) {
        // The hidden name field is still in the layout, so it can serve as the snackbar's anchor
        // in either mode.
        Snackbar.make(nameEditText, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onProspectInvited() {
        hideSoftInputKeyboard();
        showSnackbar(getString(R.string.thank_you_waiter_invite));
        // Disables done to block a second submission, then finishes after two seconds while the
        // thank-you snackbar shows. The activity is checked first because it may already be gone
        // or finishing.
        doneButton.setEnabled(false);
        nameEditText.postDelayed(() -> {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }, 2000L);
    }

    @Override
    public void onProspectFailed() {
        showSnackbar(getString(R.string.msg_generic_error));
    }

    @Override
    public void onInviteSent() {
        hideSoftInputKeyboard();
        showSnackbar(getString(R.string.thank_you_waiter_invite_phone));
        doneButton.setEnabled(false);
        // The same delayed close as onProspectInvited, with the phone-invite message.
        nameEditText.postDelayed(() -> {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }, 2000L);
    }

    /**
     * Needs the fragment to be attached, since getActivity is used directly; the done button
     * supplies the window token.
     */
    void hideSoftInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
    }
}
