/*
 * Shows the login choices, email or Facebook, and drives both flows with the presenter it borrows
 * from the host activity on attach. A Facebook login goes from logIn through onSuccess and a
 * profile request to presenter.checkFacebookUsersExist, after which the host calls
 * onFacebookWaiterExists or onFacebookWaiterDoesntExists. fbAccessToken is the state that
 * separates the flows: the email button clears it, an unknown Facebook user sets it, and
 * onUserTypeSelected branches on it once LoginTypeFragment reports a choice. The instance is
 * retained across configuration changes, and fbAccessToken is saved with the instance state.
 */
package com.melroro.android.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.OnBackPressedListener;
import com.melroro.android.facebook.FacebookLogin;
import com.melroro.android.facebook.FacebookMeRequest;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;

import icepick.State;

import org.json.JSONObject;

import timber.log.Timber;

public class LaunchFragment extends BaseFragment implements FacebookCallback<LoginResult>
        , OnBackPressedListener, LoginTypeFragment.OnUserTypeSelectionListener {

    /**
     * Created in onCreateView with this fragment as its callback. onActivityResult forwards to it,
     * so it must exist before any Facebook result arrives.
     */
    FacebookLogin facebookLogin;

    /**
     * Borrowed from the host in onAttach rather than injected, because inject() is empty.
     */
    LoginContract.Presenter presenter;

    public static final String TAG_FRAGMENT = "login_fragment_tag";

    public static final String ARG_USER_TYPE = "arg_user_type";

    @BindView(R.id.dialog_login_user_type_root)
    View sheetView;

    private BottomSheetBehavior sheetBehavior;

    @State
    String fbAccessToken;

    private Unbinder unbinder;

    public static LaunchFragment newInstance(String userType) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_TYPE, userType);
        LaunchFragment fragment = new LaunchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement LoginContract.View, or this cast throws ClassCastException.
        presenter = ((LoginContract.View)context).getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The presenter restores its state from this bundle. The call is skipped while no
        // presenter is set.
        if (presenter != null)
            presenter.onRestoreInstanceState(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        facebookLogin = new FacebookLogin(this);
        unbinder = ButterKnife.bind(this, v);
        // Keeps this instance across configuration changes, so fields such as fbAccessToken
        // survive rotation.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user-type sheet is driven by a BottomSheetBehavior that may be hidden entirely.
        sheetBehavior = BottomSheetBehavior.from(sheetView);
        sheetBehavior.setHideable(true);
        if ("release".equals("debug")) {
            setDebugEnvironmentButton();
        }
    }

    /**
     * Adds a button labelled DEV or PROD that shows which API base URL is stored. An unset
     * preference counts as the dev URL. A click stores the other URL and restarts the process into
     * MainActivity so the new base URL is read on start.
     */
    private void setDebugEnvironmentButton() {
        int margin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.TOP | Gravity.END;
        params.setMargins(0, margin, margin, 0);

        Button envButton = new Button(new ContextThemeWrapper(
                getActivity(),
                R.style.AppTheme_Button_Gold_Solid)
        );
        envButton.setBackgroundResource(R.drawable.btn_gold_solid);
        ConstraintLayout container = ButterKnife.findById(getActivity(), R.id.fragment_login_fl);
        container.addView(envButton, params);

        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("shared_preferences_base_url", Context.MODE_PRIVATE);
        boolean isDev = sharedPreferences.getString("pref_base_url",
                "https://devapi.service.example:8008")
                .contains("//devapi.");
        envButton.setText(isDev ? "DEV" : "PROD");
        envButton.setOnClickListener(view -> {
            String s = isDev
                    ? "https://api.service.example"
                    : "https://devapi.service.example:8008";
            sharedPreferences.edit().putString("pref_base_url", s).apply();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            ProcessPhoenix.triggerRebirth(getActivity(), intent);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logs out any Facebook session left from earlier, so each Facebook login here starts
        // without a signed-in token.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("Facebook onActivityResult called");
        // Facebook SDK results arrive as an activity result and must reach facebookLogin to end in
        // onSuccess, onCancel or onError.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // Back first closes a visible sheet and returns true. Otherwise it returns false and
        // leaves Back to the caller.
        if (sheetView.getVisibility() == View.VISIBLE) {
            sheetView.setVisibility(View.GONE);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the presenter write its state into the same bundle before the base class saves the
        // rest.
        if (presenter != null)
            presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.login_email_btn)
    public void onEmailClicked() {
        // Clearing the token makes the later user-type choice follow email signup instead of
        // Facebook.
        fbAccessToken = null;
        sendLoginEmailTappedEvent(RegistrationIntentService
                .getDeviceId(getMelroRoApplication()));
        LoginTypeFragment typeFragment = new LoginTypeFragment();
        // LoginTypeFragment is added without a container. commitAllowingStateLoss avoids an
        // exception if the state is already saved, but then this transaction is lost on restore.
        getChildFragmentManager().beginTransaction()
                .add(typeFragment, "login_type_fragment_tag")
                .commitAllowingStateLoss();
    }

    /**
     * Each email signup path logs a signup-view event with the device id, then opens the matching
     * onboarding screen without extras.
     */
    private void waiterEmailSelected(String deviceId) {
        sendWaiterEmailSignupViewedEvent(deviceId);
        startWaiterOnboarding();
    }

    private void guestEmailSelected(String deviceId) {
        sendGuestEmailSignupViewedEvent(deviceId);
        startCustomerOnboarding();
    }

    private void startWaiterOnboarding() {
        Intent intent = new Intent(getActivity(), WaiterOnboardingActivity.class);
        startActivity(intent);
    }

    private void startCustomerOnboarding() {
        Intent intent = new Intent(getActivity(), CustomerOnboardingActivity.class);
        startActivity(intent);
    }

    /**
     * Each event helper adds one signup_flow event carrying the device id and sends it at once.
     */
    private void sendWaiterEmailSignupViewedEvent(String deviceId) {
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("waiteremailsignup_viewed",
                "signup_flow", deviceId));
        eventUtil.send();
    }

    private void sendGuestEmailSignupViewedEvent(String deviceId) {
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("guestemailsignup_viewed",
                "signup_flow", deviceId));
        eventUtil.send();
    }

    private void sendLoginEmailTappedEvent(String deviceId) {
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("login_email_button_tapped",
                "signup_flow", deviceId));
        eventUtil.send();
    }

    private void sendCreatePickerCancelledEvent(String deviceId) {
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("cancelled_create",
                "signup_flow", deviceId));
        eventUtil.send();
    }

    @OnClick(R.id.login_fb_btn)
    public void onFacebookClicked() {
        sendFacebookTappedEvent();
        facebookLogin.logIn(this);
    }

    private void sendFacebookTappedEvent() {
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("FB_button_tapped",
                "signup_flow", RegistrationIntentService
                .getDeviceId(getContext())));
        eventUtil.send();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // After Facebook login, fetches the user's profile. Inside the callback the current
        // AccessToken is read again, and a missing token shows a generic error instead.
        FacebookMeRequest meRequest = new FacebookMeRequest();
        meRequest.executeMeRequest(new FacebookMeRequest.MeRequestCallback() {
            @Override
            public void onSuccess(JSONObject response, GraphResponse graphResponse) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (null == accessToken) {
                    Snackbar.make(sheetView, R.string.msg_generic_error, Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    String token = accessToken.getToken();
                    String firstName = response.optString("first_name", "");
                    String lastName = response.optString("last_name", "");
                    String fbId = response.optString("id", "");
                    // Missing profile fields default to empty strings, and gender defaults to
                    // Male.
                    String gender = response.optString("gender", "Male");
                    String email = response.optString("email", "");
                    // First asks the presenter whether a user exists for this Facebook id and
                    // token, then stores name and gender in the presenter.
                    presenter.checkFacebookUsersExist(response.optString("id", ""), token);
                    presenter.setFacebookProfileInfo(firstName, lastName, gender);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Timber.e(e, e.getMessage());
            }
        });
    }

    @Override
    public void onCancel() {
        Timber.e("Facebook Login Canceled");
    }

    @Override
    public void onError(FacebookException error) {
        Timber.e(error, error.getMessage());
    }

    public void onFacebookWaiterExists(String token) {
        presenter.onLoginWithFacebook(token);
    }

    public void onFacebookWaiterDoesntExists(String accessToken) {
        // Storing the token switches onUserTypeSelected to its Facebook branches.
        fbAccessToken = accessToken;
        // Shows the user-type picker as onEmailClicked does, but under TAG_FRAGMENT in the child
        // fragment manager.
        LoginTypeFragment typeFragment = new LoginTypeFragment();
        getChildFragmentManager().beginTransaction()
                .add(typeFragment, TAG_FRAGMENT)
                .commitAllowingStateLoss();
    }

    /**
     * There are four cases. Customer with no token opens customer email signup, and customer with
     * a token logs in with Facebook through the presenter. Staff with no token opens waiter email
     * signup, and staff with a token opens waiter onboarding with extra_fb_auto_fill. Any other
     * user type does nothing.
     */
    @Override
    public void onUserTypeSelected(String userType) {
        String deviceId = RegistrationIntentService.getDeviceId(getContext());
        if (userType.equals("customer")) {
            if (fbAccessToken == null) {
                guestEmailSelected(deviceId);
            } else {
                presenter.onLoginWithFacebook(fbAccessToken);
            }
        } else if (userType.equals("staff")) {
            if (fbAccessToken == null) {
                waiterEmailSelected(deviceId);
            } else {
                Intent intent = new Intent(getActivity(), WaiterOnboardingActivity.class);
                intent.putExtra("extra_fb_auto_fill", true);
                startActivity(intent);
            }
        }
    }
}
