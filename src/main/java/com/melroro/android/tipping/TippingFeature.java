/*
 * Runs a tip payment for a waiter. It builds a one-item USD cart, asks Google Wallet whether
 * Android Pay is ready, and then offers the view either a payment chooser or the Braintree
 * drop-in. Wallet results come back through onActivityResult: a masked wallet leads to a
 * full-wallet request, and a full wallet is tokenized by Braintree, with the nonce reaching the
 * view through its listener. The view later passes the nonce to tipWaiter for the server call.
 * initBraintree must run first because it supplies the Google API client, and makeTipPayment must
 * come before newWalletFragment, which reads the cart.
 */
package com.melroro.android.tipping;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;
import com.melroro.android.BuildConfig;
import com.melroro.android.R;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.HttpErrorHandler;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Collection;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TippingFeature {

  /**
   * These codes tell onActivityResult which step a result belongs to, and the change-wallet code
   * is handled the same way as the masked-wallet code.
   */
  public static int MASKED_WALLET_REQUEST_CODE = 233;
  public static int FULL_WALLET_REQUEST_CODE = 234;
  public static int BRAINTREE_PAY_REQUEST_CODE = 235;
  public static int CHANGE_WALLET_REQUEST_CODE = 236;

  public static String WALLET_FRAGMENT_TAG = "wallet_fragment";

  private GoogleApiClient mGoogleApiClient;
  private Cart mCart;
  private BraintreeFragment mBraintreeFragment;

  /**
   * Both ids are set from a masked wallet result and reused by the full-wallet request and by
   * changeMaskedWallet, so they are null until that result arrives.
   */
  private String googleTransactionId;
  private String merchantTransactionId;

  private TippingFeatureContract.View view;
  private TippingFeatureContract.Data data;

  public TippingFeature(TippingFeatureContract.View view, TippingFeatureContract.Data data) {
    this.view = view;
    this.data = data;
  }

  public void initBraintree(Activity activity) {
    try {
      mBraintreeFragment = BraintreeFragment.newInstance(activity, activity.getString(R.string.braintree_key));
      // The client arrives through a callback, so it stays null until the callback fires, and
      // every wallet call checks for that first.
      mBraintreeFragment.getGoogleApiClient(googleApiClient -> {
        mGoogleApiClient = googleApiClient;
      });

      // Registering the view is how tokenized nonces and Braintree errors reach it.
      mBraintreeFragment.addListener(view);
    } catch (InvalidArgumentException iae) {
      // An invalid key leaves the Braintree fragment null, which is why removeListeners checks it.
      Toast.makeText(activity, iae.getMessage(), Toast.LENGTH_LONG).show();
      Timber.e(iae, iae.getMessage());
    }
  }

  public void removeListeners() {
    if (mBraintreeFragment != null)
      mBraintreeFragment.removeListener(view);
  }

  /**
   * Here data is the result Intent, which shadows the Data field. Each block tests its own request
   * code, so a result runs only the block for the code it carries.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((requestCode == MASKED_WALLET_REQUEST_CODE || requestCode == CHANGE_WALLET_REQUEST_CODE)
        && resultCode == Activity.RESULT_OK) {

      // A MaskedWallet object is created on a successful result
      MaskedWallet maskedWallet = data.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
      googleTransactionId = maskedWallet.getGoogleTransactionId();
      merchantTransactionId = maskedWallet.getMerchantTransactionId();

      // Continue with Full Wallet Request
      view.showPaymentDialog(false);
      view.showProgress(true, false);
      // The full wallet is requested with the cart built in makeTipPayment, and its result returns
      // here under the full-wallet code.
      requestFullWalletRequest(mCart);
    }

    if (requestCode == FULL_WALLET_REQUEST_CODE
        && resultCode == Activity.RESULT_OK) {

      // A FullWallet Object is created here on a successful result
      FullWallet fullWallet = data.getParcelableExtra(WalletConstants.EXTRA_FULL_WALLET);
      // Tokenizing hands the nonce to the Braintree fragment's listeners, so the view receives it
      // rather than this method.
      AndroidPay.tokenize(mBraintreeFragment, fullWallet);
    }

    // For the drop-in, success confirms the nonce, an error extra is shown as given, and any other
    // outcome, such as a cancel, gets a generic message.
    if (requestCode == BRAINTREE_PAY_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        PaymentMethodNonce nonce = data.getParcelableExtra(
            "com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE");
        view.showProgress(false, false);
        view.showPaymentConfirmation(nonce);
      } else  if (data != null && data.hasExtra("com.braintreepayments.api.dropin.EXTRA_ERROR_MESSAGE")) {
        String errMessage = (String) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR_MESSAGE");
        Timber.e(errMessage);
        view.showSnackbar(errMessage);
        view.showProgress(false, false);
      } else {
        view.showSnackbar("Your Payment couldn't be processed, please try again.");
        view.showProgress(false);
      }
    }
  }

  private void requestFullWalletRequest(Cart cart) {
    FullWalletRequest fullWalletRequest = FullWalletRequest.newBuilder()
        .setGoogleTransactionId(googleTransactionId)
        .setMerchantTransactionId(merchantTransactionId)
        .setCart(cart)
        .build();
    // Without a connected client, no full-wallet request is made.
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      Wallet.Payments.loadFullWallet(
          mGoogleApiClient, fullWalletRequest, FULL_WALLET_REQUEST_CODE);
    }
  }

  public void makeTipPayment(double amount) {

    // Amounts become strings through String.valueOf, so 5 gives "5.0" and 2.5 gives "2.5". The
    // single line item carries the same value as the cart total.
    mCart = Cart.newBuilder()
        .setCurrencyCode("USD")
        .setTotalPrice(String.valueOf(amount))
        .addLineItem(LineItem.newBuilder()
            .setCurrencyCode("USD")
            .setDescription("MelroRo Tip")
            .setQuantity("1")
            .setUnitPrice(String.valueOf(amount))
            .setTotalPrice(String.valueOf(amount))
            .build())
        .build();



    if (mGoogleApiClient!= null && mGoogleApiClient.isConnected()) {
      Wallet.Payments.isReadyToPay(mGoogleApiClient).setResultCallback(
          booleanResult -> {
            // A failed readiness check is only logged. Otherwise, true offers the chooser that
            // includes Android Pay, and false goes straight to the Braintree drop-in.
            if (booleanResult.getStatus().isSuccess()) {
              if (booleanResult.getValue())
                view.showPaymentChooser(mBraintreeFragment, mCart);
              else
                view.startBrainTreePay(mCart);
            } else {
              Timber.e("isReadyToPay:" + booleanResult.getStatus());
            }
          });
    } else {
      // This branch also covers the case where initBraintree has not yet delivered a client.
      view.showSnackbar("There was an error. Please, try again.");
    }
  }

  public GoogleApiClient getGoogleApiClient() {
    return mGoogleApiClient;
  }

  /**
   * Reopens wallet selection for the stored transaction. The result returns under the change code
   * and then proceeds like a new masked wallet.
   */
  public void changeMaskedWallet() {
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      Wallet.Payments.changeMaskedWallet(
          mGoogleApiClient,
          googleTransactionId,
          merchantTransactionId,
          CHANGE_WALLET_REQUEST_CODE);
    }
  }

  public Cart getCart() { return mCart; }

  /**
   * Reads mCart, so makeTipPayment must have run first. The fragment's buy flow returns its masked
   * wallet under the masked-wallet code.
   */
  public SupportWalletFragment newWalletFragment(PaymentMethodTokenizationParameters parameters,
                                          Collection<Integer> allowedCardNetworks) {
    // Configure the MaskedWalletRequest
    MaskedWalletRequest maskedWalletRequest = MaskedWalletRequest.newBuilder()
        .setPaymentMethodTokenizationParameters(parameters)
        .addAllowedCardNetworks(allowedCardNetworks)
        .setMerchantName("MelroRo LLC")
        .setCurrencyCode(mCart.getCurrencyCode())
        .setEstimatedTotalPrice(mCart.getTotalPrice())
        .setCart(mCart)
        .build();

    WalletFragmentStyle walletFragmentStyle = new WalletFragmentStyle()
        .setBuyButtonText(5)
        .setBuyButtonAppearance(5)
        .setBuyButtonHeight(1, 55.0f)
        .setBuyButtonWidth(-1);

    WalletFragmentOptions walletFragmentOptions = WalletFragmentOptions.newBuilder()
        .setEnvironment(getEnvironment())
        .setFragmentStyle(walletFragmentStyle)
        .setTheme(WalletConstants.THEME_LIGHT)
        .setMode(1)
        .build();

    SupportWalletFragment mWalletFragment = SupportWalletFragment.newInstance(walletFragmentOptions);

    WalletFragmentInitParams.Builder startParamsBuilder = WalletFragmentInitParams.newBuilder()
        .setMaskedWalletRequest(maskedWalletRequest)
        .setMaskedWalletRequestCode(MASKED_WALLET_REQUEST_CODE);

    mWalletFragment.initialize(startParamsBuilder.build());
    return mWalletFragment;
  }

  private int getEnvironment() {
    // Only the release build type uses production, and any other build type uses the test
    // environment.
    return "release".equals(BuildConfig.BUILD_TYPE) ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST;
  }

  public void tipWaiter(Waiter waiter, double amount, String nonce) {
    // A null waiter makes the call do nothing, not even show progress.
    if (waiter != null) {
      view.showProgress(true);
      PaymentsApi.TipRequest request = new PaymentsApi.TipRequest();
      request.amount = amount;
      request.nonce = nonce;
      request.userId = waiter.userId;

      // The request is bound to the view's lifecycle, runs on the io scheduler and delivers
      // results on the main thread.
      data.tipWaiter(request)
          .compose(RxLifecycle.bindFragment(view.getLifecycle()))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(s -> {
            // A null response is not treated as a sent tip.
            if (s != null) {
              view.onTipSent();
            }
          })
          .onErrorReturn(throwable -> {
            view.showProgress(false);
            Timber.e(throwable, throwable.getMessage());
            if (throwable instanceof HttpException) {
              HttpException exc = (HttpException) throwable;
              String msg = HttpErrorHandler.getErrorMessage(view.getContext(), exc);
              // When the handler gives no text, the HTTP status message is shown instead.
              if (msg == null || msg.isEmpty())
                msg = exc.message();
              view.showSnackbar(msg);
            } else {
              view.showSnackbar("There was an error. Please, try again.");
            }
            // Returning null turns the error into a final item, so the bare subscribe never
            // receives an error, and doOnNext, which sits upstream, never sees that null.
            return null;
          })
          .subscribe();
    }
  }
}
