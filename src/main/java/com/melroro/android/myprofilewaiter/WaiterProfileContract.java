/*
 * Defines the three roles of the waiter profile screen. The Presenter receives input and lifecycle
 * calls. The View shows the user, the restaurant and a progress state. Data performs the network
 * calls and local persistence. The presenter reports back to the View only through its callbacks.
 */
package com.melroro.android.myprofilewaiter;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class WaiterProfileContract {

    public interface Presenter extends BasePresenter {

        void initializeProfile();

        void onEmailChanged(String email);

        void onFirstNameChanged(String firstName);

        void onLastNameChanged(String lastName);

        void onDoBChanged(String dob);

        void onSaveChanges();

        void onProfileImageSet(String selectedPath);
    }

    public interface View extends ViewLayer<FragmentEvent> {

        void onSetRestaurant(Restaurant firstRestaurant);

        void onSetUser(SessionUser sessionUser);

        void onChangesSaved();

        void showProgress(boolean showProgress);
    }

    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * The update stream is typed with the EmailLogin response. The presenter uses each item
         * only as a signal that the save succeeded.
         */
        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request updateRequest);

        public abstract void persistLogin(SessionUser sessionUser);

        /**
         * Emits the URL of the uploaded image, which the presenter stores on the session user.
         */
        abstract public Observable<String> uploadProfileImage(RequestBody requestBody);
    }
}
