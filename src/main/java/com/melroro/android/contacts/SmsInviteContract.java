/*
 * Groups the three roles of the SMS invite screen. Data is an abstract BaseData subclass exposing
 * server and local-store calls as RxJava Observables, View holds the fragment callbacks, and
 * Presenter lists the commands the view issues. InviteAllPresenterImpl implements Presenter,
 * calling Data and reporting results through View.
 */
package com.melroro.android.contacts;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Contact;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * This specifies the contract between the view and the presenter.
 */
public class SmsInviteContract {

    public abstract static class Data extends BaseData{

        /**
         * Passes the context, HTTP client and base URL straight to BaseData.
         */
        public Data(Context context, OkHttpClient okHttpClient, String baseUrl){
            super(context, okHttpClient, baseUrl);
        }

        abstract public Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request body);

        abstract public Observable<InviteApi.TemplateResponse> fetchTemplate();

        /**
         * The emitted String is never read. In SmsInvitePresenterImpl any emission, even the null
         * from its error handler, triggers the local read.
         */
        abstract public Observable<String> uploadContacts(ContactsApi.ContactsBody contactsBody);

        /**
         * InviteAllPresenterImpl calls this only once the contacts permission is granted and
         * treats a null or empty list as no contacts.
         */
        abstract public Observable<List<Contact>> fetchContacts();

        abstract public Observable<InviteApi.ServerTemplateResponse> fetchServerTemplate();

        /**
         * The response's mapPhoneInviteId is looked up with the contact's digits-only phone
         * number.
         */
        abstract public Observable<InviteApi.InviteNativeResponse> inviteContacts(InviteApi.InviteBody body);

        abstract public Observable<String> inviteAll(InviteApi.InviteAllBody body);

        abstract public Observable<List<Contact>> readContactsLocal();

        /**
         * Called synchronously; inside inviteAll it runs on the io thread once per contact.
         */
        abstract public void updateContact(Contact contact);
    }

    public interface View extends ViewLayer<FragmentEvent> {

        void requestContactsPermission();

        /**
         * InviteAllPresenterImpl only ever passes false.
         */
        void completeOnboarding(boolean isOnboarding);

        void onTemplateFetched();

        /**
         * Shown at the start of the template fetch, local read and bulk invite, and hidden on
         * their errors.
         */
        void showProgress(boolean show);

        void setContacts(List<Contact> contacts);

        void sendNativeInvite(Contact contact, long inviteId);

        void onInvitedAll();

        void showMessage(String message);

    }

    public interface Presenter extends BasePresenter {

        void fetchContacts();

        void uploadContacts(List<Contact> contacts);

        void fetchTemplate();

        void readContactsLocal();

        String getTemplate();

        void inviteContact(String id);

        String getInviteAllTemplate();

        void inviteAll();

        void setOnboarding(boolean isOnBoarding);

        void setSource(String source);
    }
}
