/*
 * A full-screen dialog where the user types a promo code and sees the result. Views are bound in
 * onCreateView and listeners are wired in onViewCreated. The Done button passes the trimmed text
 * to the injected presenter, which calls back one of the View methods. On success the referrer is
 * stored, a snackbar is shown, and the dialog dismisses itself when the snackbar closes. onDismiss
 * then hands the referrer, null unless a redemption succeeded, to a hosting activity that
 * implements OnPromoDialogDismissListener.
 */
package com.melroro.android.redeem;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.PromoCodeModule;
import com.melroro.android.di.components.DaggerPromoCodeComponent;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;
import icepick.State;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class PromoCodeDialog extends BaseDialogFragment implements PromoCodeContract.View {

    private static final String TAG = "dialog_promo_code_tag";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.business_card_amount_tv)
    TextView bizCardAmountTextView;
    @BindView(R.id.business_card_promo_code_et)
    EditText promoCodeEditText;
    @BindView(R.id.promo_code_done_btn)
    Button promoCodeButton;
    @BindView(R.id.layout_progress)
    View progressLayout;
    /**
     * This view takes focus in onResume so the code field is not the focused view.
     */
    @BindView(R.id.business_card_promo_code_dummy)
    View dummyView;

    @Inject
    PromoCodeContract.Presenter presenter;

    private Unbinder unbinder;
    /**
     * Set only when the host activity implements the listener; otherwise it stays null and
     * dismissal is not reported.
     */
    OnPromoDialogDismissListener onPromoDialogDismissListener;
    /**
     * Icepick saves this field in onSaveInstanceState and restores it in onCreate. It is null
     * until onCodeRedeemed runs, and each error callback sets it back to null.
     */
    @State
    Waiter referrer = null;

    @Override
    public void inject() {
        // A new component is built on each call, with PromoCodeModule given this dialog as the
        // View. The presenter field stays null until this has run.
        DaggerPromoCodeComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .promoCodeModule(new PromoCodeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only this Activity overload of onAttach is overridden, so the listener is picked up only
        // from an Activity host.
        if(context instanceof OnPromoDialogDismissListener) {
            onPromoDialogDismissListener = (OnPromoDialogDismissListener) context;
        }
    }

    public static PromoCodeDialog show(FragmentManager fm) {
        PromoCodeDialog dialogFragment = new PromoCodeDialog();
        dialogFragment.show(fm, TAG);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first start there is no Bundle, and referrer keeps its null default.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_promo_code_redeem, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moving focus to the dummy view means the code field is not focused whenever the dialog
        // resumes.
        promoCodeEditText.clearFocus();
        dummyView.requestFocus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(v->{
            this.dismiss();
        });

        promoCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only for five or more characters: "ABCD" leaves it
                // disabled and "ABCDE" enables it. The length counts untrimmed text, so spaces
                // count too.
                boolean shouldBeEnabled = promoCodeEditText.length() > 4;
                if(promoCodeButton.isEnabled() != shouldBeEnabled) {
                    promoCodeButton.setEnabled(shouldBeEnabled);
                }
            }
        });

        promoCodeButton.setOnClickListener(v ->  {
            if(promoCodeButton != null){
                SoftKeyboardUtil.hideSoftKeyboardInput(promoCodeButton);
            }
            // Surrounding whitespace is trimmed before sending, so " ABCDE " is sent as "ABCDE".
            presenter.redeemPromoCode(promoCodeEditText.getText().toString().trim());
        });


        PaymentsApi.GuestIncentiveInfo giInfo = IncentivesUtil.getGuestIncentiveInfo();
        double amount = 0;
        // With no incentive info the amount stays 0, so the text shows $0.
        if(giInfo != null) {
            amount = giInfo.amount;
        }

        // The amount is cast to int before formatting, so 12.99 is shown as $12.
        bizCardAmountTextView.setText(Html.fromHtml(String.format(Locale.getDefault(),"<big>$%d</big> <small>when you reserve a table with a top waiter using this code:</small>",(int)amount)));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Icepick writes referrer into outState before the base class saves its own state.
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The button field is null after onDestroyView unbinds the views, hence the check.
        if(promoCodeButton != null){
            SoftKeyboardUtil.hideSoftKeyboardInput(promoCodeButton);
        }
        if(onPromoDialogDismissListener != null) {
            // The listener gets the Waiter after a successful redemption and null after a failed
            // or abandoned attempt.
            onPromoDialogDismissListener.onPromoDialogDismissed(referrer);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        if(unbinder != null){
            // unbind nulls every bound view field. The check covers a dialog whose view was never
            // created.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Visibility is changed only when it differs, so repeated calls do nothing.
        if(progressLayout.getVisibility() != visibility) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onCodeRedeemed(Waiter referrer) {
        // Stored before the snackbar is shown, so that onDismiss reports this referrer when the
        // snackbar's callback dismisses the dialog.
        this.referrer = referrer;
        String msg = getString(R.string.msg_promo_code_success);
        Snackbar snackbar = Snackbar.make(promoCodeButton, msg, Snackbar.LENGTH_LONG);
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // The dialog closes only after the snackbar disappears. dismissAllowingStateLoss
                // lets this happen even if the fragment's state has already been saved by then.
                PromoCodeDialog.this.dismissAllowingStateLoss();
            }
        });
        snackbar.show();

    }

    @Override
    public void onUserNotEligible() {
        // Clearing referrer means a later dismissal reports null, even after an earlier success.
        referrer = null;
        String msg = getString(R.string.error_promo_code_not_eligible);
        Snackbar snackbar = Snackbar.make(promoCodeButton,msg,Snackbar.LENGTH_LONG);
        snackbar.show();
        // Progress is hidden so the user can edit the code and try again.
        showProgress(false);
    }

    @Override
    public void onWrongCode() {
        referrer = null;
        String msg = getString(R.string.error_promo_code_invalid);
        Snackbar snackbar = Snackbar.make(promoCodeButton,msg,Snackbar.LENGTH_LONG);
        snackbar.show();
        showProgress(false);
    }

    @Override
    public void onGenericError() {
        referrer = null;
        Snackbar snackbar = Snackbar.make(promoCodeButton,R.string.msg_generic_error,Snackbar.LENGTH_LONG);
        snackbar.show();
        showProgress(false);
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // The presenter binds its subscriptions to this stream, so they are tied to the fragment
        // lifecycle.
        return lifecycle();
    }

    /**
     * Implemented by the host activity to learn which referrer, if any, was applied.
     */
    public interface OnPromoDialogDismissListener {
        void onPromoDialogDismissed(Waiter referrer);
    }
}
