/*
 * Drives the login screen. Email and Facebook logins go to the data layer as Rx streams, and each
 * response becomes a SessionUser that is routed either to a numbered onboarding step on the view
 * or to a persisted session. Staff accounts make an extra request for their paired restaurants
 * before a step is chosen. Facebook sign-in expects checkFacebookUsersExist to run first, because
 * it sets isNewFBUser, and setFacebookProfileInfo to supply names. Every stream ends in
 * onErrorReturn, so failures are logged or shown as snackbar messages and never reach subscribe()
 * as errors.
 */
package com.melroro.android.launch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.session.Session;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.HttpErrorHandler;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LoginPresenterImpl implements LoginContract.Presenter {

    LoginContract.View view;
    LoginContract.Data data;
    /**
     * Package-private so LoginPresenterImpl$$Icepick can read and write them directly; gender is
     * only stored and restored here.
     */
    String firstName, lastName, gender;
    /**
     * Set by persistLogin; callOnboardedEvents reads its userId, so a login must have been
     * persisted or restored before that call.
     */
    SessionUser sessionUser;
    /**
     * Only read and written through setUserType and userType(); login routing uses the userType
     * from the server response instead.
     */
    private String userType = "customer";
    /**
     * Set by checkFacebookUsersExist and read by onLoginWithFacebook to choose between the
     * new-user signup path and the profile update path.
     */
    private boolean isNewFBUser = false;
    /**
     * Set only on the Facebook path for an incomplete existing user, when the response's
     * followerCount is above zero.
     */
    private boolean isWebSignup = false;

    public LoginPresenterImpl(LoginContract.View view,
                              LoginContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Logs in with email and password, and persists the session only when every check passes. The
     * progress indicator stays on in the onboarding branches, because only the final login
     * branches and error handling hide it.
     */
    @Override
    public void onLoginWithEmail(String email, String pw) {
        UsersApi.EmailLogin.Request request = new UsersApi.EmailLogin.Request();
        request.email = email;
        request.password = pw;

        // The matching decrement runs when the login stream completes or fails.
        EspressoIdlingResource.increment();
        view.showProgress(true);

        data.loginEmail(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                .doOnNext(response -> {
                    // Checks run in this order. Staff accounts come first. Next, a null name, an
                    // empty first or last name, or a missing image sends the user to step 0, and
                    // name is tested for null before its parts are read. An unverified phone then
                    // gives step 1, and only after that is the login persisted.
                    final SessionUser user = new SessionUser(response);
                    // For staff the nested restaurant request decides the step; the outer doOnNext
                    // returns immediately and the nested errors are only logged.
                    if (user.userType.equals("staff")) {
                        data.fetchWaiterRestaurants()
                                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(restList -> {
                                    // A null or empty restaurant list sends the waiter to step 2
                                    // with extra_show_pairing set, before phone verification is
                                    // even looked at.
                                    if (restList == null || restList.restaurantList.size() == 0) {
                                        // If Waiter has not been paired to a Restaurant
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("extra_show_pairing", true);
                                        view.resumeOnboarding(user, 2, bundle);
                                    } else {
                                        // A waiter with an unverified phone gets step 2 without a
                                        // session being persisted; a verified waiter who is not
                                        // onboarded gets -2, with the session persisted first.
                                        if (!response.phoneVerified) {
                                            // If Waiter hasn't verified phone
                                            view.resumeOnboarding(user, 2);
                                        } else if (!response.onboarded) {
                                            // If Waiter has verified Phone but not onboarded
                                            persistLogin(user);
                                            view.resumeOnboarding(user, -2);
                                        } else {
                                            // else log in
                                            persistLogin(user);
                                            view.showProgress(false);
                                            view.onLoggedInEmail();
                                        }
                                    }
                                }).onErrorReturn(throwable -> {
                                            // Only logged: progress stays shown and the view gets
                                            // no callback.
                                            Timber.e(throwable, throwable.getMessage());
                                            return null;
                                        }
                                ).subscribe();
                    } else if (response.name == null || response.name.first.isEmpty() || response.name.last.isEmpty()
                            || user.profileImageUrl == null) {
                        // If User hasn't finished onboarding..
                        view.resumeOnboarding(user, 0);
                    } else if (!response.phoneVerified) {
                        // If User hasn't verified phone
                        view.resumeOnboarding(user, 1);
                    } else {
                        // else log in
                        persistLogin(user);
                        view.showProgress(false);
                        view.onLoggedInEmail();
                    }
                })
                .onErrorReturn(throwable -> {
                            // Every error hides progress. A 401 gets its own credentials message
                            // plus onEmailLoginFailed, other HTTP codes go through
                            // onHttpException, and non-HTTP errors are only logged.
                            view.showProgress(false);
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;
                                if (httpException.code() == 401) {
                                    view.showSnackBar("Account couldn't be found. Please check your Email and Password.");
                                    view.onEmailLoginFailed();
                                } else {
                                    onHttpException((HttpException) throwable);
                                }
                            }
                            Timber.e(throwable, throwable.getMessage());
                            // The null replaces the error as a final item and completes the
                            // stream; doOnNext sits upstream, so it never receives this null.
                            return null;
                        }
                ).subscribe();
    }

    /**
     * Logs in with a Facebook access token, using the same staff checks as email login. A
     * verified, onboarded waiter who has no profile image is persisted and sent to getProfileImage
     * instead of onLoggedInFacebook.
     */
    @Override
    public void onLoginWithFacebook(String accessToken) {
        Timber.i("Login with Facebook to MelroRo");
        UsersApi.FacebookLogin.Request request = new UsersApi.FacebookLogin.Request();
        request.accessToken = accessToken;

        // Paired with the doOnTerminate decrement below, as in email login.
        EspressoIdlingResource.increment();
        view.showProgress(true);
        data.loginFacebook(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                .doOnNext(response -> {
                    final SessionUser user = new SessionUser(response);
                    if (user.userType.equals("staff")) {
                        data.fetchWaiterRestaurants()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(restList -> {
                                    if (restList == null || restList.restaurantList.size() == 0) {
                                        // If Waiter has not been paired to a Restaurant
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("extra_show_pairing", true);
                                        view.resumeOnboarding(user, 2, bundle);
                                    } else {
                                        if (!response.phoneVerified) {
                                            // If Waiter hasn't verified phone
                                            view.resumeOnboarding(user, 2);
                                        } else if (!response.onboarded) {
                                            // If Waiter has verified Phone but not onboarded
                                            persistLogin(user);
                                            view.resumeOnboarding(user, -2);
                                        } else if(user.profileImageUrl != null) {
                                            // else log in
                                            persistLogin(user);
                                            view.showProgress(false);
                                            view.onLoggedInFacebook(false, user);
                                        } else {
                                            persistLogin(user);
                                            view.getProfileImage(user);
                                        }
                                    }
                                }).onErrorReturn(throwable -> {
                                            Timber.e(throwable, throwable.getMessage());
                                            return null;
                                        }
                                ).subscribe();
                    } else if (!response.onboarded && !response.phoneVerified || user.profileImageUrl == null
                            || user.firstName == null || user.lastName == null) {
                        // Reached when the user is neither onboarded nor phone-verified, or lacks
                        // an image or either name. Since && binds tighter than ||, any one of the
                        // last three conditions is enough on its own. A new Facebook user logs
                        // four signup events, prefetches incentive amounts and goes to the image
                        // step without persisting a session.
                        if (isNewFBUser) {
                            final EventUtil eventUtil = EventUtil.get();
                            final String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                            eventUtil.add(new EventApi.Event("fbaccount_created", "signup_flow", deviceId));
                            eventUtil.add(new EventApi.Event("account_created", "signup_flow", deviceId));
                            eventUtil.add(new EventApi.Event("customer_created", "signup_flow", deviceId));
                            eventUtil.add(new EventApi.Event("notifications_enabled", "signup_flow", deviceId));
                            eventUtil.send();
                            fetchIncentiveAmount();
                            view.getProfileImage(user);
                        } else {
                            // update bday and first and last name
                            this.isWebSignup = response.followerCount > 0;
                            // A follower count above zero marks a web signup. The names from
                            // setFacebookProfileInfo then replace the response's before
                            // updateUser, so that call must come first or null names are sent.
                            user.firstName = this.firstName;
                            user.lastName = this.lastName;
                            updateUser(user);
                        }
                    } else {
                        // persist login
                        persistLogin(user);
                        view.showProgress(false);
                        view.onLoggedInFacebook(false, user);
                    }
                })
                .onErrorReturn(throwable -> {
                            // Unlike email login there is no 401 special case: any HTTP error's
                            // handler message goes straight to the snackbar.
                            view.showProgress(false);
                            Timber.e(throwable, throwable.getMessage());
                            if (throwable instanceof HttpException) {
                                final String msg = HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException)throwable);
                                view.showSnackBar(msg);
                            }
                            return null;
                        }
                ).subscribe();
    }

    /**
     * Logs onboard_completed, then sends onboardingComplete for sessionUser on an io thread. It is
     * not bound to the view lifecycle, and a failure is only logged.
     */
    @Override
    public void callOnboardedEvents() {
        final EventUtil eventUtil = EventUtil.get();
        final String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        eventUtil.add(new EventApi.Event("onboard_completed", "signup_flow", deviceId));
        eventUtil.send();

        final UsersApi.Update.Request request = new UsersApi.Update.Request();
        request.onboardingComplete = true;
        data.updateUser(sessionUser.userId, request)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    /**
     * Sends the user's first and last names and date of birth, then continues to the profile image
     * step on success. No session is persisted here. On failure progress is hidden and HTTP errors
     * are shown through onHttpException.
     */
    private void updateUser(SessionUser user) {
        final UsersApi.Update.Request request = new UsersApi.Update.Request();
        request.firstName = user.firstName;
        request.lastName = user.lastName;
        request.dob = user.dob;
        data.updateUser(user.userId, request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    view.getProfileImage(user);
                }).onErrorReturn(throwable -> {
                            view.showProgress(false);
                            Timber.d(throwable, throwable.getMessage());
                            if (throwable instanceof HttpException) {
                                onHttpException((HttpException) throwable);
                            }
                            return null;
                        }
                ).subscribe();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the four saved fields first; the data layer is then reset on every restore
        // call.
        Icepick.restoreInstanceState(this, savedInstanceState);
        data.resetApplication();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String userType() {
        return userType;
    }

    /**
     * Mutates the passed user by defaulting a null userType to customer. It keeps the user for
     * callOnboardedEvents and for state saving, initializes SessionManager only if no earlier call
     * has done so, and then hands the user to the data layer.
     */
    @Override
    public void persistLogin(SessionUser user) {
        if (user.userType == null) {
            user.userType = "customer";
        }
        this.sessionUser = user;
        if (!SessionManager.isInitialized()) {
            SessionManager.initialize(view.getContext(), user);
        }
        data.persistLogin(user);
    }

    @Override
    public void onProfileImageSet(SessionUser user, String url) {
        EspressoIdlingResource.increment();
        Glide.with(view.getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), resource);
                data.uploadProfileImage(requestBody)
                        .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                        .doOnTerminate(() -> EspressoIdlingResource.decrement())
                        .doOnNext(profileUrl -> {
                            user.profileImageUrl = profileUrl;
                            view.onLoggedInFacebook(user.userType.equals("customer"), user);
                        }).onErrorReturn(throwable -> {
                                    view.showProgress(false);
                                    Timber.e(throwable, throwable.getMessage());
                                    if (throwable instanceof HttpException) {
                                        onHttpException((HttpException) throwable);
                                    }
                                    return null;
                                }
                        ).subscribe();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // No upload stream exists after a failed download, so this is the only decrement
                // that balances the increment above.
                EspressoIdlingResource.decrement();
            }
        });
    }

    @Override
    public boolean isWebSignup() {
        return this.isWebSignup;
    }

    /**
     * A null message from the handler leaves the view unchanged.
     */
    void onHttpException(HttpException throwable) {
        final String msg = HttpErrorHandler.getErrorMessage(view.getContext(), throwable);
        if (msg != null) {
            view.showSnackBar(msg);
        }
    }

    /**
     * Any error from the existence check marks the user as new and logs FB_account_attempt, not
     * only a missing-account response. A successful response marks an existing user. Both branches
     * hide progress and pass the token on to the view.
     */
    @Override
    public void checkFacebookUsersExist(String id, String accessToken) {
        view.showProgress(true);
        data.checkFacebookUserExists(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    isNewFBUser = false;
                    view.showProgress(false);
                    view.onFacebookWaiterExists(accessToken);
                }).onErrorReturn(throwable -> {
                            isNewFBUser = true;
                            view.showProgress(false);
                            view.onFacebookWaiterDoesntExists(accessToken);
                            sendFacebookNewUserEvent();
                            return null;
                        }
                ).subscribe();
    }

    private void sendFacebookNewUserEvent() {
        final EventUtil eventUtil = EventUtil.get();
        final String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        eventUtil.add(new EventApi.Event("FB_account_attempt", "signup_flow", deviceId));
        eventUtil.send();
    }

    @Override
    public void setFacebookProfileInfo(String first, String last, String gen) {
        this.firstName = first;
        this.lastName = last;
        this.gender = gen;
    }

    /**
     * Starts four independent requests with no ordering between them, each storing its value
     * through IncentivesUtil and only logging failures. Only the referral request has
     * observeOn(mainThread); the other three callbacks run on whatever thread their request emits
     * on.
     */
    private void fetchIncentiveAmount() {
        final Session session = new Session();
        session.fetchGuestIncentiveInfo()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(guestIncentiveInfo -> IncentivesUtil.setGuestIncentiveInfo(view.getContext(), guestIncentiveInfo))
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        session.fetchReferralIncentiveInfo()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(info -> {
                    // An unparsable value is logged and stored as 0; for example "12.5" fails
                    // Integer.valueOf, so 0 is saved.
                    int incentiveAmount = 0;
                    try {
                        incentiveAmount = Integer.valueOf(info);
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                    IncentivesUtil.setReferralIncentiveAmount(view.getContext(), incentiveAmount);
                }).onErrorReturn(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                ).subscribe();
        session.fetchWaiterReferralBonusInfo()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(amount -> {
                    // Unlike the referral amount, a non-integer value here is logged and the
                    // setter is not called at all.
                    try {
                        final Integer incentiveAmount = Integer.valueOf(amount);
                        IncentivesUtil.setWaiterReferralIncentiveAmount(view.getContext(), incentiveAmount);
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                }).onErrorReturn(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                ).subscribe();
        session.fetchWaiterInviteAllBonus()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(amount -> {
                    // Same rule as above: a parse failure skips setWaiterInviteAllBonus instead of
                    // storing 0.
                    try {
                        final Integer bonusAmount = Integer.valueOf(amount);
                        IncentivesUtil.setWaiterInviteAllBonus(view.getContext(), bonusAmount);
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                }).onErrorReturn(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                ).subscribe();
    }
}
