/*
 * Configures the PayPal SDK on the given context and builds the intent for its profile-sharing
 * screen. setPaypal builds a PayPalConfiguration, stores it in config and starts PayPalService
 * with it. The release build type gets the production client id and environment, and any other
 * build type gets the dev id and the sandbox. getProfileSharingIntent attaches the same config and
 * four OAuth scopes, so setPaypal must run first, because config is null until then.
 */
package com.melroro.android.features;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.melroro.android.BuildConfig;
import com.melroro.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PaypalFeatureImpl implements PaypalFeature {

    Context appContext;

    /**
     * Stays null until setPaypal runs. Both the service intent and the profile-sharing intent read
     * it.
     */
    private PayPalConfiguration config = null;

    public PaypalFeatureImpl(Context context) {
        appContext = context;
    }

    @Override
    public void setPaypal() {
        paypalConfig();
        Intent intent = new Intent(appContext, PayPalService.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        appContext.startService(intent);
    }

    private void paypalConfig() {
        config = new PayPalConfiguration()
                .environment(getPaypalEnvironment())
                .clientId(appContext.getString(getPaypalClientId()))
                .merchantName("DineApp")
                .merchantPrivacyPolicyUri(Uri.parse("https://www.dineapp.example/privacypolicy"))
                .merchantUserAgreementUri(Uri.parse("https://www.dineapp.example/termsofuse"));
    }

    /**
     * Returns a string resource id, which paypalConfig resolves with getString. Any build type
     * other than "release", such as debug, gets the dev id.
     */
    private int getPaypalClientId() {
        return BuildConfig.BUILD_TYPE.equals("release")
                ? R.string.paypal_client_id_prod
                : R.string.paypal_client_id_dev;
    }

    private String getPaypalEnvironment() {
        return BuildConfig.BUILD_TYPE.equals("release")
                ? PayPalConfiguration.ENVIRONMENT_PRODUCTION
                : PayPalConfiguration.ENVIRONMENT_SANDBOX;
    }

    /**
     * Requests the email, address, OpenID and profile scopes together on the sharing screen.
     */
    private PayPalOAuthScopes getOauthScopes() {
        Set<String> scopes = new HashSet<>(
                Arrays.asList(PayPalOAuthScopes.PAYPAL_SCOPE_EMAIL, PayPalOAuthScopes.PAYPAL_SCOPE_ADDRESS,
                        PayPalOAuthScopes.PAYPAL_SCOPE_OPENID, PayPalOAuthScopes.PAYPAL_SCOPE_PROFILE));
        return new PayPalOAuthScopes(scopes);
    }

    @Override
    public Intent getProfileSharingIntent() {
        Intent intent = new Intent(appContext, PayPalProfileSharingActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PayPalProfileSharingActivity.EXTRA_REQUESTED_SCOPES, getOauthScopes());
        return intent;
    }
}
