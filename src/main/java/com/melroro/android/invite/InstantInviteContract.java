/*
 * Groups the three roles of the instant-invite screen. There is a view interface tied to fragment
 * lifecycle events, and a presenter interface the view calls to send an invite or load guest
 * incentive info. An abstract data layer returns Rx observables for uploading contacts, sending
 * invites and fetching incentive info.
 */
package com.melroro.android.invite;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InstantInviteContract {
    public interface View extends ViewLayer<FragmentEvent> {
        void showProgress(boolean show);

        void showSnackbar(String error);

        void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo guestIncentiveInfo);

        void showMessage(String errorMessage);

        /**
         * Called after a successful invite; the fragment shown here re-enables the send button and
         * clears the number field in response.
         */
        void onInviteSent();
    }

    public interface Presenter extends BasePresenter {
        void inviteNumber(String phoneNumber);

        void fetchGuestIncentiveInfo();
    }

    /**
     * The constructor arguments pass straight to BaseData; subclasses obtain their API interfaces
     * through the inherited getApi.
     */
    public abstract static class Data extends BaseData {
        public Data(Context context, OkHttpClient okHttpClient, String endpoint) {
            super(context, okHttpClient, endpoint);
        }

        public abstract Observable<String> uploadContacts(ContactsApi.ContactsBody contactsBody);

        public abstract Observable<String> inviteContacts(InviteApi.InviteBody inviteBody);

        public abstract Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo();
    }
}
