/*
 * Declares the main screen's contract as three nested roles: a View that the Presenter drives
 * through callbacks such as onSessionFound or showAvailabilityDialog, a Presenter that also
 * receives Google API client connection callbacks, and an abstract Data layer for network requests
 * and local persistence. Network operations in Data return rx Observables, so nothing is sent
 * until a caller subscribes, while local writes such as persistLogin and setJustOnboarded return
 * void. The View is typed on ActivityEvent, so its lifecycle is expressed in activity events.
 */
package com.melroro.android.main;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class MainActivityContract {

    /**
     * ViewLayer is parameterised with rxlifecycle's ActivityEvent here, where the offers feed view
     * uses FragmentEvent instead.
     */
    public interface View extends ViewLayer<ActivityEvent> {

        void onFlagsUpdated();

        void addGeofences(GoogleApiClient googleApiClient);

        void showGuestIncentivedialog(PaymentsApi.GuestIncentiveInfo info);

        void showRedeemGuestIncentiveDialog(PaymentsApi.GuestIncentiveInfo info);

        void onGuestIncentiveUpdated(PaymentsApi.GuestIncentiveInfo info);

        void onIncentiveRequested();

        void setWaiterGuestMode(boolean showWaiterMode);

        void onReferralIncentiveUpdated();

        void showAvailabilityDialog();

        /**
         * Overload of showAvailabilityDialog that also carries whether the dialog follows an API
         * error.
         */
        void showAvailabilityDialog(boolean apiError);

        void onSessionFound();

        void onNoSessionFound();

        void onWaiterModeChanged(boolean isGuestWaiterMode);

        void onResumeWaiterTutorial();

        void onTableRequested();

        void rateWaiter(Waiter w, boolean onboarded);

        void onWaiterCheckedIn(AlertDialog dialog);

        void onWaiterScheduleSet();
    }

    /**
     * Because it extends GoogleApiClient.ConnectionCallbacks and OnConnectionFailedListener, every
     * implementation must also handle onConnected, onConnectionSuspended and onConnectionFailed.
     */
    public interface Presenter extends BasePresenter, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        void checkLocationTracking(boolean show);

        void connectGoogleApi();

        void disconnectGoogleApi();

        void initGoogleApi();

        void requestGuestIncentive();

        void fetchGuestIncentiveInfo();

        boolean isWaiterGuestMode();

        void setIsWaiterGuestMode(boolean isWaiterGuestMode);

        void fetchSettings();

        void fetchPaypalProfile(String paypalCode);

        void validateSession(boolean showBetaMessage);

        void waiterCheckin(AlertDialog alertDialog);
    }

    /**
     * The constructor hands its arguments straight to BaseData, and subclasses supply the concrete
     * calls below.
     */
    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient okHttpClient, String endpoint) {
            super(context, okHttpClient, endpoint);
        }

        public abstract Observable<String> waiterCheckin(UsersApi.Checkin.Request request);

        public abstract void persistLogin(SessionUser sessionUser);

        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request request);

        public abstract Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification paypalVerification);

        public abstract Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest incentiveRequest);

        public abstract void writePaypalId(String id);

        public abstract boolean justOnboarded();

        public abstract void setJustOnboarded(boolean value);

        public abstract Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo();
    }
}
