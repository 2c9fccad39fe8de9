/*
 * Groups the three roles of the consumer profile screen: the View the presenter drives, the
 * Presenter the screen calls with user actions, and the Data layer the presenter uses for network
 * and local storage. Data is abstract so the presenter depends only on these methods, and its
 * constructor hands the context, HTTP client and base URL up to BaseData.
 */
package com.melroro.android.myprofileconsumer;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class ConsumerProfileContract
{
    public interface View extends ViewLayer<FragmentEvent>
    {
        void onSetUser(SessionUser user);

        void onChangesSaved();

        void showProgress(boolean show);
    }

    public interface Presenter extends BasePresenter
    {
        void initializeProfile();

        void onSaveChanges();

        void onProfileImageSet(String source);

        void onEmailChanged(String s);

        void onFirstNameChanged(String s);

        void onLastNameChanged(String s);
    }

    public static abstract class Data extends BaseData
    {
        public Data(Context context, OkHttpClient client, String baseUrl)
        {
            super(context, client, baseUrl);
        }

        /**
         * The update is answered with the login response type, and the presenter passes that item
         * along without reading it.
         */
        public abstract Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request body);

        public abstract void persistLogin(SessionUser user);

        public abstract Observable<String> uploadProfileImage(RequestBody body);
    }

}
