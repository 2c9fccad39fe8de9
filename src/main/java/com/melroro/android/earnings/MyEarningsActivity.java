/*
 * Shows the signed-in user's referral earnings and lets them link a PayPal account or request
 * payout of the amount still due. The presenter and the PayPal helper are both set up in inject,
 * and onCreate needs them, so inject must run first. onCreate binds the views, prepares PayPal and
 * asks the presenter for stats. The presenter is expected to answer through the
 * EarningsContract.View methods below (setStats, showProgress, onPaymentRequested, showSnackbar),
 * which write to the bound views. The PayPal profile-sharing screen returns through
 * onActivityResult, which passes the authorization code back to the presenter.
 */
package com.melroro.android.earnings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.di.MyEarningsModule;
import com.melroro.android.di.components.DaggerMyEarningsComponent;
import com.melroro.android.features.PaypalFeature;
import com.melroro.android.features.PaypalFeatureImpl;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Stats;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.ActivityEvent;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class MyEarningsActivity extends BaseActivity implements EarningsContract.View {

    @Inject
    EarningsContract.Presenter presenter;

    /**
     * Built by hand in inject rather than injected, and must exist before onCreate calls setPaypal
     * on it.
     */
    PaypalFeature paypalFeature;

    @BindView(R.id.my_earnings_container)
    View container;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.my_earnings_toolbar)
    Toolbar toolbar;

    @BindView(R.id.my_earnings_historical_tv)
    View historicalTextView;

    @BindView(R.id.my_earnings_guests_referred_tv)
    TextView guestsTextView;

    @BindView(R.id.my_earnings_accounts_cnt_tv)
    TextView guestsCountsTextView;
    @BindView(R.id.my_earnings_accounts_w_res_cnt_tv)
    TextView wReservationTextView;
    @BindView(R.id.my_earnings_bonus_tips_tv)
    TextView bonusTipsTextView;

    @BindView(R.id.my_earnings_total_tv)
    TextView totalTextView;

    @BindView(R.id.my_earnings_pending_tv)
    TextView pendingTextView;

    @BindView(R.id.my_earnings_add_pp_btn)
    Button paypalButton;

    @BindView(R.id.my_earnings_send_btn)
    Button sendButton;

    /**
     * While false, each showProgress call also hides or fades in the whole content container,
     * opposite to the progress layout.
     */
    boolean initialized = false;

    /**
     * Holds the view bindings from onCreate; onDestroy releases them, which sets every bound view
     * field back to null.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Passes this activity into the module, then fills the @Inject presenter field.
        DaggerMyEarningsComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .myEarningsModule(new MyEarningsModule(this))
                .build()
                .inject(this);

        paypalFeature =  new PaypalFeatureImpl(getMelroRoApplication());

    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, because binding looks views up by
        // id in it.
        setContentView(R.layout.activity_my_earnings);

        unbinder = ButterKnife.bind(this);

        paypalFeature.setPaypal();

        // Views are bound by now, which matters because the stats callbacks write straight into
        // them.
        presenter.fetchStats();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Listeners are attached here, after onCreate has bound the toolbar and the historical
        // link.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historicalTextView.setOnClickListener((v) -> {
            Intent intent = new Intent(this, HistoricalEarningsActivity.class);
            startActivity(intent);
        });


    }

    @Override
    protected void onDestroy() {
        // Null when binding never happened or was already cleared; the send button is only used as
        // the view to hide the keyboard from.
        if (sendButton != null) {
            SoftKeyboardUtil.hideSoftKeyboardInput(sendButton);
        }
        // Null if onDestroy runs before onCreate reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void setStats(Stats stats) {
        // Formats amounts in the currency of the device's default locale.
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
        // Due is what was earned minus what was already paid, e.g. bonus 50 + tips 20 - payouts 30
        // = 40.
        double due = stats.signupBonus +  stats.totalTips - stats.totalPayouts;

        guestsTextView.setText(currencyInstance.format(stats.signupBonus));
        guestsCountsTextView.setText(String.valueOf(stats.referrals));
        wReservationTextView.setText(String.valueOf(stats.referralReservations));

        bonusTipsTextView.setText(currencyInstance.format(stats.totalTips));

        // Total leaves out payouts, so with the numbers above it shows 70 while pending shows 40.
        totalTextView.setText(currencyInstance.format(stats.signupBonus + stats.totalTips));

        pendingTextView.setText(currencyInstance.format(due));
        // The lambda captures due from this call, and a later setStats replaces the listener with
        // one carrying the new amount.
        sendButton.setOnClickListener((v) -> presenter.requestPayment(due));


        SessionUser sessionUser = SessionManager.getSessionUser();
        // A non-empty stored PayPal id replaces the button label; otherwise the label from the
        // layout stays.
        if (sessionUser.paypalId != null && !sessionUser.paypalId.isEmpty()) {
            paypalButton.setText(sessionUser.paypalId);
        }
        // The PayPal screen's result comes back in onActivityResult.
        paypalButton.setOnClickListener((v) -> {
            Intent intent = paypalFeature.getProfileSharingIntent();
            startActivityForResult(intent, 228);
        });

        // Only a strictly positive balance shows the send button, so a balance of 0 or below hides
        // it.
        sendButton.setVisibility(due > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On success the authorization is read from the intent extras, and a missing one is
        // silently ignored.
        if (resultCode == Activity.RESULT_OK) {
            PayPalAuthorization auth =
                    data.getParcelableExtra("com.paypal.android.sdk.authorization");
            if (auth != null) {
                String authorization_code = auth.getAuthorizationCode();
                presenter.fetchPaypalProfile(authorization_code);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Timber.i("The user canceled.");
        } else if (resultCode == 2) {
            Timber.i("Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Guards against a call that arrives after the view fields were cleared in onDestroy.
        if (progressLayout == null) return;

        if (show) progressLayout.setVisibility(View.VISIBLE);

        final int visibility;
        if (show) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Hiding fades to alpha 0 over 300 ms, then sets GONE and puts alpha back to 1 so the next
        // show appears fully opaque.
        if (!show) {
            progressLayout.animate().setDuration(300)
                    .alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The fade can finish after the views were unbound, so the field is checked
                    // again.
                    if (progressLayout == null) return;
                    progressLayout.setVisibility(visibility);
                    progressLayout.setAlpha(1);
                }
            }).start();
        } else {
            progressLayout.setVisibility(visibility);
        }

        // The container mirrors the progress layout: it is hidden while loading and fades in with
        // an overshoot when loading ends.
        if (!initialized) {
            final int containerVisibility;
            if (!show) {
                containerVisibility = View.VISIBLE;
            } else {
                containerVisibility = View.GONE;
            }

            if (!show) {
                // Alpha starts at 0 so the fade runs from invisible to opaque.
                container.setAlpha(0);
                container.setVisibility(containerVisibility);
                container.animate().setInterpolator(new OvershootInterpolator())
                        .setDuration(300)
                        .alpha(1).start();
            } else {
                container.setVisibility(containerVisibility);
            }
        }

    }

    @Override
    public void onPaymentRequested() {
        Snackbar.make(pendingTextView, "Your Payment was successfully request.",
                Snackbar.LENGTH_LONG).show();
        // Resets the pending amount to zero on screen without fetching the stats again.
        pendingTextView.setText(String.format(Locale.getDefault(),
                "$%.2f", 0D));
        sendButton.setVisibility(View.GONE);
    }

    @Override
    public void showSnackbar(String msg) {
        // Anchored to the send button, so it needs the views to still be bound.
        Snackbar.make(sendButton, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Observable<ActivityEvent> getLifecycle() {
        // Exposes the activity's lifecycle event stream through the View contract.
        return lifecycle();
    }
}
