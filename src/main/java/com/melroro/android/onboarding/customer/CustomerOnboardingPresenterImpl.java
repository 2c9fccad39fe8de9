/*
 * Runs a multi-step customer sign-up: the view reports form values into fields, and onFormReady
 * sends each finished step to registration or update, phone code validation, or completion of the
 * permissions step. Registration and update lead into a silent email login, an optional
 * profile-image upload and then the phone step (fragment 1). Phone verification opens the
 * permissions step (fragment 2) or goes straight to session setup. Session setup builds and
 * persists a SessionUser from the fields, then either shows the promo code dialog or finishes the
 * referral step, which marks onboarding complete, follows any referring waiter and asks the view
 * to rate that waiter. The @State fields survive activity recreation through the save and restore
 * methods, and milestone analytics events are queued and sent along the way.
 */
package com.melroro.android.onboarding.customer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.session.Session;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Every request reads the field values at the moment it is built, so the view's change callbacks
 * must have delivered the form values before onFormReady is called for that step.
 */
public class CustomerOnboardingPresenterImpl implements CustomerOnboardingContract.Presenter {

    CustomerOnboardingContract.View view;
    CustomerOnboardingContract.Data data;
    FollowingContract.Data followingData;

    /**
     * 0 means no account exists yet. It is set from the login response or from finishOnboarding,
     * and onFormReady uses it to choose between update and registration.
     */
    @State public long userId;
    @State public String firstName;
    @State public String lastName;
    @State public String email;
    @State public String password;
    @State public String phone;
    @State public String profileImage;
    /**
     * Only digits and '+' are kept from this value when it is joined to the phone number.
     */
    @State public String countryCode = "+1";
    @State public double rating = 5.0d;
    @State public String profileImageUrl;
    /**
     * Copied into SessionUser.phoneVerified by initiateSession.
     */
    @State public boolean isValidated = false;
    /**
     * Set to true when the silent login response reports more than zero followers.
     */
    @State public boolean isWebSignup = false;
    /**
     * When false, onPhoneVerified skips the permissions screen and the location fetch.
     */
    @State public boolean isOnboarding = true;
    /**
     * Cleared when a 403 from the phone code request carries a referrer or establishment id.
     */
    @State public boolean showPromoCodeDialog = true;
    @State public long referrerId = 0;
    @State public Double referralLatitude;
    @State public Double referralLongitude;

    /**
     * Set by onReferralStepCompleted. When present, it is followed in preference to the
     * referringId returned by the server.
     */
    @State public Waiter referrerWaiter;

    /**
     * Not part of the saved state; only onVerificationCodeChanged sets it, and validatePhoneCode
     * reads it.
     */
    public String verificationCode;

