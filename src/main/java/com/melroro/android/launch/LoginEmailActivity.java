/*
 * Hosts the email sign-in screen. It injects a presenter through a Dagger component, places
 * LoginEmailFragment in its container on first creation, and carries presenter state across
 * recreation through the saved-instance bundle. The presenter reports results back through the
 * LoginContract.View callbacks implemented here. Those callbacks toggle a progress overlay, clear
 * the password after a failed email login, or start the main screen or an onboarding activity.
 * Routing to the main screen also runs from the referral and waiter-suggestion dialog callbacks,
 * and for a referring waiter opens that waiter's rating URI instead. Queued events are flushed
 * whenever the activity pauses.
 */
package com.melroro.android.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.di.LoginModule;
import com.melroro.android.di.components.DaggerLoginComponent;
import com.melroro.android.facebook.FacebookPicture;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.referral.ReferralDialogFragment;
import com.melroro.android.suggestions.WaiterSuggestionsDialog;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;

import javax.inject.Inject;

import rx.Observable;

public class LoginEmailActivity extends BaseActivity implements LoginContract.View, ReferralDialogFragment.OnDismissListener, WaiterSuggestionsDialog.OnDialogDismissListener {

    @Inject
    LoginContract.Presenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @Override
    public void inject() {
        // Builds the component from the application-wide module and a LoginModule holding this
        // activity, then fills the @Inject presenter field.
        DaggerLoginComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Binding must follow setContentView, because ButterKnife looks up progressLayout in the
        // inflated layout and requires it to exist.
        unbinder = ButterKnife.bind(this);

        // Runs on every creation, including the first when the bundle is null, so the presenter
        // has to accept a null bundle.
        presenter.onRestoreInstanceState(savedInstanceState);

        // After recreation the fragment manager has already restored the fragment under this tag,
        // and replacing it would throw away the retained instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_login_fragment_container, new LoginEmailFragment(), LoginEmailFragment.TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Sends queued events before the activity leaves the foreground.
        EventUtil.get().send();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate restores the presenter from this bundle.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void showProgress(boolean isLoading) {
        int visibility = isLoading ? View.VISIBLE : View.GONE;
        // Visibility is only set when it changes; for example, a second showProgress(true) in a
        // row does nothing.
        if (!(progressLayout.getVisibility() == visibility)) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onLoggedInEmail() {
        showProgress(false);

        Intent intent = new Intent(LoginEmailActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so going back from the main screen does not
        // return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoggedInFacebook(boolean justOnboarded, SessionUser sessionUser) {
        showProgress(false);
        // A just-onboarded Facebook user continues customer onboarding at position 1 with the
        // session user attached, and this activity stays open. Any other user goes to the main
        // screen with no referring waiter and is not treated as just onboarded.
        if (justOnboarded) {

            Intent intent = new Intent(getContext(), CustomerOnboardingActivity.class);
            intent.putExtra("finish_onboarding_user", sessionUser);
            intent.putExtra("onboarding_position", 1);
            startActivity(intent);
        } else {
            startMainActivity(null, false);
        }


    }

    @Override
    public void onEmailLoginFailed() {
        // get the loginEmail fragment and clear the password
        Fragment emailFragment = getSupportFragmentManager().findFragmentByTag(LoginEmailFragment.TAG_FRAGMENT);
        // Only the fragment added under TAG_FRAGMENT in onCreate is touched; if it is missing or
        // of another type, nothing happens.
        if (emailFragment != null && emailFragment instanceof LoginEmailFragment) {
            LoginEmailFragment loginEmailFragment = (LoginEmailFragment) emailFragment;
            loginEmailFragment.pwEditText.setText("");
        }
    }

    private void startMainActivity(Waiter referringWaiter, boolean justOnboarded) {
        // Onboarding events are triggered before the next screen starts.
        if (justOnboarded) {
            presenter.callOnboardedEvents();

        }

        Intent intent;
        // Without a referring waiter, the main screen opens with a just_onboarded extra. With one,
        // a VIEW intent limited to this app's package opens a rating URI ending in
        // referringWaiter.userId, so only this app's own handler receives it.
        if (referringWaiter == null) {
            intent = new Intent(LoginEmailActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("just_onboarded", justOnboarded);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.melroro.android");
            Uri uri = Uri.parse("https://www.waiter-app.example/ratewaiter/"+referringWaiter.userId);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);

        finish();

    }

    /**
     * Records a yes or no answer as a signup_flow event with the device id and sends it at once.
     * Yes opens the referral dialog, whose onDismiss later routes the user. No goes straight to
     * the main screen as just onboarded.
     */
    private void showReferralDialog() { new MelroRoAlertDialog.Builder(getContext())
            .setTitle("Welcome!")
            .setMessage("Did a waiter tell you about this app?")
            .setPositiveButton(R.string.btn_yes, dialog -> {
                String deviceId = RegistrationIntentService.getDeviceId(getContext());
                EventUtil.get().add(new EventApi.Event("gift_code_yes", "signup_flow", deviceId));
                EventUtil.get().send();
                ReferralDialogFragment.show(getSupportFragmentManager());
                dialog.dismiss();
            })
            .setNegativeButton(R.string.btn_no, dialog -> {
                String deviceId = RegistrationIntentService.getDeviceId(getContext());
                EventUtil.get().add(new EventApi.Event("gift_code_no", "signup_flow", deviceId));
                EventUtil.get().send();
                dialog.dismiss();
                startMainActivity(null, true);
            })
            .show(getSupportFragmentManager());
    }

    @Override
    public void onDismiss(Waiter referringWaiter) {
        // Called when the referral dialog closes; a null waiter leads to the main screen, a
        // non-null one to that waiter's rating screen.
        startMainActivity(referringWaiter, true);
    }

    @Override
    public void getProfileImage(SessionUser user) {
        // Asks for a 600 by 600 picture URL and on success hands it to the presenter together with
        // the user.
        new FacebookPicture.Builder().setDimensions(600, 600).getUrl(new FacebookPicture.PictureCallback() {
            @Override
            public void onSuccess(String url) {
                presenter.onProfileImageSet(user, url);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void showSnackBar(String msg) {
        // progressLayout serves only as the anchor from which the Snackbar finds a parent to show
        // in.
        Snackbar.make(progressLayout, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onFacebookWaiterExists(String accessToken) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("login_fragment_tag");
        if (fragment != null && fragment instanceof LaunchFragment) {
            ((LaunchFragment)fragment).onFacebookWaiterExists(accessToken);
        }
    }

    @Override
    public void onFacebookWaiterDoesntExists(String accessToken) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("login_fragment_tag");
        if (fragment != null && fragment instanceof LaunchFragment) {
            ((LaunchFragment)fragment).onFacebookWaiterDoesntExists(accessToken);
        }
    }

    @Override
    public void resumeOnboarding(SessionUser sessionUser, int position, Bundle extraBundle) {
        showProgress(false);
        Intent intent;
        // Staff users get waiter onboarding; all others get customer onboarding with the position
        // passed through unchanged, and both carry the session user. userType must be non-null or
        // the equals call throws.
        if (sessionUser.userType.equals("staff")) {
            intent = new Intent(this, WaiterOnboardingActivity.class);

            // a position of -2 shows the tutorial instead of a specific step
            if (position != -2) {
                intent.putExtra("onboarding_position", position);
            } else {
                intent.putExtra("extra_show_tutorial", true);
            }

            intent.putExtra("finish_onboarding_user", sessionUser);

        } else {
            intent = new Intent(this, CustomerOnboardingActivity.class);
            intent.putExtra("onboarding_position", position);
            intent.putExtra("finish_onboarding_user", sessionUser);
        }

        // The extras are merged last, so a key in extraBundle overwrites one set above, such as
        // onboarding_position.
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }

        startActivity(intent);
    }

    @Override
    public void resumeOnboarding(SessionUser sessionUser, int position) {
        this.resumeOnboarding(sessionUser, position, null);
    }

    @Override
    public LoginContract.Presenter getPresenter() {
        return this.presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Observable getLifecycle() {
        return this.lifecycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuggestionDialogDismissed() {
        // Closing the waiter-suggestion dialog always ends at the main screen as just onboarded,
        // which also triggers the onboarded events.
        startMainActivity(null, true);
    }
}
