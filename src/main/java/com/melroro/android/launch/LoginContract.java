/*
 * Groups the three roles of the login screen. The View is what the presenter drives with progress,
 * success, failure and onboarding callbacks. The Presenter is what the view and its fragments call
 * with user input. The abstract Data layer is what the presenter uses for network calls and local
 * session storage. Email and Facebook login, profile image upload and user updates return RxJava
 * Observables, while persisting a login and resetting the application are plain synchronous calls.
 */
package com.melroro.android.launch;

import android.content.Context;
import android.os.Bundle;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.ActivityEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginContract {

    /**
     * Parameterised with rxlifecycle's ActivityEvent, so the view's lifecycle is reported as
     * activity events that subscriptions can be bound to.
     */
    public interface View extends ViewLayer<ActivityEvent> {

        void showProgress(boolean isLoading);

        void onLoggedInEmail();

        void onLoggedInFacebook(boolean justOnboarded, SessionUser sessionUser);

        void onEmailLoginFailed();

        void onFacebookWaiterExists(String accessToken);

        void onFacebookWaiterDoesntExists(String accessToken);

        void resumeOnboarding(SessionUser sessionUser, int onboardingPosition, Bundle extraBundle);

        void resumeOnboarding(SessionUser sessionUser, int onboardingPosition);

        /**
         * Fragments hosted by the view fetch the presenter through this rather than having it
         * injected into them.
         */
        Presenter getPresenter();

        void showSnackBar(String msg);

        void getProfileImage(SessionUser user);
    }

    public interface Presenter extends BasePresenter {

        boolean isWebSignup();

        void onLoginWithEmail(String email, String password);

        void onLoginWithFacebook(String accessToken);

        void setFacebookProfileInfo(String gender, String birthday, String learnRequest);

        void persistLogin(SessionUser sessionUser);

        void onProfileImageSet(SessionUser sessionUser, String profileImageUrl);

        void checkFacebookUsersExist(String firstName, String facebookId);

        void callOnboardedEvents();

        void setUserType(String userType);

        String userType();
    }

    public static abstract class Data extends BaseData {

        /**
         * Passes the context, HTTP client and base URL straight to BaseData, which the
         * implementation later relies on for getApplication and getApi.
         */
        public Data(Context application, OkHttpClient client, String baseUrl) {
            super(application, client, baseUrl);
        }

        public abstract Observable<UsersApi.EmailLogin.Response> loginEmail(UsersApi.EmailLogin.Request request);

        public abstract Observable<String> uploadProfileImage(RequestBody request);

        public abstract Observable<UsersApi.FacebookLogin.Response> loginFacebook(UsersApi.FacebookLogin.Request request);

        public abstract Observable<String> checkFacebookUserExists(String facebookAccessToken);

        public abstract void resetApplication();

        public abstract void persistLogin(SessionUser sessionUser);

        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request request);

    }
}