    public CustomerOnboardingPresenterImpl(
            CustomerOnboardingContract.View view,
            CustomerOnboardingContract.Data data,
            FollowingContract.Data followingData) {
        this.view = view;
        this.data = data;
        this.followingData = followingData;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Assigns the saved values back into the @State fields through the matching $$Icepick
        // injector.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    // CALLBACKS
    @Override
    public void onFirstNameChanged(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void onLastNameChanged(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void onEmailChanged(String email) {
        this.email = email;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void onPasswordChanged(String password) {
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void onProfileImageSet(String profileImage) {
        this.profileImage = profileImage;
    }

    @Override
    public String getProfileImage() {
        return profileImage;
    }

    @Override
    public void onCountryCodeChanged(String cc) {
        countryCode = cc;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void onPhoneNumberChanged(String number) {
        phone = number;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public void onVerificationCodeChanged(String code) {
        verificationCode = code;
    }

    @Override
    public void onFormReady(int position) {
        // Positions other than 0, 1 and 2 do nothing.
        switch (position) {
            // with everything set register the user
            case 0:
                // A positive id means the account already exists, so it is updated with
                // onboardingComplete rather than registered a second time.
                if (userId > 0) {
                    updateUser();
                } else {
                    registerUser();
                }
                break;

            // verify phone number code
            case 1:
                validatePhoneCode();
                break;

            // permissions step finished
            case 2:
                // Starting the session here ensures SessionManager is initialized before
                // view.fetchUserLocation runs, because onPermissionsGranted calls initiateSession
                // only after that call.
                initiateSession();
                onPermissionsGranted();
                break;
        }
    }

    /**
     * Sends only the name, email and onboardingComplete flag. On success it performs the same
     * silent login as registration, using the stored email and password.
     */
    private void updateUser() {
        UsersApi.Update.Request request = new UsersApi.Update.Request();

        request.email = email;
        request.firstName = firstName;
        request.lastName = lastName;
        request.onboardingComplete = true;

        view.showProgress(true);
        data.updateUser(userId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                // if successful, try to retrieve a login token
                .doOnNext(response -> silentLogin())
                .onErrorReturn(e -> {
                    view.showProgress(false);
                    Timber.e(e, e.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void finishOnboarding(SessionUser extraUser) {
        // Copies identity fields from an existing session user, so a later step 0 takes the update
        // path instead of registering.
        userId = extraUser.userId;
        firstName = extraUser.firstName;
        lastName = extraUser.lastName;
        email = extraUser.email;
        rating = extraUser.rating;
        profileImageUrl = extraUser.profileImageUrl;
    }

    /**
     * Builds the session user, or refreshes the existing one, and hands it to the data layer for
     * storage.
     */
    void persistLogin() {
        // make sure that everything is persisted as expected
        SessionUser user = initiateSession();
        data.persistLogin(user);
    }

    private SessionUser initiateSession() {
        // Example: countryCode "+1" and phone "(555) 123-4567" give "+15551234567". phone must be
        // non-null here, because replaceAll is called on it directly.
        String number = countryCode.replaceAll("[^0-9\\+]", "")
                + phone.replaceAll("[^0-9]", "");

        // The login timestamp is in whole seconds, computed as the current milliseconds divided by
        // 1000.
        SessionUser user = new SessionUser(userId, "customer", email, "", firstName,
                lastName, 0, rating, number, profileImageUrl,
                System.currentTimeMillis() / 1000, false);
        user.phoneVerified = isValidated;

        // If a session already exists, only its phoneVerified flag is changed. The new user object
        // is returned for persistLogin but is not installed as the session user.
        if (SessionManager.isInitialized()) {
            SessionManager.getSessionUser().phoneVerified = isValidated;
        } else {
            SessionManager.initialize(view.getContext(), user);
        }

        return user;
    }

    private void registerUser() {
        view.showProgress(true);
        // build a new user request object
        UsersApi.UserRegistration.Request.Builder builder = new UsersApi.UserRegistration.Request.Builder();
        builder.setEmail(email)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setPassword(password)
                .setType("customer");

        // if the user created the account using facebook, send the fb token to the server
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            builder.setFbId(token.getUserId());
            builder.setFbToken(token.getToken());
        }

        UsersApi.UserRegistration.Request request = builder.build();
        // register the user
        data.registerUser(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                // if successful, try to retrieve a login token
                .doOnNext(response -> silentLogin())
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if (throwable instanceof HttpException) {
                        String msg = getErrorMessage(((HttpException) throwable));
                        if (msg != null) {
                            view.showSnackBar(msg);
                        }
                    }
                    return null;
                })
                .subscribe();
    }

    /**
     * Logs in with the stored email and password to obtain a session. On success it queues the
     * signup events, sends them in one batch and continues with loginSuccessful.
     */
    private void silentLogin() {
        UsersApi.EmailLogin.Request loginRequest = new UsersApi.EmailLogin.Request();
        loginRequest.email = email;
        loginRequest.password = password;

        data.silentLogin(loginRequest)
                .doOnNext(loginResponse -> {
                    if (loginResponse != null) {
                        String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                        EventUtil.get().add(new EventApi.Event("account_created", "signup_flow", deviceId));
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        // The Facebook-account event is added only when a Facebook token is
                        // present. The account and customer events are always queued.
                        if (token != null) {
                            EventUtil.get().add(new EventApi.Event("fbaccount_created", "signup_flow", deviceId));
                        }
                        EventUtil.get().add(new EventApi.Event("customer_created", "signup_flow", deviceId));

                        EventUtil.get().send();

                        // followers > 0 is the test this code uses for a web sign-up.
                        isWebSignup = loginResponse.followers > 0;

                        loginSuccessful(loginResponse);
                    }
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if (throwable instanceof HttpException) {
                        onHttpException((HttpException) throwable);
                    }
                    return null;
                })
                .subscribe();

    }

    /**
     * Runs in the background without blocking the flow, storing the guest incentive info through
     * IncentivesUtil. Failures are only logged.
     */
    private void fetchIncentiveAmount() {
        Session session = new Session();
        session.fetchGuestIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .doOnNext(guestIncentiveInfo -> IncentivesUtil.setGuestIncentiveInfo(view.getContext(), guestIncentiveInfo))
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     * Shows the server's message when the error body contains one, and otherwise shows nothing.
     */
    void onHttpException(HttpException throwable) {
        String msg = getErrorMessage(throwable);
        if (msg != null) {
            view.showSnackBar(msg);
        }
    }

    /**
     * Records the new userId and then tries to download profileImage to a file with Glide. If the
     * download fails, the upload is skipped and the flow goes straight to the phone step (fragment
     * 1).
     */
    private void loginSuccessful(UsersApi.EmailLogin.Response loginResponse) {
        userId = loginResponse.userId;
        Glide.with(view.getContext())
                .load(profileImage)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        view.inflateFragment(1);
                        view.showProgress(false);
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), resource);
                        data.uploadProfileImage(requestBody)
                                .doOnNext(url -> {
                                    // The returned URL is kept so that initiateSession can put it
                                    // into the SessionUser.
                                    profileImageUrl = url;
                                    String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                                    view.inflateFragment(1);
                                    view.showProgress(false);

                                    EventUtil.get().add(new EventApi.Event("notifications_enabled", "signup_flow", deviceId));
                                    EventUtil.get().send();
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .retryWhen(errors -> errors.flatMap(error -> {
                                    if ((error instanceof HttpException && ((HttpException) error).code() >= 500)
                                            || error instanceof IOException) {
                                        Timber.e(error, error.getMessage());
                                        view.showSnackBar("Something when wrong. Retrying in 5 seconds...");

                                        return Observable.timer(5, TimeUnit.SECONDS);
                                    }
                                    return Observable.error(error);
                                }))
                                .onErrorReturn(throwable -> {
                                    Timber.e(throwable, throwable.getMessage());
                                    view.showProgress(false);

                                    if (throwable instanceof HttpException) {
                                        onHttpException(((HttpException) throwable));
                                    }

                                    return null;
                                })
                                .subscribe();
                    }
                });
    }

    /**
     * Reads the error body, which consumes it, and expects a JSON array such as [{"msg":"Email
     * taken"}], giving "Email taken". The result is null if the body is not a JSON array, the
     * array is empty, its first element has no "msg", or the read fails.
     */
    private String getErrorMessage(HttpException throwable) {
        ResponseBody errorBody = throwable.response().errorBody();
        try {
            String response = errorBody.string();
            JSONArray errors = new JSONArray(response);
            JSONObject error = errors.optJSONObject(0);
            if (error != null && error.has("msg")) {
                return error.getString("msg");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void requestPhoneCode() {
        UsersApi.PhoneVerification.Request request = new UsersApi.PhoneVerification.Request();
        // Builds the same normalized number as initiateSession.
        request.phoneNumber = countryCode.replaceAll("[^0-9\\+]", "")
                + phone.replaceAll("[^0-9]", "");

        view.showProgress(true);

        // fetch the guest incentive amount
        fetchIncentiveAmount();

        data.requestPhoneValidation(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .doOnNext(response -> {
                    if (response != null) {
                        view.onSmsRequested();
                        view.showProgress(false);
                    }
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;

                        // A 403 is not shown as an error. Its body is parsed as a
                        // PhoneVerification error, and the flow continues as if the phone had been
                        // verified.
                        if (httpException.code() == 403) {

                            try {
                                ResponseBody responseBody = httpException.response().errorBody();
                                if (responseBody != null) {
                                    UsersApi.PhoneVerification.Request.Error error =
                                            data.getGson().fromJson(responseBody.string(),
                                                    UsersApi.PhoneVerification.Request.Error.class);
                                    // The dialog stays enabled only when the body parses and both
                                    // ids are null. Example: a body with a referrerId disables it,
                                    // and a body that parses to null also disables it.
                                    showPromoCodeDialog = error != null
                                            && error.referrerId == null
                                            && error.establishmentId == null;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            view.showProgress(false);
                            onPhoneVerified();
                        } else {
                            String msg = getErrorMessage(httpException);
                            if (msg != null) {
                                view.showSnackBar(msg);
                            }
                        }
                    }
                    return null;
                })
                .subscribe();
    }

    /**
     * Sends the normalized number together with the code entered by the user. Any success response
     * counts as verified.
     */
    private void validatePhoneCode() {
        UsersApi.PhoneVerification.Request request = new UsersApi.PhoneVerification.Request();
        request.phoneNumber = countryCode.replaceAll("[^0-9\\+]", "")
                + phone.replaceAll("[^0-9]", "");
        request.verificationNumber = verificationCode;

        view.showProgress(true);
        data.validatePhone(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .doOnNext(response -> {
                    sendEventPhoneVerified();
                    onPhoneVerified();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    // The generic message is always shown. When the server supplies its own
                    // message, a second snackbar follows with that text.
                    view.showSnackBar("The code you entered is not valid, try again.");
                    if (throwable instanceof HttpException) {
                        String msg = getErrorMessage(((HttpException) throwable));
                        if (msg != null) {
                            view.showSnackBar(msg);
                        }
                    }
                    return null;
                })
                .subscribe();
    }

    private void sendEventPhoneVerified() {
        String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        EventUtil.get().add(new EventApi.Event("phone_verified", "signup_flow", deviceId));
        EventUtil.get().send();
    }

    /**
     * Marks the phone as validated and then picks the next screen. During onboarding the
     * permissions screen is skipped only when both location and contacts permissions are already
     * granted.
     */
    private void onPhoneVerified() {
        isValidated = true;
        if (isOnboarding) {
            if (PermissionUtils.Location.checkPermissionGranted(view.getContext())
                    && PermissionUtils.Contacts.checkPermissionGranted(view.getContext())) {
                // Records both permissions as enabled and then continues as if the user had just
                // granted them.
                onPermissionsAlreadyEnabled();
                onPermissionsGranted();
            } else {
                reportPermissionScreenEvent();
                view.inflateFragment(2);
                view.showProgress(false);
            }
        } else {
            // Outside onboarding there is no permissions screen and no location fetch; the flow
            // moves straight to session setup and the referral step.
            initiateSession();
            onShowPromoCodeDialog();
        }
    }

    /**
     * Shared by the already-granted case and step 2. It asks the view for the location, sets up
     * the session and continues to the promo code or referral step.
     */
    private void onPermissionsGranted() {
        view.fetchUserLocation();
        initiateSession();
        onShowPromoCodeDialog();
    }

    private void reportPermissionScreenEvent() {
        EventUtil eventUtil = EventUtil.get();
        String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        eventUtil.add(new EventApi.Event("viewed_permissions_screen", "signup_flow", deviceId));
        eventUtil.send();
    }

    private void onPermissionsAlreadyEnabled() {
        EventUtil eventUtil = EventUtil.get();
        String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        eventUtil.add(new EventApi.Event("location_enabled", "signup_flow", deviceId));
        eventUtil.add(new EventApi.Event("contacts_enabled", "signup_flow", deviceId));
        eventUtil.send();
    }

    @Override
    public void onShowPromoCodeDialog() {
        // The login is persisted before either branch, so the session is stored even if the dialog
        // is dismissed.
        persistLogin();

        if (showPromoCodeDialog) {
            view.showPromoCodeDialog();
        } else {
            onReferralStepCompleted(null);
        }
    }

    /**
     * A null referrer keeps any referrerWaiter that is already set, for example one restored from
     * saved state.
     */
    @Override
    public void onReferralStepCompleted(Waiter referrer) {
        if (referrer != null) {
            this.referrerWaiter = referrer;
        }

        view.showProgress(true);

        sendOnboardCompletedEvent();

        UsersApi.Update.Request request = new UsersApi.Update.Request();
        request.onboardingComplete = true;

        Observable<UsersApi.EmailLogin.Response> updateObs = data.updateUser(userId, request);
        // A one-element array lets the lambdas record which id was followed inside switchMap and
        // read it later in doOnCompleted.
        final Long[] referringId = {null};
        updateObs.compose(RxLifecycle.bindActivity(view.getLifecycle()))
                // after updating the user, follow the referring waiter if there is one
                .switchMap(response -> {
                    Observable<String> followObs;
                    if (referrerWaiter != null) {
                        UsersApi.Follow.Waiter.Request follRequest = new UsersApi.Follow.Waiter.Request();
                        follRequest.waiterId = referrerWaiter.userId;
                        followObs = followingData.followWaiter(follRequest);
                        referringId[0] = referrerWaiter.userId;
                    } else if (response.referringId != null && response.referringId != 0) {
                        UsersApi.Follow.Waiter.Request follRequest = new UsersApi.Follow.Waiter.Request();
                        follRequest.waiterId = response.referringId;
                        followObs = followingData.followWaiter(follRequest);
                        referringId[0] = response.referringId;
                    } else {
                        followObs = Observable.empty();
                    }
                    return followObs;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        view.showSnackBar(httpException.code() + ": " + httpException.message());
                    }
                    return null;
                })
                .doOnCompleted(() -> {
                    if (referringId[0] != null) {
                        LongSparseArray<Long> map = new LongSparseArray<>();
                        map.put(referringId[0], 0l);
                        Observable<User> userObservable = UserBulkDelegate.toObservable();
                        Waiter[] waiter = {null};
                        Observable.create(new OnSubscribeAfter<>(userObservable, () -> UserBulkDelegate.send(data, map)))
                                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(user -> {
                                    // Keeps only emitted users that are Waiters; the last one
                                    // wins, and the value stays null if none is a Waiter.
                                    if (user instanceof Waiter) {
                                        waiter[0] = (Waiter) user;
                                    }
                                })
                                .doOnCompleted(() -> view.rateWaiter(waiter[0]))
                                .onErrorReturn(throwable -> {
                                    Timber.e(throwable, throwable.getMessage());
                                    return null;
                                })
                                .subscribe();
                    } else {
                        // No referrer was found, so the view is asked to rate with a null waiter.
                        view.rateWaiter(null);
                    }
                })
                .subscribe();
    }

    private void sendOnboardCompletedEvent() {
        EventUtil.get().add(new EventApi.Event("onboard_completed", "signup_flow",
                RegistrationIntentService.getDeviceId(view.getContext())));
        EventUtil.get().send();
    }

    @Override
    public boolean isWebSignup() {
        return isWebSignup;
    }

    @Override
    public void setIsOnboarding(boolean isOnboarding) {
        this.isOnboarding = isOnboarding;
    }

    @Override
    public void setReferralLatitude(Double referralLatitude) {
        this.referralLatitude = referralLatitude;
    }

    @Override
    public void setReferralLongitude(Double referralLongitude) {
        this.referralLongitude = referralLongitude;
    }

    /**
     * Sends the referral coordinates, which may be null, with referringSet true. Errors are only
     * logged.
     */
    @Override
    public void updateUserReferralLocation() {
        UsersApi.Update.Request request = new UsersApi.Update.Request();

        request.referringLat = referralLatitude;
        request.referringLon = referralLongitude;
        request.referringSet = true;

        view.showProgress(true);

        data.updateUser(userId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> {
                    Timber.e(e, e.getMessage());
                    return null;
                })
                .subscribe();
    }
}
