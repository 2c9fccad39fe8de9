/*
 * Declares the onboarding contract that the presenter, view and data classes build on. Data
 * extends BaseData with the network and storage calls for signing up a customer: registering,
 * logging in, uploading a profile image, the two phone verification calls and updating the user.
 * View lists the callbacks the presenter drives on the screen, and Presenter lists the form input
 * handlers and getters the screens use. All Data calls return Observables except persistLogin,
 * which returns nothing.
 */
package com.melroro.android.onboarding.customer;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class CustomerOnboardingContract {
    /**
     * Abstract data layer. Subclasses supply every network call as an Observable, so the presenter
     * subscribes and gets the result or error asynchronously.
     */
    public static abstract class Data extends BaseData {

        /**
         * Passes the context, HTTP client and base URL straight to BaseData, which builds the API
         * instances for getApi.
         */
        public Data(Context context, OkHttpClient okHttpClient, String baseUrl) {
            super(context, okHttpClient, baseUrl);
        }

        public abstract Observable<String> registerUser(UsersApi.UserRegistration.Request requestBody);

        public abstract Observable<UsersApi.EmailLogin.Response> silentLogin(UsersApi.EmailLogin.Request requestBody);

        public abstract Observable<String> uploadProfileImage(RequestBody body);

        public abstract Observable<String> requestPhoneValidation(UsersApi.PhoneVerification.Request request);

        public abstract Observable<String> validatePhone(UsersApi.PhoneVerification.Request request);

        /**
         * Runs synchronously on the caller's thread and returns nothing, so a storage failure
         * surfaces as an exception, not as an Observable error.
         */
        public abstract void persistLogin(SessionUser responseBody);

        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request requestBody);
    }

    /**
     * ViewLayer is typed with RxLifecycle's ActivityEvent, so subscriptions can be bound to the
     * hosting activity's lifecycle events.
     */
    public interface View extends ViewLayer<ActivityEvent> {
        int getPosition();

        void onSmsRequested();

        void onPhoneVerified();

        void showSnackBar(String message);

        void inflateFragment(int type);

        void fetchUserLocation();

        void showProgress(boolean transparent);

        void onboardingCompleted(Waiter userInfo);

        void rateWaiter(Waiter userInfo);

        void onRateComplete();

        void showPromoCodeDialog();
    }

    /**
     * Field changes come in through the onXChanged methods, and the matching getters read the
     * stored values back when a form step is rebuilt or submitted.
     */
    public interface Presenter extends BasePresenter {
        void onFormReady(int type);

        void onFirstNameChanged(String firstName);

        void onLastNameChanged(String lastName);

        void onEmailChanged(String email);

        void onPasswordChanged(String password);

        void onPhoneNumberChanged(String phoneNumber);

        void onCountryCodeChanged(String countryCode);

        void onVerificationCodeChanged(String code);

        void onReferralStepCompleted(Waiter waiter);

        String getCountryCode();

        void requestPhoneCode();

        void setIsOnboarding(boolean onboarding);

        boolean isWebSignup();

        void setReferralLongitude(Double longitude);

        void setReferralLatitude(Double latitude);

        void updateUserReferralLocation();

        void onShowPromoCodeDialog();

        void finishOnboarding(SessionUser response);

        void onProfileImageSet(String imageUrl);

        String getFirstName();

        String getLastName();

        String getEmail();

        String getPassword();

        String getPhoneNumber();

        String getProfileImage();
    }
}
