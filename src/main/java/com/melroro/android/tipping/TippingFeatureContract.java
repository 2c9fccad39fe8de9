/*
 * Pairs the data source that posts a tip request to the payments API with the view interface that
 * TippingFeature drives and registers with Braintree.
 */
package com.melroro.android.tipping;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.wallet.Cart;
import com.google.gson.Gson;
import com.melroro.android.base.BaseData;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class TippingFeatureContract {

  public static class Data extends BaseData {

    public Data(Context context, OkHttpClient client, String api_root) {
      super(context, client, api_root);
    }

    /**
     * Gets the PaymentsApi through BaseData's getApi and returns its Observable, while
     * TippingFeature chooses the threads and lifecycle binding.
     */
    public Observable<String> tipWaiter(PaymentsApi.TipRequest tipRequest) {
      PaymentsApi api = getApi(PaymentsApi.class);
      return api.tipWaiter(tipRequest);
    }

    @Override public Gson getGson() {
      // Returns a new default Gson on every call.
      return new Gson();
    }
  }

  /**
   * Because the view extends the Braintree listener interfaces, TippingFeature can add it directly
   * to the Braintree fragment, so nonces and errors arrive here.
   */
  public interface View extends BraintreeErrorListener, BraintreeListener, PaymentMethodNonceCreatedListener {
    Observable<FragmentEvent> getLifecycle();

    Context getContext();

    Snackbar showSnackbar(String message);

    void showPaymentChooser(BraintreeFragment braintreeFragment, Cart cart);

    void makeTipping(double amount);

    void showProgress(boolean enable);

    void showProgress(boolean enable, boolean fullScreen);

    void startBrainTreePay(Cart cart);

    void onTipSent();

    void showPaymentConfirmation(PaymentMethodNonce nonce);

    void startAndroidPay(BraintreeFragment mBraintreeFragment, Cart cart);

    void showPaymentDialog(boolean isShown);
  }
}
