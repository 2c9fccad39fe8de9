/*
 * Runs a three-step customer sign-up (profile at 0, phone validation at 1, permissions at 2), one
 * step fragment at a time in a single container. The floating button and onAdvance pass the
 * current step to the presenter, and view methods from CustomerOnboardingContract.View such as
 * inflateFragment, showProgress and onboardingCompleted cover the rest of the flow. The position
 * field tracks the step and is saved under STATE_POSITION. getPosition instead reads the step from
 * the tag of the fragment now in the container. When the intent action is
 * ACTION_VALIDATE_PHONE_NUMBER, completion returns RESULT_OK to the caller instead of opening
 * MainActivity, and back never resets to the profile step.
 */
package com.melroro.android.onboarding.customer;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.FormChangedListener;
import com.melroro.android.contacts.SmsInviteFragment;
import com.melroro.android.di.CustomerOnboardingModule;
import com.melroro.android.di.components.DaggerCustomerOnboardingComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.launch.LoginEmailActivity;
import com.melroro.android.main.MainActivity;
import com.melroro.android.redeem.PromoCodeDialog;
import com.melroro.android.referral.ReferralDialogFragment;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;
import com.melroro.android.suggestions.WaiterSuggestionsDialog;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.State;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class CustomerOnboardingActivity extends BaseActivity implements FormChangedListener,
        SmsInviteFragment.OnDoneClickListener,
        CustomerOnboardingContract.View,
        PromoCodeDialog.OnPromoDialogDismissListener,
        ReferralDialogFragment.OnDismissListener, WaiterSuggestionsDialog.OnDialogDismissListener {

    /**
     * Intent extra holding a SessionUser; when present at onPostCreate the presenter is told to
     * finish onboarding with it.
     */
    public static final String FINISH_ONBOARDING_USER = "finish_onboarding_user";
    /**
     * Serves both as the intent extra for the starting step and as the saved-state key for
     * position.
     */
    public static final String STATE_POSITION = "onboarding_position";

    /**
     * Step indexes; getFragmentTag, getFragmentTitle, getPositionFragment and getPosition all
     * switch on these three values.
     */
    public static final int PAGES_SIZE = 3;
    public static final int POS_PROFILE = 0;
    public static final int POS_PHONE_VALIDATION = 1;
    public static final int POS_PERMISSIONS = 2;
    public static final String ACTION_VALIDATE_PHONE_NUMBER = "action_validate_phone_number";

    /**
     * Current step index, normally 0..2; onBackPressed decrements it and onPostCreate overwrites
     * it from the intent or saved state.
     */
    @State
    public int position = POS_PROFILE;

    @Inject
    public CustomerOnboardingContract.Presenter presenter;

    @BindView(R.id.customer_onboarding_toolbar)
    Toolbar toolbar;

    @BindView(R.id.customer_onboarding_signin_tv)
    TextView signinTextView;

    @BindView(R.id.customer_onboarding_fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.activity_customer_onboarding_fab)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.layout_progress)
    View progressLayout;

    /**
     * Request code for the waiter review screen; only REQUEST_RATE_WAITER is checked in
     * onActivityResult.
     */
    private static final int REQUEST_CONTACT_INVITES_CODE = 105;
    private static final int REQUEST_RATE_WAITER = 106;
    private Unbinder unbinder;

    /**
     * Enables the button only when the current form reports completion, and makes it visible if a
     * step had hidden it.
     */
    @Override
    public void onFormChanged(boolean isCompleted) {
        floatingActionButton.setEnabled(isCompleted);
        if (floatingActionButton.getVisibility() != View.VISIBLE) {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setButtonVisibility(boolean show) {
        if (!show)
            floatingActionButton.hide();
        else
            floatingActionButton.show();
    }

    /**
     * Same advance rule as the button click: nothing happens on the permissions step.
     */
    @Override
    public void onAdvance() {
        if (position != POS_PERMISSIONS) {
            presenter.onFormReady(getPosition());
        }
    }

    @Override
    public void inject() {
        DaggerCustomerOnboardingComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .customerOnboardingModule(new CustomerOnboardingModule(this))
                .build()
                .inject(this);
    }

    /**
     * The presenter is used before ButterKnife.bind, so it must already be injected by the time
     * this runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("CustomerOnboardingActivity onRestoreInstanceState");
        setContentView(R.layout.activity_customer_onboarding);

        if(savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }

        String action = getIntent().getAction();
        // A missing action counts as regular onboarding; only the validate-phone action switches
        // it off.
        presenter.setIsOnboarding(action == null || !action.equals(ACTION_VALIDATE_PHONE_NUMBER));

        unbinder = ButterKnife.bind(this);

        SpannableString spannableString = new SpannableString(
                "Already have an account? Sign in.");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), LoginEmailActivity.class);
                startActivity(intent);
            }
        };

        // Only "Sign in." (after the 25-character prefix) is clickable
        spannableString.setSpan(clickableSpan, 25, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without a LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        signinTextView.setMovementMethod(new LinkMovementMethod());
        signinTextView.setText(spannableString);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Listener setup and the first fragment are placed here, after onCreate has bound the views.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Timber.d("CustomerOnboardingActivity onPostCreate");

        final boolean isRecreating = savedInstanceState != null;

        floatingActionButton.setOnClickListener(v -> {
            if (position != POS_PERMISSIONS) {
                presenter.onFormReady(getPosition());
            }
        });

        // Starts disabled until the visible step calls onFormChanged(true).
        floatingActionButton.setEnabled(false);
        // Defaults to 0 (profile) when the intent carries no starting step.
        position = getIntent().getIntExtra(STATE_POSITION, 0);

        SessionUser sessionUser = getIntent().getParcelableExtra(FINISH_ONBOARDING_USER);
        if(sessionUser != null) {
            presenter.finishOnboarding(sessionUser);
        }

        // On recreation the fragment manager still holds the step fragments, so only the index is
        // restored; inflating again would stack a second copy of the step.
        if(isRecreating) {
            position = savedInstanceState.getInt(STATE_POSITION, 0);
        } else {
            inflateFragment(position);
        }
    }

    /**
     * Any result from the rating screen, including a cancel, counts as finished rating.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RATE_WAITER) {
            onRateComplete();
        }
    }

    /**
     * Opens MainActivity as a fresh task; FLAG_ACTIVITY_CLEAR_TASK removes this activity along
     * with the rest of the old task.
     */
    @Override
    public void onRateComplete() {
        // Passing true means the "contacts_skipped_permission" event is never added from this
        // path.
        sendOnboardingEvents(true);
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Flushes queued analytics events before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        EventUtil.get().send();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home arrow is handled as back, but the item still goes on to the superclass.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // On the phone step the fragment gets the first chance to consume back; if its
        // onBackPressed returns true, nothing else happens.
        if (position == POS_PHONE_VALIDATION) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
            if (fragment != null && fragment instanceof CustomerNumberValidationFragment) {
                CustomerNumberValidationFragment numberFragment = (CustomerNumberValidationFragment) fragment;
                if (numberFragment.onBackPressed()) {
                    return;
                }
            }
        }

        // True with two or more back-stack entries. Profile is never on the back stack, so on
        // permissions the count is 2: getPosition() gives 2, newPosition is 1, position drops to 1
        // and the entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() - 1 > 0) {
            final int newPosition = getPosition() - 1;

            // If the previous step would be profile, the activity closes instead of popping back
            // to it.
            if (newPosition == POS_PROFILE) {
                finish();
            } else {
                position -= 1;
                // popBackStack is asynchronous, so getPosition() below still sees the fragment
                // being popped. From permissions that gives 2 - 1 = 1, the phone title.
                getSupportFragmentManager().popBackStack();
                toolbar.setTitle(getFragmentTitle(getPosition() - 1));
            }
        } else {
            // With one entry (the phone step over the profile root) regular onboarding resets the
            // UI to the profile step before the superclass pops the entry. With zero entries, or
            // in validate-phone mode, the superclass handles back alone.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1
                    && !ACTION_VALIDATE_PHONE_NUMBER.equals(getIntent().getAction())) {
                position = POS_PROFILE;
                toolbar.setTitle(getFragmentTitle(POS_PROFILE));
                signinTextView.setVisibility(View.VISIBLE);
            }
            super.onBackPressed();
        }
    }

    /**
     * Position is written under STATE_POSITION, which onPostCreate reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Timber.d("CustomerOnboardingActivity onSaveInstanceState");
        outState.putInt(STATE_POSITION, position);
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the step from the tag of the fragment in the container rather than from the position
     * field. An unknown tag gives 0 and a fragment with no tag gives -1.
     */
    @Override
    public int getPosition() {
        int pos = POS_PROFILE;

        String tag = getSupportFragmentManager().findFragmentById(R.id.customer_onboarding_fragment_container).getTag();
        if (tag != null) {
            switch (tag) {
                case "tag_onboarding_customer_profile":
                    pos = POS_PROFILE;
                    break;
                case "tag_phone_number_validation_fragment":
                    pos = POS_PHONE_VALIDATION;
                    break;
                case "tag_permission_request_fragment":
                    pos = POS_PERMISSIONS;
                    break;
            }
            switch (pos) {
                case POS_PROFILE:
                    pos = 0;
                    break;
                case POS_PHONE_VALIDATION:
                    pos = 1;
                    break;
                case POS_PERMISSIONS:
                    pos = 2;
                    break;
            }
        } else {
            pos = -1;
        }

        return pos;
    }


    /**
     * Swaps the step fragment into the container under the tag that getPosition and the tag
     * lookups expect. An index outside 0..2 yields no fragment, so nothing is replaced; only the
     * title (profile fallback) and sign-in visibility change.
     */
    @Override
    public void inflateFragment(int position) {
        final BaseFragment fragment = getPositionFragment(position);
        String fragTag = getFragmentTag(position);
        toolbar.setTitle(getFragmentTitle(position));
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.customer_onboarding_fragment_container, fragment, fragTag);
            // Profile stays out of the back stack as the root, so back from the phone step pops to
            // it. Every later step adds one entry, which is what onBackPressed counts.
            if (position != POS_PROFILE) {
                ft.addToBackStack(fragment.getFragmentTag());
            }
            ft.commit();
        }

        // The sign-in link shows only on the profile step.
        if (position > 0) {
            signinTextView.setVisibility(View.GONE);
        } else {
            signinTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These tags must match the strings used in getPosition, onBackPressed, onSmsRequested and
     * onPhoneVerified; an unknown index falls back to the profile tag.
     */
    private String getFragmentTag(int position) {
        String tag;
        switch (position) {
            case POS_PROFILE:
                tag = "tag_onboarding_customer_profile";
                break;
            case POS_PHONE_VALIDATION:
                tag = "tag_phone_number_validation_fragment";
                break;
            case POS_PERMISSIONS:
                tag = "tag_permission_request_fragment";
                break;
            default:
                tag = "tag_onboarding_customer_profile";
        }
        return tag;
    }


    @Override
    public void showSnackBar(String msg) {
        // Views are null after unbind in onDestroy, so late calls are ignored instead of failing.
        if (floatingActionButton != null) {
            Snackbar.make(floatingActionButton, msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showProgress(boolean progress) {
        int visibility = progress ? View.VISIBLE : View.GONE;
        if (progressLayout != null) {
            progressLayout.setVisibility(visibility);
        }
    }

    /**
     * Finds the phone step by its tag and passes the event on; the phone validation fragment must
     * be in the manager when this is called.
     */
    @Override
    public void onSmsRequested() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
        ((CustomerNumberValidationFragment) fragment).onSmsRequested();
    }

    @Override
    public void onPhoneVerified() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
        ((CustomerNumberValidationFragment) fragment).onPhoneVerified();
    }


    /**
     * Finishing the SMS invite screen completes onboarding with no referral waiter.
     */
    @Override
    public void onDoneClicked() {
        onboardingCompleted(null);
    }

    /**
     * With no waiter the rating screen is skipped and completion runs at once.
     */
    @Override
    public void rateWaiter(Waiter waiter) {
        if(waiter != null) {
            Intent intent = WaiterReviewFragment.getIntent(getContext(), WaiterReviewFragment.Position.RATE, waiter, true);
            startActivityForResult(intent, REQUEST_RATE_WAITER);
        } else {
            onRateComplete();
        }
    }

    /**
     * Hides the keyboard before leaving so it does not stay up over the next screen.
     */
    @Override
    public void onboardingCompleted(Waiter referralWaiter) {
        SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);

        Intent ogIntent = getIntent();
        String action = ogIntent.getAction();
        // In validate-phone mode the caller only needs RESULT_OK; no new screen is opened.
        if(action != null && action.equals(ACTION_VALIDATE_PHONE_NUMBER)) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (toolbar != null) {
                SoftKeyboardUtil.hideSoftKeyboardInput(toolbar);
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Tells MainActivity that this user has just finished onboarding.
            intent.putExtra("just_onboarded", true);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Shows the prompt after 700 ms. The delayed check skips it if the activity is being recreated
     * or its views were already unbound.
     */
    @Override
    public void showPromoCodeDialog() {
        if (floatingActionButton != null) {
            floatingActionButton.postDelayed(() -> {
                if (!isChangingConfigurations() && floatingActionButton != null) {
                    createPromoCodeDialog();
                }
            }, 700);
        }
    }


    /**
     * Asks whether the user has a gift code and logs the viewed event plus the answer, tagged with
     * the device id. Yes opens PromoCodeDialog, whose dismissal comes back through
     * onPromoDialogDismissed. No ends the referral step with no waiter.
     */
    private void createPromoCodeDialog() {
        String deviceId = RegistrationIntentService.getDeviceId(getContext());
        final EventUtil eventUtil = EventUtil.get();
        new MelroRoAlertDialog.Builder(getContext())
                .setTitle(R.string.welcome)
                .setMessage(R.string.msg_promo_code_question)
                .setPositiveButton(R.string.btn_yes, dialog -> {
                    dialog.dismiss();
                    eventUtil.add(new EventApi.Event("gift_code_yes", "signup_flow", deviceId));
                    eventUtil.send();
                    PromoCodeDialog.show(getSupportFragmentManager());
                })
                .setNegativeButton(R.string.btn_no, dialog -> {
                    eventUtil.add(new EventApi.Event("gift_code_no", "signup_flow", deviceId));
                    eventUtil.send();
                    dialog.dismiss();
                    presenter.onReferralStepCompleted(null);
                })
                .show(getSupportFragmentManager());

        eventUtil.add(new EventApi.Event("gift_code_chooser_viewed", "signup_flow", deviceId));
        eventUtil.send();
    }

    /**
     * Same final route as regular onboardingCompleted: a fresh MainActivity task marked as just
     * onboarded.
     */
    @Override
    public void onSuggestionDialogDismissed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("just_onboarded", true);
        startActivity(intent);
        finish();
    }

    /**
     * Also sets button visibility per step: hidden on phone validation, shown on permissions,
     * unchanged on profile. Any other index returns null.
     */
    private
    @Nullable
    BaseFragment getPositionFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case POS_PROFILE:
                fragment = OnboardingCustomerProfileFragment.newInstance();
                break;
            case POS_PHONE_VALIDATION:
                floatingActionButton.setVisibility(View.GONE);
                fragment = CustomerNumberValidationFragment.newInstance();
                break;
            case POS_PERMISSIONS:
                floatingActionButton.setVisibility(View.VISIBLE);
                fragment = CustomerPermissionRequestFragment.newInstance();
                break;
        }
        return fragment;
    }

    /**
     * Unknown indexes, such as -1 from getPosition, get the profile title.
     */
    private String getFragmentTitle(int position) {
        String title;
        switch (position) {
            case POS_PROFILE:
                title = getString(R.string.title_customer_onboarding_profile);
                break;
            case POS_PHONE_VALIDATION:
                title = getString(R.string.title_customer_onboarding_phone);
                break;
            case POS_PERMISSIONS:
                title = getString(R.string.title_customer_onboarding_permission);
                break;
            default:
                title = getString(R.string.title_customer_onboarding_profile);
                break;
        }
        return title;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Exposes the activity's RxLifecycle event stream.
     */
    @Override
    public Observable<ActivityEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Referral and promo dialogs both end the referral step through the presenter with the waiter
     * they returned.
     */
    @Override
    public void onDismiss(Waiter waiter) {
        presenter.onReferralStepCompleted(waiter);
    }

    @Override
    public void onPromoDialogDismissed(Waiter waiter) {
        presenter.onReferralStepCompleted(waiter);
    }

    /**
     * Does nothing without location permission or when GPS has no cached fix; otherwise both
     * coordinates are set on the presenter before it is asked to update the referral location.
     */
    @Override
    public void fetchUserLocation() {
        if (PermissionUtils.Location.checkPermissionGranted(getContext())) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                presenter.setReferralLongitude(location.getLongitude());
                presenter.setReferralLatitude(location.getLatitude());
                presenter.updateUserReferralLocation();
            }
        }
    }

    /**
     * Adds "contacts_skipped_permission" only when false is passed, and
     * "viewed_permissions_screen" only on API levels below 23. It then sends the queued events and
     * logs the registration event.
     */
    private void sendOnboardingEvents(boolean isPermRequestShown) {
        String deviceId = RegistrationIntentService.getDeviceId(getContext());

        EventUtil eventUtil = EventUtil.get();
        if (!isPermRequestShown) {
            eventUtil.add(new EventApi.Event("contacts_skipped_permission", "signup_flow", deviceId));
        }
        if (Build.VERSION.SDK_INT < 23) {
            eventUtil.add(new EventApi.Event("viewed_permissions_screen", "signup_flow", deviceId));
        }
        eventUtil.send();
        sendFacebookEvent();
    }

    /**
     * The registration method is "Facebook" when a Facebook access token is present and "email"
     * otherwise; flush sends the logged event right away.
     */
    private void sendFacebookEvent() {
        boolean isFacebook = AccessToken.getCurrentAccessToken() != null;

        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, isFacebook ? "Facebook" : "email");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);

        logger.flush();
    }

}
