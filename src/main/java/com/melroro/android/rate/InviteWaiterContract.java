/*
 * Groups three roles for the invite-waiter screen. The View is driven by the presenter through
 * progress, message and outcome callbacks. The Presenter receives the user's two kinds of
 * submission: a suggested person with a restaurant, or a phone number. The Data source offers
 * three server calls, each returning an Observable of the string response. The View takes its
 * lifecycle from FragmentEvent, so Rx work can be tied to the fragment.
 */
package com.melroro.android.rate;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.invites.InviteApi;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InviteWaiterContract {

    public interface View extends ViewLayer<FragmentEvent> {
        void showSnackbar(String msg);
        void showProgress(boolean b);
        void onProspectInvited();
        void onProspectFailed();
        void onInviteSent();
    }

    public interface Presenter extends BasePresenter {
        void postProspect(String name, String restName);
        void inviteNumber(String number);
    }

    /**
     * The constructor is protected, so only subclasses can pass the context, HTTP client and base
     * API URL up to BaseData.
     */
    public static abstract class Data extends BaseData {

        protected Data(Context context, OkHttpClient client, String apiUrl) {
            super(context, client, apiUrl);
        }

        public abstract Observable<String> uploadContacts(ContactsApi.ContactsBody contactsBody);
        public abstract Observable<String> postProspect(EstablishmentsApi.Prospect.Request request);
        public abstract Observable<String> inviteContacts(InviteApi.InviteBody inviteBody);
    }
}
