/*
 * Runs the main screen's session logic. On restore it checks for a stored login, initializes
 * SessionManager, pings the server and starts many independent background fetches of caches,
 * settings and incentive amounts. validateSession refreshes the user from the server, updates the
 * in-memory session and flags, persists the login, and may finish onboarding or prompt a customer
 * to rate the waiter who referred them. Network calls run on the io scheduler and switch to the
 * main thread where they touch the view; errors are logged and turned into a null item by
 * onErrorReturn. The presenter also listens to the Google API client and adds geofences once it is
 * connected.
 */
package com.melroro.android.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.session.Session;
import com.melroro.android.util.AvatarManager;
import com.melroro.android.util.CuisineCache;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.FlairsCache;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Flags;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainActivityPresenterImpl implements MainActivityContract.Presenter {
    MainActivityContract.View mView;
    MainActivityContract.Data mModel;

    GoogleApiClient mGoogleApiClient;

    Session mSession;
    boolean waiterGuestMode = false;

    @State boolean incentiveDialogShown = false;
    /**
     * redeemDialogShown is set in fetchGuestIncentiveInfo and referrerReviewDialogShown is set in
     * validateSession when each one's dialog is triggered. Saving them across recreation keeps the
     * dialog from being triggered again.
     */
    @State boolean redeemDialogShown = false;;
    @State boolean referrerReviewDialogShown = false;

    /**
     * googleApiClient may be null; initGoogleApi then builds one.
     */
    public MainActivityPresenterImpl(MainActivityContract.View view,
                                     MainActivityContract.Data model,
                                     GoogleApiClient googleApiClient) {
        mSession = new Session();
        mGoogleApiClient = googleApiClient;
        mView = view;
        mModel = model;
    }

    @Override
    public void initGoogleApi() {
        // With no client passed in, this builds one with location services and uses this presenter
        // as both listeners. Otherwise it registers the listeners on the supplied client, so
        // onConnected and onConnectionFailed reach this presenter in either case. Call this before
        // connectGoogleApi so the callbacks are in place.
        if(mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mView.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        } else {
            mGoogleApiClient.registerConnectionCallbacks(this);
            mGoogleApiClient.registerConnectionFailedListener(this);
        }
    }

    @Override
    public void connectGoogleApi() {
        if(mGoogleApiClient != null) {
            // An already connected client will not call onConnected again, so geofences are added
            // directly. Otherwise connect() leads to onConnected, which adds them.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            } else {
                mView.addGeofences(mGoogleApiClient);
            }
        }
    }


    @Override
    public void disconnectGoogleApi() {
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved flags are restored before the session checks. A null Bundle leaves them at
        // their defaults because of the injector's early return.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Check for a stored session
        if (!mSession.isLoggedIn()) {
            mView.onNoSessionFound();
        } else {
            final SessionUser loginUser = mSession.getUser();
            // SessionManager gets the stored user before the ping and fetches start, so later code
            // that reads SessionManager sees this user.
            SessionManager.initialize(mView.getContext(), loginUser);
            pingServer();
            // Only "staff" users fetch settings here. fetchConfigs below runs for every logged-in
            // user.
            if (loginUser.userType.equals("staff")) {
                fetchSettings();
            }
            mView.onSessionFound();
            fetchConfigs();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void validateSession(final boolean appFromBackground) {
        // If session found, update user info.
        // Each Presenter should be bound to the lifecycle of it's Activity
        mSession.updateUser()
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(userInfo -> {
                    // getWaiterManager can return null. The waiter-only fields are then skipped.
                    WaiterManager manager = SessionManager.getWaiterManager();
                    if (manager != null) {
                        manager.setAvailability(userInfo.availability);
                        manager.setOfferCount(userInfo.offerCount);
                        // The referral count falls back to 0 when the stats map has no "referrals"
                        // key.
                        manager.setReferralsCount(userInfo.stats.containsKey("referrals") ? userInfo.stats.get("referrals").intValue() : 0);
                        manager.setCouponCode(userInfo.couponCode);
                    }
                    final SessionUser instance = SessionManager.getSessionUser();
                    instance.accountStatus = userInfo.accountStatus;
                    instance.phoneVerified = userInfo.phoneVerified;
                    instance.phoneNumber = userInfo.phone;

                    // Update flags
                    SessionManager.setFlags(mView.getContext(), userInfo.flags);;

                    final boolean isStaff = userInfo.userType.equals("staff");
                    // Staff always get the schedule callback, and get the flags callback only when
                    // returning from background. A guest with zero table requests who is not yet
                    // marked justOnboarded is only marked. Any other guest fetches incentive info
                    // only when returning from background. For example, a guest with 3 table
                    // requests who is coming back from background takes the last branch.
                    if (isStaff) {
                        mView.onWaiterScheduleSet();
                        if (appFromBackground) mView.onFlagsUpdated();
                    } else if (userInfo.tableRequests == 0 && !mModel.justOnboarded()) {
                        mModel.setJustOnboarded(true);
                    } else if (appFromBackground) {
                        fetchGuestIncentiveInfo();
                    }

                    // Update saved user
                    mModel.persistLogin(new SessionUser(userInfo));

                    // This repeats on every validation for which the server still reports
                    // onboarded as false.
                    if (!userInfo.onboarded) {
                        completeOnboarding(isStaff, userInfo.phoneVerified);

                    }
                    // Prompt the user to review the waiter who referred them
                    if (userInfo.referringId != null && userInfo.referringId != 0 && !userInfo.referrerReviewDone) {
                        // The rating prompt goes only to a "customer" whose referrer is a
                        // different user and only if the flag is still unset.
                        if (userInfo.referringId != userInfo.userId && userInfo.userType.equals("customer") && !referrerReviewDialogShown) {
                            // The flag is set before the request starts, so a second validation
                            // that arrives during the fetch does not start another prompt.
                            referrerReviewDialogShown = true;
                            final LongSparseArray<Long> bulkIds = new LongSparseArray<Long>();
                            // This is a single-entry map keyed by the referrer's id.
                            bulkIds.put(userInfo.referringId, 0l);
                            // Request the referrer's info once subscribed to the delegate's results
                            Observable<User> obs = UserBulkDelegate.toObservable();

                            Observable.create(new OnSubscribeAfter<>(obs, () -> UserBulkDelegate.send(mModel, bulkIds)))
                                    .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(user -> {
                                        // Only a Waiter instance whose userType is "staff" is
                                        // rated. Any other user, including null, is ignored.
                                        final Waiter w = user != null && user instanceof Waiter && user.userType.equals("staff") ? (Waiter)user : null;
                                        if (w != null) {
                                            mView.rateWaiter(w, true);
                                        }
                                    })
                                    .onErrorReturn(throwable -> {
                                        Timber.e(throwable, throwable.getMessage());
                                        // The null item emitted here comes after doOnNext, so it
                                        // reaches only the empty subscribe(), and the error does
                                        // not propagate.
                                        return null;
                                    }).subscribe();
                        }
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    if (throwable instanceof HttpException) {
                        HttpException exception = (HttpException)throwable;
                        // A 401 (Unauthorized) from the user refresh sends the view down the
                        // no-session path. Other errors are only logged.
                        if (exception.code() == 401) {
                            mView.onNoSessionFound();
                        }
                    }
                    return null;
                }).subscribe();
    }

    private void completeOnboarding(boolean isStaff, boolean isPhoneVerified) {
        // A guest queues an onboarding event and tells the server onboarding is complete. Staff
        // only resume the tutorial, and only once the phone is verified.
        if (!isStaff) {

            // Add new user events to queue
            addOnboardingEvents();

            // Update user onboarding flag
            final UsersApi.Update.Request request = new UsersApi.Update.Request();
            request.onboardingComplete = true;
            SessionUser session = mModel.getApplication().getSession();
            // No update is sent when the application has no session user. The response is ignored
            // and only errors are logged.
            if (session != null) {
                mModel.updateUser(session.userId, request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res -> {
                        }, throwable -> Timber.e(throwable, throwable.getMessage()));
            }
        } else {

            // Resume the waiter tutorial
            if (isPhoneVerified) {
                mView.onResumeWaiterTutorial();
            }
        }
    }

    private void addOnboardingEvents() {
        // The device id from the registration service tags the onboarding event. send is called
        // right after add.
        String deviceId = RegistrationIntentService.getDeviceId(mView.getContext());
        EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("onboard_completed", "signup_flow", deviceId));
        eventUtil.send();
    }

    private void fetchConfigs() {
        // This starts nine independent requests. None of them is bound to the activity lifecycle,
        // and their order of completion is not defined.
        mSession.fetchCuisines()
                .subscribeOn(Schedulers.io())
                .doOnNext(cuisines -> CuisineCache.initializeCuisines(cuisines))
                .onErrorReturn(throwable -> {
                    // The cuisine cache is initialized with an empty list on failure, so it is
                    // initialized whether or not the request succeeds. The same applies to the
                    // images and flairs caches below.
                    CuisineCache.initializeCuisines(new ArrayList<>());
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchCuisineImages()
                .subscribeOn(Schedulers.io())
                .doOnNext(cuisinesImages -> CuisineCache.initializeCuisineImages(cuisinesImages))
                .onErrorReturn(throwable -> {
                    CuisineCache.initializeCuisineImages(new ArrayMap<>());
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchFlairs()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(res -> FlairsCache.initialize(res))
                .onErrorReturn(throwable -> {
                    FlairsCache.initialize(new ArrayList<>());
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchGuestIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    IncentivesUtil.setGuestIncentiveInfo(mView.getContext(), res);
                    mView.onGuestIncentiveUpdated(res);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchWaiterReferralBonusInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    try {
                        // For example, "25" stores 25 and notifies the view. A non-numeric value
                        // is logged, and neither the stored amount nor the view changes.
                        Integer amount = Integer.valueOf(res);
                        IncentivesUtil.setWaiterReferralIncentiveAmount(mView.getContext(), amount);
                        mView.onReferralIncentiveUpdated();
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        // There is no observeOn here, so the amount is stored on the io thread and no view
        // callback follows.
        mSession.fetchWaiterInviteAllBonus()
                .subscribeOn(Schedulers.io())
                .doOnNext(res -> {
                    try {
                        Integer amount = Integer.valueOf(res);
                        IncentivesUtil.setWaiterInviteAllBonus(mView.getContext(), amount);
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchReferralIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    // Unlike the waiter bonus above, a non-numeric value still stores 0 and
                    // notifies the view. For example, "abc" gives 0.
                    int amount = 0;
                    try {
                        amount = Integer.valueOf(res).intValue();
                    } catch (NumberFormatException e) {
                        Timber.e(e, e.getMessage());
                    }
                    IncentivesUtil.setReferralIncentiveAmount(mView.getContext(), amount);
                    mView.onReferralIncentiveUpdated();
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchPickUpDescription()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    // Every double quote is removed, and each literal backslash-n pair becomes an
                    // HTML line break. For example, the text "a\nb" with quotes becomes a<br>b.
                    IncentivesUtil.setCardsPickupDescription(mView.getContext(), res.replace("\"", "").replace("\\n", "<br>"));
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
        mSession.fetchFakeAvatars()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> AvatarManager.init((ArrayList) result))
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();

    }
    /**
     * The ping response is ignored, and failures are only logged.
     */
    private void pingServer() {
        // Tell server we're online
        mSession.pingServer()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(pingResponse -> {
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void fetchSettings() {
        // Server settings are written into the default SharedPreferences on an io thread.
        mSession.fetchSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(settings -> {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mView.getContext());
                    // A missing or empty map returns before any editor exists, which leaves the
                    // preferences untouched.
                    if (settings.settingsMap == null || settings.settingsMap.isEmpty()) return;

                    SharedPreferences.Editor editor = prefs.edit();;
                    for (Map.Entry<String, String> entry : settings.settingsMap.entrySet()) {
                        String key = entry.getKey();

                        // This key is stored as a boolean and overwritten only when the server's
                        // timestamp is newer than the stored one. Because the default is -1, any
                        // non-negative server timestamp wins the first time. For example, stored
                        // 100 and server 150 writes the value with ts 150, while server 90 keeps
                        // the old value. Every other key is stored as a string.
                        if (key.equals("location_permissions_enabled")) {
                            // Only change if timestamp is newer
                            long ts = prefs.getLong("location_permissions_enabled_ts", -1);
                            long serverTs = settings.keyTimestampMap.get("location_permissions_enabled");
                            if (serverTs > ts) {
                                editor.putBoolean(key, Boolean.valueOf(entry.getValue()));
                                editor.putLong("location_permissions_enabled_ts", serverTs);
                            }
                        } else {
                            editor.putString(key, entry.getValue());
                        }

                    }
                    // apply writes all the collected entries together without blocking this
                    // thread.
                    editor.apply();
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void waiterCheckin(final AlertDialog dialog) {
        UsersApi.Checkin.Request request = new UsersApi.Checkin.Request();
        request.addSchedule = true;
        // The check-in also adds a schedule and carries the device's time zone id, such as
        // "Europe/Paris".
        request.timezone = TimeZone.getDefault().getID();
        mModel.waiterCheckin(request)
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(checkinResult -> {
                    mView.onWaiterCheckedIn(dialog);
                })
                .onErrorReturn(throwable -> {
                    // The dialog is dismissed on failure. On success it is handed to the view
                    // instead.
                    dialog.dismiss();
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void setIsWaiterGuestMode(boolean isGuestMode) {
        waiterGuestMode = isGuestMode;
    }
    @Override
    public boolean isWaiterGuestMode() {
        return waiterGuestMode;
    }
    /**
     * Interface methods
     * */
    @Override
    public void onConnected(Bundle bundle) {
        // This is the counterpart of connectGoogleApi's connect() call: geofences are added once
        // the connection completes.
        mView.addGeofences(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.d("OnConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e(connectionResult.getErrorMessage());
    }

    @Override
    public void checkLocationTracking(boolean active) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mView.getContext());
        boolean locationTrackingActive = false;
        // Check if location tracking has changed
        try {
            // getBoolean throws ClassCastException when the key holds another type. That case is
            // logged and treated as false.
            locationTrackingActive = prefs.getBoolean("location_tracking_enabled", false);
        } catch (ClassCastException e) {
            Timber.e(e, e.getMessage());
        }
        // Only a change is saved and reported. A repeat call with the same value does nothing.
        if (locationTrackingActive != active) {

            // Save setting status with timestamp
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("location_tracking_enabled", active);
            // The timestamp is in seconds since the epoch.
            editor.putLong("location_tracking_enabled_ts", System.currentTimeMillis() / 1000);
            editor.apply();

            // Record change with server
            final boolean locationEnabled = prefs.getBoolean("location_permissions_enabled", false);
            // The server is told tracking is on only when both the permission setting stored by
            // fetchSettings and the requested state are true. For example, permission false with
            // active true sends false.
            final boolean isTracking = locationEnabled && active;
            putLocationTrackingChanged(isTracking);

        }
    }

    /**
     * Reports the location tracking state to the server
     *
     * @param active Location Tracking enabled
     */
    private void putLocationTrackingChanged(boolean active) {
        SettingsApi.Settings.Put.Request request = new SettingsApi.Settings.Put.Request();
        // The value is reported under the same key that fetchSettings reads back, as the string
        // "true" or "false".
        request.name = "location_permissions_enabled";
        request.value = String.valueOf(active);

        // There is no observeOn because the result is never used.
        mModel.putSetting(request)
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void fetchPaypalProfile(String authCode) {
        PaymentsApi.PaypalVerification request = new PaymentsApi.PaypalVerification();
        request.authCode = authCode;
        mModel.fetchPaypalProfile(request)
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(paypalId -> {
                    // The returned id updates the in-memory session user and is persisted through
                    // the model. A guest incentive is then requested right away.
                    SessionManager.getSessionUser().paypalId = paypalId;
                    mModel.writePaypalId(paypalId);
                    requestGuestIncentive();
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void requestGuestIncentive() {
        PaymentsApi.Payments.IncentiveRequest request = new PaymentsApi.Payments.IncentiveRequest();
        mModel.requestGuestIncentive(request)
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    // Change flags in memory
                    Flags flags = SessionManager.getFlags();
                    // The flags change only in memory, after the server accepts the request.
                    flags.guestBonusEligible = false;
                    flags.guestBonusRedeemed = true;
                    mView.onIncentiveRequested();
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }
    @Override
    public void fetchGuestIncentiveInfo() {
        mModel.fetchGuestIncentiveInfo()
                .compose(RxLifecycle.bindActivity(mView.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(res -> {
                    final Flags flags = SessionManager.getFlags();
                    // The redeem dialog appears only when flags exist, the user is eligible, the
                    // bonus has not been redeemed and the dialog has not yet been triggered. The
                    // view gets the incentive info in every case.
                    if (flags != null && flags.guestBonusEligible && !flags.guestBonusRedeemed && !redeemDialogShown) {
                        mView.showRedeemGuestIncentiveDialog(res);
                        // The flag is set after the dialog is shown, so later fetches only refresh
                        // the view.
                        redeemDialogShown = true;;
                    }
                    mView.onGuestIncentiveUpdated(res);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }
}
