/*
 * Shows the instant-invite screen, collecting a country code and phone number and passing the
 * combined digits to the injected presenter. Dagger fills the presenter field, and ButterKnife
 * binds views in onCreateView and releases them in onDestroyView. The form and send button start
 * invisible and appear only when non-null guest incentive info arrives. Sending disables the
 * button until onInviteSent or showMessage enables it again. The message and incentive texts in
 * the layout serve as format templates, filled with amounts from IncentivesUtil.
 */
package com.melroro.android.invite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.InstantInviteModule;
import com.melroro.android.di.components.DaggerInstantInviteComponent;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class InstantInviteFragment extends BaseFragment implements InstantInviteContract.View {
    /**
     * Returned by getFragmentTag to identify this fragment.
     */
    public static final String TAG_FRAGMENT = "instant_invite_fragment_tag";
    private Unbinder unbinder;
    @BindView(R.id.instant_invite_cc_et)
    EditText countryCodeEditText;
    @BindView(R.id.instant_invite_number_et)
    EditText numberEditText;
    @BindView(R.id.instant_invite_form_container)
    View formContainer;
    @BindView(R.id.instant_invite_promo_view)
    View promoLayout;
    @BindView(R.id.instant_invite_incentives_tv)
    TextView incentivesTextView;
    @BindView(R.id.instant_invite_msg_tv)
    TextView messageTextView;
    @BindView(R.id.instant_invite_number_mock_tv)
    TextView numberTextView;
    @BindView(R.id.instant_invite_send_btn)
    Button sendButton;
    @BindView(R.id.instant_invite_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_progress)
    View progressLayout;
    @Inject
    InstantInviteContract.Presenter presenter;

    @Override
    public void inject() {
        // Builds a Dagger component from the shared application module and a module constructed
        // with this fragment, then injects the presenter field.
        DaggerInstantInviteComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .instantInviteModule(new InstantInviteModule(InstantInviteFragment.this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_instant_invite, container, false);
        unbinder = ButterKnife.bind(this, v);
        // INVISIBLE rather than GONE keeps their space in the layout until setGuestIncentiveInfo
        // reveals them.
        formContainer.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
        // savedInstanceState is null on first creation and is handed to the presenter as is.
        presenter.onRestoreInstanceState(savedInstanceState);

        //setup custom font
        Typeface typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "GochiHand-Regular.ttf");
        // The font is loaded from assets every time the view is created.
        numberTextView.setTypeface(typeface);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Only the country code is watched. Each edit calls isFormCompleted just for its side
        // effect, a snackbar when the field is empty, and ignores the result.
        countryCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isFormCompleted();
            }
        });
        // The platform watcher inserts separators as the user types; the send handler strips them
        // again.
        numberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFormCompleted()) {
                    String code = countryCodeEditText.getText().toString();
                    String number = numberEditText.getText().toString();
                    //get only digits (remove all prefix characters except +)
                    String phoneNumber = code.replaceAll("[^0-9\\+]", "") + number.replaceAll("[^0-9]", "");
                    // Example: code "+1 " and number "(555) 123-4567" give "+15551234567". The
                    // code part keeps digits and plus signs, while the number part keeps digits
                    // only.
                    presenter.inviteNumber(phoneNumber);
                    // Disabled so repeated taps do not send again while the request runs;
                    // onInviteSent or showMessage turn it back on.
                    sendButton.setEnabled(false);
                }
            }
        });


        // These amounts come from IncentivesUtil, not from the presenter's fetch; a null value is
        // shown as 0.
        PaymentsApi.GuestIncentiveInfo guestIncentive = IncentivesUtil.getGuestIncentiveInfo();
        Integer referralAmount = IncentivesUtil.getReferralIncentiveAmount();
        // The layout text is the format pattern, filled with the guest amount. The cast to int
        // drops any fraction, so 12.9 shows as 12. Html.fromHtml then renders any markup in the
        // result.
        messageTextView.setText(
                Html.fromHtml(String.format(Locale.getDefault(), messageTextView.getText().toString(), (guestIncentive != null) ? (int) guestIncentive.amount : 0))
        );
        // Two arguments in order, guest amount then referral amount, each 0 when absent.
        incentivesTextView.setText(
                String.format(Locale.getDefault(), incentivesTextView.getText().toString(), (guestIncentive != null) ? (int) guestIncentive.amount : 0, (referralAmount != null) ? referralAmount : 0)
        );
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress(boolean show) {
        int visibility = (show) ? View.VISIBLE : View.GONE;
        // Visibility changes only when it differs; GONE makes the progress layout take no space.
        if (progressLayout.getVisibility() != visibility) {
            progressLayout.setVisibility(visibility);
        }

    }

    @Override
    public void showSnackbar(String error) {
        // The send button serves as the anchor view from which Snackbar finds a parent layout.
        Snackbar.make(sendButton, error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onInviteSent() {
        sendButton.setEnabled(true);
        numberEditText.setText("");
        showSnackbar("Thank you! Your invitation was successfully sent.");
    }

    @Override
    public void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo guestIncentiveInfo) {
        // A null result leaves the form hidden, so there is no way to send until incentive info
        // arrives.
        if (guestIncentiveInfo != null) {
            formContainer.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String errorMessage) {
        // Re-enables the button that the click handler disabled, so the user can retry after an
        // error.
        sendButton.setEnabled(true);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * True only when both fields contain text, and whitespace counts as text. An empty country
     * code also shows a snackbar, while an empty number fails without notice.
     */
    boolean isFormCompleted() {
        boolean completed = false;
        if (!countryCodeEditText.getText().toString().isEmpty()) {
            if (!numberEditText.getText().toString().isEmpty()) {
                completed = true;
            }
        } else {
            showSnackbar("Country code missing");
        }
        return completed;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the inherited lifecycle() stream of FragmentEvent values that ViewLayer
        // requires.
        return lifecycle();
    }
}
