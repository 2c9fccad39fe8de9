/*
 * Drives the invite screen. It loads guest incentive info into the view, and it invites a single
 * phone number by first uploading it as a contact and then sending the invite for it. Network work
 * runs on the io scheduler and view updates run on the main thread. The view shows a progress
 * indicator at the start of each operation and hides it on success or error. Errors are logged and
 * replaced by a null item, so the chains finish instead of failing.
 */
package com.melroro.android.invite;

import android.os.Bundle;

import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.models.Contact;
import com.melroro.library.util.HttpErrorHandler;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class InstantInvitePresenterImpl implements InstantInviteContract.Presenter {
    /**
     * Receives progress, messages and results, and also supplies the Context and fragment
     * lifecycle that the invite chains bind to.
     */
    InstantInviteContract.View view;
    InstantInviteContract.Data data;

    public InstantInvitePresenterImpl(InstantInviteContract.View view, InstantInviteContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // The bundle is not read; restoring state simply fetches the incentive info again.
        fetchGuestIncentiveInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchGuestIncentiveInfo() {
        view.showProgress(true);

        data.fetchGuestIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    view.showProgress(false);
                    view.setGuestIncentiveInfo(s);
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    // Only HTTP failures produce a user message through HttpErrorHandler; any
                    // other error is only logged.
                    if(throwable instanceof HttpException)
                        view.showMessage(HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException) throwable));
                    return null;
                })
                .subscribe();
    }

    @Override
    public void inviteNumber(String number) {
        view.showProgress(true);

        // The contact carries only the number, with both names set to empty strings.
        Contact contact = new Contact();
        contact.fullName = "";
        contact.lastName = "";
        contact.phoneNumber = number;

        // The same one-element list is sent in both the upload body and the invite body.
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);

        ContactsApi.ContactsBody contactsBody = new ContactsApi.ContactsBody();
        contactsBody.contacts = contacts;
        // Nothing runs until the concat below subscribes, and this chain stops when the fragment
        // reaches DESTROY.
        Observable<String> getUploadContacts = data.uploadContacts(contactsBody)
                .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    // On an upload failure the error becomes a null item, so concat still goes on
                    // to send the invite.
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                });

        InviteApi.InviteBody inviteBody = new InviteApi.InviteBody();
        inviteBody.contacts = contacts;
        inviteBody.target = "customer";
        inviteBody.screen = "instant_guest_invite_screen";

        Observable<String> getInvitedContacts = data.inviteContacts(inviteBody)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    // Only a non-null response counts as a sent invite.
                    if (s != null) {
                        view.onInviteSent();
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    // showMessage also enables the send button again.
                    view.showMessage(throwable.getMessage());
                    return null;
                });

        // The contact is uploaded first, then the invite is sent
        Observable.concat(getUploadContacts, getInvitedContacts)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnCompleted(() -> view.showProgress(false))
                .doOnError(throwable -> {
                    // Both inner streams already replace their errors with null, so this handler
                    // covers only errors that reach the outer chain.
                    Timber.e(throwable, throwable.getMessage());
                    view.showSnackbar(throwable.getMessage());
                })
                .onErrorReturn(throwable -> null)
                .subscribe();
    }
}
