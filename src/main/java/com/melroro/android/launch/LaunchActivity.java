/*
 * Runs the launch and login screen: it gets its presenter from Dagger, shows LaunchFragment on
 * first creation, and serves as the presenter's view, turning login and onboarding outcomes into
 * navigation. The child fragment takes this same presenter when it attaches. Facebook lookup
 * results that reach onFacebookWaiterExists or onFacebookWaiterDoesntExists are passed on to that
 * fragment by TAG_FRAGMENT. Dialog dismissals and user-type choices also come back here, and each
 * one either starts the main screen or goes to the fragment.
 */
package com.melroro.android.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.referral.ReferralDialogFragment;
import com.melroro.android.suggestions.WaiterSuggestionsDialog;
import com.melroro.android.util.EventUtil;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;

import javax.inject.Inject;

import rx.Observable;

public class LaunchActivity extends BaseActivity implements LoginContract.View, LoginTypeFragment.OnUserTypeSelectionListener, ReferralDialogFragment.OnDismissListener, WaiterSuggestionsDialog.OnDialogDismissListener {

    /**
     * Set by inject(). onCreate uses it, and the fragment reads it through getPresenter(), so it
     * must be set before onCreate runs.
     */
    @Inject
    LoginContract.Presenter presenter;

    @BindView(R.id.layout_progress)
    View progressLayout;

    private Unbinder unbinder;

    @Override
    public void inject() {
        // Builds the login component from the application module and a LoginModule bound to this
        // view, then fills the @Inject fields.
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
        // Views are bound before the presenter restores its state. The Unbinder is kept so that
        // onDestroy can release the views.
        unbinder = ButterKnife.bind(this);
        presenter.onRestoreInstanceState(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // LaunchFragment, which keeps its instance, so it is not replaced by a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_login_fragment_container, new LaunchFragment(), LaunchFragment.TAG_FRAGMENT)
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
        // Asks the shared EventUtil to send its queued events whenever this screen leaves the
        // foreground.
        EventUtil.get().send();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void showProgress(boolean show) {
        // true maps to VISIBLE and false to GONE. The view is written only when its visibility
        // differs.
        int visibility = show ? View.VISIBLE : View.GONE;
        if (progressLayout.getVisibility() != visibility) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onLoggedInEmail() {
        showProgress(false);
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task, and finish()
        // drops this activity, so Back cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoggedInFacebook(boolean isFbNewUser, SessionUser sessionUser) {
        showProgress(false);
        // A new Facebook user goes to customer onboarding at position 1 with the session user.
        // Unlike the existing-user branch, this one does not finish the activity.
        if (isFbNewUser) {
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
        // After a failed email login, clears the password field of the email login fragment found
        // by its tag. Nothing happens if that fragment is not shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "login_email_fragment_tag");
        if (fragment != null && fragment instanceof LoginEmailFragment) {
            LoginEmailFragment frag = (LoginEmailFragment) fragment;
            frag.pwEditText.setText("");
        }
    }

    /**
     * Leaves the launch screen for good. Callers are existing Facebook users (null, false), the
     * suggestions dialog (null, true) and the referral dialog, which passes its waiter with true.
     */
    private void startMainActivity(Waiter waiter, boolean justOnboarded) {
        // Call events if just onboarded
        if (justOnboarded) {
            presenter.callOnboardedEvents();
        }

        Intent intent;
        if (null != waiter) {
            // With a waiter, opens a rate-waiter deep link that setPackage limits to this app. For
            // userId 42 the path ends in ratewaiter/42.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.melroro.android");
            Uri deepLink = Uri.parse("https://www.service.example/ratewaiter/" + waiter.userId);
            intent.setData(deepLink);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // Without a waiter, opens MainActivity directly and tells it through just_onboarded
            // whether onboarding has just finished.
            intent = new Intent(LaunchActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("just_onboarded", justOnboarded);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDismiss(Waiter waiter) {
        startMainActivity(waiter, true);
    }

    @Override
    public void getProfileImage(SessionUser user) {
        // Requests a 600x600 Facebook picture URL and passes it, together with the user, to the
        // presenter.
        new FacebookPicture.Builder()
                .setDimensions(600, 600)
                .getUrl(new FacebookPicture.PictureCallback() {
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
        // The Snackbar is anchored on progressLayout and searches upward from it for a parent to
        // show in.
        Snackbar.make(progressLayout, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onFacebookWaiterExists(String token) {
        // Hands the result to LaunchFragment, which continues with a Facebook login. This is
        // skipped if no fragment sits under TAG_FRAGMENT.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(LaunchFragment.TAG_FRAGMENT);
        if (fragment != null && fragment instanceof LaunchFragment) {
            ((LaunchFragment)fragment).onFacebookWaiterExists(token);
        }
    }

    @Override
    public void onFacebookWaiterDoesntExists(String accessToken) {
        // LaunchFragment stores this token and asks the user for an account type.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(LaunchFragment.TAG_FRAGMENT);
        if (fragment != null && fragment instanceof LaunchFragment) {
            ((LaunchFragment)fragment).onFacebookWaiterDoesntExists(accessToken);
        }
    }

    @Override
    public void resumeOnboarding(SessionUser sessionUser, int position, Bundle extra) {
        showProgress(false);
        Intent intent;
        // Staff users resume waiter onboarding. Any other user type resumes customer onboarding.
        if (sessionUser.userType.equals("staff")) {
            intent = new Intent(LaunchActivity.this, WaiterOnboardingActivity.class);
            // Position -2 asks for the tutorial instead of a page. resumeOnboarding(u, -2) puts
            // extra_show_tutorial and no onboarding_position.
            if (position != -2) {
                intent.putExtra("onboarding_position", position);
            } else {
                intent.putExtra("extra_show_tutorial", true);
            }
            intent.putExtra("finish_onboarding_user", sessionUser);
        }
        else {
            intent = new Intent(LaunchActivity.this, CustomerOnboardingActivity.class);
            intent.putExtra("onboarding_position", position);
            intent.putExtra("finish_onboarding_user", sessionUser);
        }
        // The bundle is merged last, so a key such as onboarding_position inside it replaces the
        // value set above.
        if (extra != null) {
            intent.putExtras(extra);
        }
        // The activity is not finished here, so it stays beneath the onboarding screen.
        startActivity(intent);
    }

    @Override
    public void resumeOnboarding(SessionUser sessionUser, int position) {
        resumeOnboarding(sessionUser, position, null);
    }

    @Override
    public LoginContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Observable getLifecycle() {
        return lifecycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuggestionDialogDismissed() {
        startMainActivity(null, true);
    }

    @Override
    public void onUserTypeSelected(String userType) {
        // The choice goes to LaunchFragment, which knows from its stored token whether the email
        // flow or the Facebook flow applies.
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentByTag(LaunchFragment.TAG_FRAGMENT);
        if (frag instanceof  LoginTypeFragment.OnUserTypeSelectionListener) {
            ((LoginTypeFragment.OnUserTypeSelectionListener)frag).onUserTypeSelected(userType);
        }
    }
}
