/*
 * Runs a one-screen tip flow for a waiter passed in the launching activity's intent. The user
 * picks an amount from a circular tip layout, and the submit button hands it to the injected
 * TippingFeature. The feature calls back through the view contract methods here to show progress,
 * open a payment chooser, start Android Pay or the Braintree request, confirm the payment and
 * report success or errors. The waiter and amount survive recreation through Icepick, and the
 * confirmation step reads them again when it calls tipWaiter. Activity results are passed on to
 * the feature, which holds the request codes.
 */
package com.melroro.android.tipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PaymentRequest;
import com.braintreepayments.api.models.AndroidPayCardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.TippingFeatureModule;
import com.melroro.android.di.components.DaggerStandaloneTippingComponent;
import com.melroro.android.ui.pickers.TipPickerDialog;
import com.melroro.android.ui.widgets.CircleLayout;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class StandaloneTippingFragment extends BaseFragment implements TippingFeatureContract
    .View {

  public static final String TAG = "standalone_tipping_fragment_tag";
  public static final String EXTRA_WAITER = "extra_waiter";
  /**
   * Set by the Dagger component built in inject().
   */
  @Inject TippingFeature mTippingFeature;
  @BindView(R.id.layout_progress) View progressLayout;
  @BindView(R.id.dialog_payment) View paymentDialog;
  @BindView(R.id.stadalone_tipping_circlelayout) CircleLayout circleLayout;
  @BindView(R.id.standalone_tipping_submit_btn) Button submitButton;
  @BindView(R.id.standlone_tipping_toolbar) Toolbar toolbar;
  /**
   * Saved and restored by the generated Icepick class; amount is only assigned on submit, so it
   * stays 0.0 until a nonzero tip is chosen.
   */
  @State Waiter waiter;
  @State double amount;
  private Unbinder unbinder;

  private List<TipPickerDialog.TipItem> tipItems = new ArrayList<>();

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public void inject() {
    // The TippingFeatureModule receives this fragment as its view, which is how the feature
    // reaches the callbacks below.
    DaggerStandaloneTippingComponent.builder()
        .applicationModule(MelroRoApplication.appModule)
        .tippingFeatureModule(new TippingFeatureModule(this))
        .build()
        .inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores only on recreation; on first creation the fields keep their defaults.
    if (savedInstanceState != null) {
      Icepick.restoreInstanceState(this, savedInstanceState);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_standalone_tipping, container, false);
    unbinder = ButterKnife.bind(this, v);

    Intent intent = getActivity().getIntent();
    // The waiter must arrive as a parcelable extra; without it the host activity is finished
    // instead of showing the screen.
    if (intent != null && intent.hasExtra(EXTRA_WAITER)) {
      waiter = intent.getParcelableExtra(EXTRA_WAITER);
      toolbar.setTitle(String.format(Locale.getDefault(), "Bonus Tip %s", waiter.firstName));
      toolbar.setNavigationOnClickListener(view -> getActivity().finish());
    } else {
      getActivity().finish();
    }

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initializeTips();
    TipPickerDialog.TipCircleAdapter adapter = new TipPickerDialog.TipCircleAdapter(getContext(), tipItems);
    circleLayout.setCircleAdapter(adapter);
    // Expands the circle after 500 ms; the null check covers the view being unbound first, since
    // ButterKnife clears bound fields on unbind.
    view.postDelayed(() -> {
      if (circleLayout != null) {
        circleLayout.expand();
      }
    }, 500);

    // Braintree is set up before any submit click can reach makeTipPayment.
    mTippingFeature.initBraintree(getActivity());

    submitButton.setOnClickListener(v -> {
      List<TipPickerDialog.TipItem> selected = adapter.getSelected();
      // Only the first selected item counts, and an empty selection or a zero amount closes the
      // screen. For example, picking the 10 item stores 10.0 in amount and starts payment.
      if (selected != null && !selected.isEmpty() && selected.get(0).amount != 0) {
        // Kept in the saved field because the confirmation dialog and tipWaiter later read amount
        // rather than the adapter.
        amount = selected.get(0).amount;
        mTippingFeature.makeTipPayment(amount);
      } else {
        getActivity().finish();
      }
    });
  }

  public void initializeTips() {
    // Five entries in this order; the two zero-amount items cannot start a payment, because submit
    // treats amount 0 as cancel.
    tipItems.add(new TipPickerDialog.TipItem(5));
    tipItems.add(new TipPickerDialog.TipItem(10));
    tipItems.add(new TipPickerDialog.TipItem(0, true));
    tipItems.add(new TipPickerDialog.TipItem(0));
    tipItems.add(new TipPickerDialog.TipItem(2));
  }

  /**
   * Icepick writes waiter and amount before the superclass saves its own state.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    Icepick.saveInstanceState(this, outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroyView() {
    // Bound views are released and the feature's listeners are removed before the superclass tears
    // down the view.
    if (unbinder != null) {
      unbinder.unbind();
    }
    mTippingFeature.removeListeners();
    super.onDestroyView();
  }

  @Override
  public void makeTipping(double tipAmount) {
    mTippingFeature.makeTipPayment(tipAmount);
  }

  @Override
  public void showProgress(boolean show) {
    int visibility = show ? View.VISIBLE : View.GONE;
    // Visibility is changed only when it differs from the current value.
    if (progressLayout.getVisibility() != visibility) {
      progressLayout.setVisibility(visibility);
    }
  }

  @Override
  public void showProgress(boolean b, boolean cancelSendButton) {
    showProgress(b);
  }

  @Override
  public void showPaymentDialog(boolean b) {
    int visibility = b ? View.VISIBLE : View.GONE;
    if (paymentDialog.getVisibility() != visibility) {
      paymentDialog.setVisibility(visibility);
    }
  }

  @Override
  public void showPaymentConfirmation(PaymentMethodNonce paymentMethodNonce) {

    // Only Android Pay nonces get a confirmation dialog; any other nonce goes to tipWaiter at
    // once.
    boolean isAndroidPay = paymentMethodNonce instanceof AndroidPayCardNonce;

    if (isAndroidPay) {

      // With amount 5.0, the message shows $5.00 followed by the card type and the last two digits
      // from the nonce.
      String message = String.format(Locale.getDefault(), "Are you sure you want to tip $%.2f from %s",
          amount,
          ((AndroidPayCardNonce) paymentMethodNonce).getCardType()+ " " +
              ((AndroidPayCardNonce) paymentMethodNonce).getLastTwo());

      new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
          .setMessage(message)
          .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
          .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            dialog.dismiss();
            mTippingFeature.tipWaiter(waiter, amount, paymentMethodNonce.getNonce());
          })
          .setNeutralButton(R.string.btn_change_payment, (dialog, which) -> {
            dialog.dismiss();
            mTippingFeature.changeMaskedWallet();
          })
          .show();

    } else {
      mTippingFeature.tipWaiter(waiter, amount, paymentMethodNonce.getNonce());
    }

  }

  @Override
  public Snackbar showSnackbar(String msg) {
    Snackbar snackbar = Snackbar.make(submitButton, msg, Snackbar.LENGTH_LONG);
    snackbar.show();
    return snackbar;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding is skipped while the feature has not been injected.
    if (mTippingFeature != null) {
      mTippingFeature.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void startAndroidPay(BraintreeFragment braintreeFragment, Cart cart) {
    // Tokenization parameters arrive asynchronously; only then is the masked wallet request built
    // from the cart's currency and total and loaded with the masked wallet request code.
    AndroidPay.getTokenizationParameters(braintreeFragment, (parameters, allowedCardNetworks) -> {
      MaskedWalletRequest maskedWalletRequest =
          MaskedWalletRequest.newBuilder()
              .setPaymentMethodTokenizationParameters(parameters)
              .addAllowedCardNetworks(allowedCardNetworks)
              .setMerchantName("Example Merchant Co")
              .setCurrencyCode(cart.getCurrencyCode())
              .setEstimatedTotalPrice(cart.getTotalPrice())
              .setCart(cart)
              .build();
      Wallet.Payments.loadMaskedWallet(mTippingFeature.getGoogleApiClient(),
          maskedWalletRequest,
          TippingFeature.MASKED_WALLET_REQUEST_CODE);
    });
  }

  @Override
  public void startBrainTreePay(Cart mCart) {
    // The request carries the Braintree tokenization key from resources and the cart, plus the
    // masked wallet code for Android Pay; its result returns to onActivityResult under the
    // Braintree request code.
    PaymentRequest paymentRequest = new PaymentRequest()
        .tokenizationKey(getContext().getString(R.string.braintree_key))
        .androidPayCart(mCart)
        .androidPayRequestCode(TippingFeature.MASKED_WALLET_REQUEST_CODE);
    startActivityForResult(paymentRequest.getIntent(getContext()),
        TippingFeature.BRAINTREE_PAY_REQUEST_CODE);
  }

  @Override
  public void showPaymentChooser(BraintreeFragment braintreeFragment, Cart mCart) {
    paymentDialog.setVisibility(View.VISIBLE);

    View otherButton = paymentDialog.findViewById(R.id.dialog_payment_method_other_btn);

    // Looking up the wallet fragment by tag stops repeated calls from adding a second one; a new
    // one is created only after tokenization parameters arrive.
    SupportWalletFragment walletFragment =
        (SupportWalletFragment) getChildFragmentManager().findFragmentByTag(
            TippingFeature.WALLET_FRAGMENT_TAG);

    if (walletFragment == null) {
      AndroidPay.getTokenizationParameters(braintreeFragment,
          (parameters, allowedCardNetworks) -> {
            SupportWalletFragment mWalletFragment =
                mTippingFeature.newWalletFragment(parameters, allowedCardNetworks);
            getChildFragmentManager().beginTransaction()
                .replace(R.id.paypal_btn_container, mWalletFragment,
                    TippingFeature.WALLET_FRAGMENT_TAG)
                .commit();
          });
    }

    // Choosing another method hides the chooser, shows progress and launches the Braintree request
    // with the same cart.
    otherButton.setOnClickListener(v -> {
      paymentDialog.setVisibility(View.GONE);
      showProgress(true, false);
      startBrainTreePay(mCart);
    });
  }

  @Override public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }

  @Override public void onTipSent() {
    // The host activity finishes once the success snackbar is dismissed, whether it times out or
    // the user dismisses it.
    Snackbar snackbar = showSnackbar(getString(R.string.msg_tip_successful));
    snackbar.setCallback(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        getActivity().finish();
      }
    });
  }

  @Override public void onError(Exception e) {
    // A null error is ignored; a non-null one is always logged, but the toast and the progress
    // reset happen only while the fragment has a context.
    if (e != null) {
      Timber.e(e, e.getMessage());
      Context context = getContext();
      if (context != null) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        showProgress(false);
      }
    }
  }

  @Override public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
    // Only Android Pay card nonces are handled: progress is hidden and the confirmation dialog is
    // shown, while other nonce types do nothing in this method.
    if (paymentMethodNonce instanceof AndroidPayCardNonce) {
      AndroidPayCardNonce card = (AndroidPayCardNonce) paymentMethodNonce;

      showProgress(false);

      showPaymentConfirmation(card);
    }
  }

}
