/*
 * Runs a waiter sign-up flow by swapping fragments in one container: profile, permissions, phone
 * verification, cards, tutorial and invite. The toolbar title and page indicator follow whichever
 * page is shown. An injected presenter owns the flow logic and calls back through the View methods
 * here, such as inflateFragment, onShowTutorial and onboardingCompleted. The current position is
 * never stored; getPosition reads it from the tag of the fragment in the container, so the tags
 * given out by getFragmentTag must match its cases. onCreate restores saved flags and presenter
 * state before views are bound, and onPostCreate then picks the first screen from the launching
 * intent. Screen changes delayed by 300 ms are posted on the floating button and cancelled in
 * onPause and onDestroy.
 */
package com.melroro.android.onboarding.waiter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.availability.AvailabilityFragment;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.FormChangedListener;
import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.di.WaiterOnboardingModule;
import com.melroro.android.di.components.DaggerWaiterOnboardingComponent;
import com.melroro.android.facebook.FacebookLogin;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.launch.LoginEmailActivity;
import com.melroro.android.main.MainActivity;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.tutorial.WaiterTutorialFragment;
import com.melroro.android.ui.widgets.PageIndicatorView;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class WaiterOnboardingActivity extends BaseActivity implements
        FormChangedListener,
        InviteAllFragment.OnDoneClickListener,
        WaiterOnboardingContract.View,
        RestaurantPairingDialog.RestaurantSelectionListener,
        WaiterTutorialFragment.OnTutorialEndListner {

    public static final String EXTRA_AUTO_FILL = "extra_fb_auto_fill";
    public static final String EXTRA_SHOW_PAIRING = "extra_show_pairing";

    /**
     * The three indicator pages are 0 to 2, counted by PAGES_SIZE. The tutorial and cards screens
     * have negative positions outside that range. getPosition returns -1, the cards value,
     * whenever no tagged fragment is present.
     */
    public static final int POS_TUTORIAL = -2;
    public static final int POS_CARDS_FRAGMENT = -1;
    public static final int POS_PROFILE_FRAGMENT = 0;
    public static final int POS_PERMS_FRAGMENT = 1;
    public static final int POS_PHONE_FRAGMENT = 2;
    public static final int PAGES_SIZE = 3;
    /**
     * Intent extra carrying a SessionUser. On a first launch, onPostCreate passes it to
     * presenter.finishOnboarding and then chooses either the tutorial or a page.
     */
    public static final String FINISH_ONBOARDING_USER = "finish_onboarding_user";
    private static final int REQUEST_CODE_TUTORIAL = 101;
    private static final int REQUEST_CODE_INVITE_ALL = 102;
    public static final String RESULT_DATA_SHOW_MY_EARNINGS = "extra_show_my_earnings";
    public static final String EXTRA_SHOW_TUTORIAL = "extra_show_tutorial";
    /**
     * Intent extra giving the starting page. When it is absent, position 0 (the profile page) is
     * used.
     */
    public static final String STATE_POSITION = "onboarding_position";

    @Inject WaiterOnboardingContract.Presenter presenter;
    private Unbinder unbinder;
    FacebookLogin facebookLogin;

    @BindView(R.id.activity_waiter_onboarding_fab) FloatingActionButton floatingActionButton;
    @BindView(R.id.waiter_onboarding_fragment_container) FrameLayout fragmentContainer;
    @BindView(R.id.waiter_onboarding_toolbar) Toolbar toolbar;
    @BindView(R.id.layout_progress) View progressLayout;
    @BindView(R.id.activity_waiter_onboarding_indicator_view) PageIndicatorView indicatorView;
    /**
     * The floating button is the "advance" control. It starts disabled in onPostCreate, and a
     * fragment's completeness report enables it. The first report also makes it visible, because
     * some pages hide it.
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
        if (!show) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
    }

    @Override
    public void onAdvance() {
        if (getPosition() != POS_PHONE_FRAGMENT) {
            presenter.onFormReady(getPosition());
        }
    }

    @Override
    public void inject() {
        DaggerWaiterOnboardingComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterOnboardingModule(new WaiterOnboardingModule(this))
                .build().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icepick restores both flags before the layout is set, so the hideToolbarPageIndicator
        // check below sees the saved value.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        Timber.d("CustomerOnboardingActivity onRestoreInstanceState");
        setContentView(R.layout.activity_waiter_onboarding);
        // The presenter reads its own state from the same bundle, which is null on a first launch.
        presenter.onRestoreInstanceState(savedInstanceState);
        // The @BindView fields stay null until this bind, which must follow setContentView.
        unbinder = ButterKnife.bind(this);

        // Tutorial mode was active before recreation. The tutorial fills the screen, so the
        // toolbar, indicator and button stay hidden.
        if (hideToolbarPageIndicator) {
            toolbar.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Timber.d("CustomerOnboardingActivity onPostCreate");
        final boolean isRecreating = savedInstanceState != null;

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        floatingActionButton.setOnClickListener(v -> {
            presenter.onFormReady(getPosition());
            SoftKeyboardUtil.hideSoftKeyboardInput(v);
        });
        // The button stays disabled until some fragment reports a complete form through
        // onFormChanged.
        floatingActionButton.setEnabled(false);

        // pageAdapter is a plain field and is not kept in the bundle. It is built and attached
        // here whenever it is missing.
        if (savedInstanceState == null || pageAdapter == null) {
            pageAdapter = new OnboardingPageAdapter(getContext());
            indicatorView.setPageIndicatorAdapter(pageAdapter);
            // Lets the clickable "Sign in." span in the profile page description react to taps.
            indicatorView.setMovementMethod(new LinkMovementMethod());
        }

        Intent intent = getIntent();
        boolean showTutorial = intent.hasExtra(EXTRA_SHOW_TUTORIAL);
        SessionUser finishSessionUser = intent.getParcelableExtra(FINISH_ONBOARDING_USER);

        // The finishing path runs only on a first creation. On recreation the presenter already
        // restored its state from the bundle.
        if (finishSessionUser != null && !isRecreating) {
            presenter.finishOnboarding(finishSessionUser);
            if (showTutorial) {
                onShowTutorial();
            } else {
                int position = intent.getIntExtra(STATE_POSITION, 0);
                pageAdapter.setCurrentPage(position);
                if (intent.hasExtra(EXTRA_SHOW_PAIRING) && intent.getBooleanExtra(EXTRA_SHOW_PAIRING, false)) {
                    showRestaurantPairing();
                }
            }
        }

        // When the tutorial is requested, the delayed tutorial task places its fragment, so no
        // page is inflated here.
        if (!showTutorial) {
            if (!isRecreating) {
                int position = intent.getIntExtra(STATE_POSITION, 0);
                inflateFragment(position);
            } else {
                // On recreation the fragment manager has already restored the fragment, so only
                // the surrounding views are synced. A negative position (cards, or no tagged
                // fragment) hides the toolbar, indicator and button. A position of 0 or more only
                // moves the indicator.
                int position = getPosition();
                if (position < 0) {
                    toolbar.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    if (pageAdapter != null) {
                        pageAdapter.setCurrentPage(position);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed screen changes, so they cannot touch views after unbind. The
        // null check covers the case where binding never happened.
        if (floatingActionButton != null) {
            floatingActionButton.removeCallbacks(showTutorialTask);
            floatingActionButton.removeCallbacks(showPhoneTask);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A tutorial switch still pending is done now, before any state is saved; a finishing
        // screen drops it.
        if (showTutorialTask != null) {
            floatingActionButton.removeCallbacks(showTutorialTask);
            if (!isFinishing()) {
                showTutorialTask.run();
            }
        }
        EventUtil.get().send();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The toolbar home button goes through the same back logic, and the item is still
            // passed on to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        int position = getPosition();
        switch (position) {
            // On the cards page (or with no tagged fragment), back only asks whether to leave
            // onboarding.
            case -1:
                showBackDialog();
                break;
            case POS_PHONE_FRAGMENT:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
                if (fragment != null) {
                    // The phone fragment gets the first chance to handle back, for example to step
                    // within its own screens.
                    PhoneNumberValidationFragment numberFragment = (PhoneNumberValidationFragment) fragment;
                    if (numberFragment.onBackPressed()) {
                        break;
                    }
                }
                // falls through when the phone fragment doesn't consume the back press
            default:
                // Popping needs at least three back stack entries. With 3 entries, 3-1=2 > 1, so
                // the top entry is popped and position 2 becomes 1 for the title and indicator.
                // With 2 entries, 2-1=1 is not greater than 1, so the exit dialog appears instead.
                // The phone page never adds an entry.
                if ((getSupportFragmentManager().getBackStackEntryCount()-1) > 1) {
                    getSupportFragmentManager().popBackStack();
                    int newPosition = position-1;
                    toolbar.setTitle(getFragmentTitle(newPosition));
                    pageAdapter.setCurrentPage(newPosition);
                } else {
                    if (floatingActionButton != null) {
                        SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);
                    }
                    showBackDialog();
                }
                break;
        }
    }

    /**
     * OK finishes the whole activity, abandoning onboarding. Cancel only dismisses the dialog.
     */
    public void showBackDialog() {

        new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setCancelable(true)
                .setMessage(R.string.alert_onboarding_back)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setNegativeButton(R.string.btn_cancel,
                (dialog, which) -> dialog.dismiss()
        ).show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The order matters: Icepick writes the two flags, then the presenter adds its state, and
        // finally the superclass saves the fragments. onCreate reads them back in the same order.
        Icepick.saveInstanceState(this, outState);
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getPosition() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.waiter_onboarding_fragment_container);
        if (fragment != null) {
            String tag = fragment.getTag();
            if (tag != null) {
                switch (tag) {
                    case "tag_cards_order_fragment":
                        return POS_CARDS_FRAGMENT;
                    case "tag_permission_request_fragment":
                        return POS_PERMS_FRAGMENT;
                    case "tag_phone_number_validation_fragment":
                        return POS_PHONE_FRAGMENT;
                    case "tag_onboarding_waiter_profile":
                    default:
                        // any other tagged fragment counts as the profile page
                        return POS_PROFILE_FRAGMENT;
                }
            }
        }
        return -1;
    }

    @Override
    public void setRestaurant(Restaurant restaurant) {
        WaiterCardsOrderFragment fragment = (WaiterCardsOrderFragment) getSupportFragmentManager().findFragmentByTag("tag_cards_order_fragment");
    }

    @Override
    public void showRestaurantPairing() {
        RestaurantPairingDialog.newInstance(false).show(getSupportFragmentManager(), "rest_picker_tag");
        String uuid = RegistrationIntentService.getDeviceId(getContext());
        EventUtil eventUtil = EventUtil.get();
        EventApi.Event paired = new EventApi.Event("viewed_restaurant_pairing", "signup_flow", uuid);
        eventUtil.add(paired);
        eventUtil.send();
    }

    /**
     * Set by onDoneClicked and read by onboardingCompleted to pick the destination. The generated
     * Icepick injector saves and restores it along with hideToolbarPageIndicator.
     */
    boolean showMyEarnings;

    @Override
    public void inflateFragment(int position) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(floatingActionButton.getWindowToken(), 0);
        pageAdapter.setCurrentPage(position);
        final BaseFragment fragment = getPositionFragment(position);
        String tag = getFragmentTag(position);
        toolbar.setTitle(getFragmentTitle(position));
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.waiter_onboarding_fragment_container, fragment, tag);

            // Only the cards, profile and permissions pages get back stack entries, so the phone
            // page replaces its predecessor without one. Each entry is named by the fragment's own
            // tag.
            if (position <= POS_PERMS_FRAGMENT) {
                fragmentTransaction.addToBackStack(fragment.getFragmentTag());
            }
            fragmentTransaction.commit();
        }
    }

    private String getFragmentTag(int position) {
        // These tags must stay in step with the cases in getPosition, or the position read back is
        // wrong.
        String tag;
        switch (position) {
            case POS_CARDS_FRAGMENT:
                tag = "tag_cards_order_fragment";
                break;
            case POS_PROFILE_FRAGMENT:
                tag = "tag_onboarding_waiter_profile";
                break;
            case POS_PERMS_FRAGMENT:
                tag = "tag_permission_request_fragment";
                break;
            case POS_PHONE_FRAGMENT:
                tag = "tag_phone_number_validation_fragment";
                break;
            default:
                tag = "tag_onboarding_customer_profile";
                break;
        }
        return tag;
    }

    @Override
    public void showSnackBar(String msg) {
        Snackbar
                .make(floatingActionButton, msg, Snackbar.LENGTH_LONG)
                .show();
    }

    @State boolean hideToolbarPageIndicator;

    /**
     * Delayed tasks posted on the button's handler are kept here so that onPause and onDestroy can
     * cancel them. The tutorial task clears this field when it runs, so a non-null value means it
     * is still pending.
     */
    private Runnable showTutorialTask;
    private Runnable showPhoneTask;

    @Override
    public void showProgress(boolean progress) {
        progressLayout.setVisibility(progress ? View.VISIBLE : View.GONE);
        fragmentContainer.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
        indicatorView.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
        toolbar.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
        floatingActionButton.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onSmsRequested() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
        PhoneNumberValidationFragment phoneFragment = (PhoneNumberValidationFragment) fragment;
        phoneFragment.onSmsRequested();
    }

    @Override
    public void onPhoneVerified() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_phone_number_validation_fragment");
        PhoneNumberValidationFragment phoneFragment = (PhoneNumberValidationFragment) fragment;
        phoneFragment.onPhoneVerified();
    }

    @Override
    public void onShowTutorial() {
        SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);

        if (floatingActionButton != null) {
            SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);
        }
        // Nothing is posted once the activity is finishing. The task waits 300 ms before swapping
        // in the tutorial.
        if (floatingActionButton != null && !isFinishing()) {
            showTutorialTask = () -> {
                showTutorialTask = null;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.waiter_onboarding_fragment_container, new WaiterTutorialFragment(), "tutorial_fragment_tag")
                        .commit();
                // showProgress(false) makes the toolbar, indicator and button visible, so the flag
                // is set and the chrome is hidden only after it.
                showProgress(false);
                hideToolbarPageIndicator = true;
                toolbar.setVisibility(View.GONE);
                indicatorView.setVisibility(View.GONE);
                floatingActionButton.setVisibility(View.GONE);
            };
            floatingActionButton.postDelayed(showTutorialTask, 300);
        }
    }

    @Override
    public void onShowInviteAllBonus() {
        toolbar.setTitle(R.string.title_invite);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.waiter_onboarding_fragment_container, new InviteAllFragment(), "invite_fragment_tag")
                .commit();
    }

    @Override
    public void onboardingCompleted() {
        SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);

        Intent intent;

        // The default destination is the main screen. The earnings choice sends a VIEW intent for
        // a fixed URI instead, limited to the package named there.
        if (!showMyEarnings) {
            intent = new Intent(getContext(), MainActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.melroro.android");
            Uri uri = Uri.parse("https://www.servicehub.example/viewearnings");
            intent.setData(uri);
        }
        // Clearing the task and starting a new one removes onboarding from the back stack, so back
        // cannot return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void addOnboardingEvents() {
        String uuid = RegistrationIntentService.getDeviceId(getContext());
        EventUtil eventUtil = EventUtil.get();
        // Below API 23, a viewed_permissions_screen event is queued too. In every case
        // onboard_completed is queued, both are sent together, and the registration is then
        // reported to the Facebook SDK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            EventApi.Event viewedPerms = new EventApi.Event("viewed_permissions_screen", "signup_flow", uuid);
            eventUtil.add(viewedPerms);
        }
        EventApi.Event onboardEvent = new EventApi.Event("onboard_completed", "signup_flow", uuid);
        eventUtil.add(onboardEvent);
        eventUtil.send();
        sendFacebookEvent();
    }

    private void sendFacebookEvent() {
        boolean isFacebook = presenter.isFacebookAutoFill();
        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
        Bundle bundle = new Bundle();
        // The registration method is "Facebook" when the presenter reports auto-fill, otherwise
        // "email". flush sends the event now rather than with a later batch.
        bundle.putString("fb_registration_method", isFacebook?"Facebook":"email");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);
        logger.flush();
    }

    @Override
    public void promptSchedule() {
        SoftKeyboardUtil.hideSoftKeyboardInput(floatingActionButton);
        AvailabilityFragment.show(getSupportFragmentManager());
    }

    /**
     * Feeds the indicator a fixed count of three pages and a description for each position. The
     * context it holds starts the login screen from the clickable span.
     */
    public static class OnboardingPageAdapter extends PageIndicatorView.PageIndicatorAdapter {


        Context context;

        public OnboardingPageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getTotalPages() {
            return PAGES_SIZE;
        }

        @Override
        public CharSequence getPageDescription(int position) {
            CharSequence text = "";
            switch (position) {
                case POS_PHONE_FRAGMENT:
                    text = "Enter your phone number so you can receive table request notifications via SMS.";
                    break;
                case POS_PERMS_FRAGMENT:
                    text = "Tap the circles below to give us two permissions that are required to activate your account.";
                    break;
                case POS_PROFILE_FRAGMENT:
                    String string = "Already have an account? Sign in.";
                    text = new SpannableString(string);
                    // The span runs from index 25 to the end, index 33. "Already have an account?
                    // " is 25 characters long, so only "Sign in." is clickable.
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, LoginEmailActivity.class);
                            context.startActivity(intent);
                        }
                    };
                    ((SpannableString) text).setSpan(span, 25, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case POS_CARDS_FRAGMENT:
                    text = "Promote your ServiceHub profile by placing  business cards in checks.";
                    break;
            }
            return text;
        }
    }

    private BaseFragment getPositionFragment(int position) {
        // A new fragment is created on each call. As a side effect, the permissions page shows the
        // button and the phone page hides it, while the other pages leave it unchanged. Any other
        // position returns null.
        BaseFragment fragment = null;
        switch (position) {
            case POS_PROFILE_FRAGMENT:
                fragment = OnboardingWaiterProfileFragment.newInstance();
                break;
            case POS_PERMS_FRAGMENT:
                floatingActionButton.setVisibility(View.VISIBLE);
                fragment = PermissionRequestFragment.newInstance();
                break;
            case POS_PHONE_FRAGMENT:
                floatingActionButton.setVisibility(View.GONE);
                fragment = PhoneNumberValidationFragment.newInstance();
                break;
            case POS_CARDS_FRAGMENT:
                fragment = WaiterCardsOrderFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Observable<ActivityEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Created in onPostCreate. inflateFragment and onBackPressed use it without a null check, so
     * they rely on that having run.
     */
    OnboardingPageAdapter pageAdapter;

    @Override
    public void onRestaurantPaired(Restaurant restaurant) {
        presenter.onRestaurantSet(restaurant);
        presenter.showSchedulePhonePerms();
        EventUtil.get()
                .add(new EventApi.Event("establishment_paired", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
        EventUtil.get().send();
    }

    @Override
    public void onShowPhoneFragment() {
        // Inflating the phone page already hides the button. 300 ms later progress is cleared, and
        // the button is hidden again because showProgress(false) makes it visible.
        inflateFragment(POS_PHONE_FRAGMENT);
        if (floatingActionButton != null && !isFinishing()) {
            showPhoneTask = new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                    floatingActionButton.setVisibility(View.GONE);
                }
            };
            floatingActionButton.postDelayed(showPhoneTask, 300);
        }
    }

    private String getFragmentTitle(int position) {
        // Any position without a case, including -2, falls back to the profile title.
        String title = "";
        switch (position) {
            case POS_PROFILE_FRAGMENT:
                title = getString(R.string.title_waiter_onboarding_profile);
                break;
            case POS_PERMS_FRAGMENT:
                title = getString(R.string.title_waiter_onboarding_permission);
                break;
            case POS_PHONE_FRAGMENT:
                title = getString(R.string.title_waiter_onboarding_phone);
                break;
            case POS_CARDS_FRAGMENT:
                title = getString(R.string.title_waiter_onboarding_cards);
                break;
            default:
                title = getString(R.string.title_waiter_onboarding_profile);
                break;
        }

        return title;
    }

    @Override
    public void onTutorialEnded() {
        presenter.onTutorialFinished();
    }

    @Override
    public void onDoneClicked(boolean showMyEarnings) {
        // The choice is stored before the presenter is notified. If onboardingCompleted is reached
        // from that call, it reads the new value.
        this.showMyEarnings = showMyEarnings;
        presenter.onInviteAllFinished();
    }
}
