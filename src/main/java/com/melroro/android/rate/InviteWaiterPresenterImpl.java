/*
 * Wraps the invite-waiter screen's network calls so the view only sees progress changes and
 * outcome callbacks. Each action shows progress, builds a request, runs the Data call on an io
 * thread with results delivered on the main thread, and ties the subscription to the view's
 * fragment lifecycle. postProspect reports success or failure through the view, while inviteNumber
 * chains a contact upload and then an invite for one contact. No state is kept between calls, and
 * the saved-state hooks do nothing.
 */
package com.melroro.android.rate;

import android.os.Bundle;

import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.models.Contact;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class InviteWaiterPresenterImpl implements InviteWaiterContract.Presenter {

    InviteWaiterContract.View view;
    InviteWaiterContract.Data data;

    public InviteWaiterPresenterImpl(InviteWaiterContract.View view, InviteWaiterContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void postProspect(String waiterName, String estName) {
        view.showProgress(true);
        final EstablishmentsApi.Prospect.Request prospect = new EstablishmentsApi.Prospect.Request();
        prospect.waiterName = waiterName;
        prospect.estName = estName;

        data.postProspect(prospect)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // Errors are logged and turned into a null item, so the branch below reports
                    // them as a failed prospect and the stream still completes, which hides the
                    // progress.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .doOnNext(s -> {
                    // A null item reaching this point comes either from the request itself or from
                    // the error handler above.
                    if (s != null) {
                        view.onProspectInvited();
                    } else {
                        view.onProspectFailed();
                    }
                })
                .doOnCompleted(() -> view.showProgress(false))
                .subscribe();
    }

    @Override
    public void inviteNumber(String number) {
        view.showProgress(true);

        // Only the phone number is known here, so both names are empty strings; the same one-item
        // list feeds both the upload body and the invite body.
        final Contact contact = new Contact();
        contact.fullName = "";
        contact.lastName = "";
        contact.phoneNumber = number;

        final List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);

        ContactsApi.ContactsBody body = new ContactsApi.ContactsBody();
        body.contacts = contacts;

        Observable<String> uploadObservable = data.uploadContacts(body)
                .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    // An upload failure hides the progress, is logged and becomes a null item
                    // followed by completion, so concat below still goes on to send the invite.
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                });

        InviteApi.InviteBody inviteBody = new InviteApi.InviteBody ();
        inviteBody.contacts = contacts;
        inviteBody.target = "staff";
        inviteBody.screen = "instant_waiter_invite_screen";
        Observable<String> invite = data.inviteContacts(inviteBody)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    // This handler sits before onErrorReturn, so the null item made from an invite
                    // error never reaches it and never triggers onInviteSent.
                    if (s != null) {
                        view.onInviteSent();
                    }
                }).onErrorReturn(throwable -> {
                    // An invite failure is logged and its message shown in a snackbar, then turned
                    // into a null item so the combined stream completes normally.
                    Timber.e(throwable, throwable.getMessage());
                    view.showSnackbar(throwable.getMessage());
                    return null;
                });

        // Upload the contact first, then send the invite
        Observable.concat(uploadObservable, invite)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnCompleted(() -> view.showProgress(false))
                .onErrorReturn(throwable -> {
                    // Both inner streams already turn their errors into items, so the progress is
                    // normally hidden by the completion step once the invite stream finishes.
                    return null;
                })
                .doOnError(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    view.showSnackbar(throwable.getMessage());
                })
                .subscribe();
    }
}
