/*
 * Drives an SMS invite screen: it loads contacts from local storage, falls back to reading and
 * uploading device contacts when none are stored, and sends single or bulk invites. The loading
 * path runs readContactsLocal, then fetchContacts when the result is empty, then uploadContacts,
 * then readContactsLocal again, and contactsUploaded stops a second round. Each Rx pipeline is
 * tied to the view's fragment lifecycle, does its work on the io scheduler and updates the view on
 * the main thread. The source field picks the screen label sent with invites and is saved and
 * restored through Icepick.
 */
package com.melroro.android.contacts;

import android.os.Bundle;

import com.melroro.library.api.contacts.ContactsApi;
import com.melroro.library.api.invites.InviteApi;
import com.melroro.library.models.Contact;
import com.melroro.library.models.Flags;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.HttpErrorHandler;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SmsInvitePresenterImpl implements SmsInviteContract.Presenter {

    /**
     * The one-argument constructor leaves this null, and every method that loads data or sends
     * invites calls it, so those methods need the two-argument constructor.
     */
    private SmsInviteContract.View view;
    private SmsInviteContract.Data data;
    /**
     * Contacts shown in the list. readContactsLocal appends to it, inviteContact searches it by
     * id, and inviteAll marks a copy of it.
     */
    private List<Contact> contactList = new ArrayList<>();
    /**
     * Null until fetchTemplate succeeds. It becomes "" when the response holds no guest template.
     */
    private String messageTemplate = null;
    private String inviteAllTemplate = null;

    /**
     * Defaults to "table_request". setSource and Icepick restore replace it, and getScreen maps it
     * to a screen label.
     */
    @State
    String source = "table_request";
    /**
     * Read only when device contacts come back empty. The onboarding view is then completed with
     * false.
     */
    private boolean isOnboarding = false;
    /**
     * Set once an upload attempt finishes. It keeps an empty local read from starting another
     * device fetch, so the fetch, upload and read cycle runs at most once.
     */
    private boolean contactsUploaded = false;



    public SmsInvitePresenterImpl(SmsInviteContract.Data data) {
        this.data = data;
    }


    public SmsInvitePresenterImpl(SmsInviteContract.View view, SmsInviteContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle is ignored, so fields keep their defaults.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            Icepick.saveInstanceState(this, outState);

        }
    }

    @Override
    public void fetchContacts() {
        // Without contacts permission, the view is asked to request it and nothing loads. The
        // caller must call again after permission is granted.
        if (!PermissionUtils.Contacts.checkPermissionGranted(view.getContext())) {
            view.requestContactsPermission();
        } else {
            data
                    .fetchContacts()
                    .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(contactList -> {
                        // A non-empty device list is uploaded, and the upload then reads contacts
                        // back locally, so progress stays visible until that read ends.
                        if (contactList != null && !contactList.isEmpty()) {
                            uploadContacts(contactList);

                        } else {

                            view.showProgress(false);

                            if (isOnboarding) {
                                view.completeOnboarding(false);
                            }
                        }

                    })
                    .onErrorReturn(throwable -> {
                        view.showProgress(false);
                        Timber.e(throwable, throwable.getMessage());
                        // The null replaces the error as the last item. No step after this reads
                        // it.
                        return null;
                    })
                    .subscribe();
        }
    }

    @Override
    public void fetchTemplate() {

        data.fetchTemplate()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Every case assigns the first guestGuestTemplates entry, or "" when that list
                    // is null or empty, so source does not change the result here.
                    switch (source) {
                        case "onboarding":
                            messageTemplate = response.guestGuestTemplates != null && !response.guestGuestTemplates.isEmpty()? response.guestGuestTemplates.get(0) : "";
                            break;
                        case "table_request":
                            messageTemplate = response.guestGuestTemplates != null && !response.guestGuestTemplates.isEmpty()? response.guestGuestTemplates.get(0) : "";
                            break;
                        default:
                            messageTemplate = response.guestGuestTemplates != null && !response.guestGuestTemplates.isEmpty()? response.guestGuestTemplates.get(0) : "";
                    }

                    // Uses the same rule with templates: an empty or null list gives "".
                    inviteAllTemplate = response.templates != null && !response.templates.isEmpty() ? response.templates.get(0) : "";

                    // The view is notified only after both templates are set, so getTemplate and
                    // getInviteAllTemplate return the new values from that callback.
                    view.onTemplateFetched();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void uploadContacts(List<Contact> contactList) {
        ContactsApi.ContactsBody contactsBody = new ContactsApi.ContactsBody();
        contactsBody.contacts = contactList;

        data.uploadContacts(contactsBody)
                .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .doOnNext(response -> {
                    // The flag is set before the read, so an empty local result after an upload
                    // hides progress instead of fetching device contacts again.
                    contactsUploaded = true;
                    readContactsLocal();
                })
                .subscribe();

    }

    @Override
    public void readContactsLocal() {
        view.showProgress(true);
        data
                .readContactsLocal()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .doOnNext(contactList -> {
                    if (contactList != null && !contactList.isEmpty()) {

                        // Results are appended, not replacing earlier entries, and the view
                        // receives this same list instance.
                        this.contactList.addAll(contactList);
                        view.showProgress(false);
                        view.setContacts(this.contactList);

                    } else {
                        // A null or empty local result starts the device fetch once, which
                        // uploads and then reads back local contacts.
                        if (!contactsUploaded) {
                            fetchContacts();
                        } else {
                            view.showProgress(false);
                        }
                    }
                })
                .subscribe();
    }

    @Override
    public String getTemplate() {
        return messageTemplate;
    }

    @Override
    public String getInviteAllTemplate() {
        return inviteAllTemplate;
    }

    @Override
    public void inviteContact(String id) {
        // Linear search by id. An id not in contactList sends no request and changes nothing.
        Contact contact = null;
        for (int i = 0; i < contactList.size(); i++) {
            Contact c = contactList.get(i);
            if (c.id.equals(id)) {
                contact = c;
                break;
            }
        }

        if (contact != null) {
            List<Contact> contacts = new ArrayList<>();
            contacts.add(contact);

            InviteApi.InviteBody body = new InviteApi.InviteBody();
            body.contacts = contacts;
            body.target = getTarget();
            body.screen = getScreen();

            // Copied into a variable that is never reassigned so the lambda can capture it, since
            // contact is reassigned in the loop.
            Contact finalContact = contact;
            data
                    .inviteContacts(body)
                    .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(response -> {
                        // Marks the contact as invited natively and stores it through data before
                        // the SMS is handed to the view.
                        finalContact.inviteNative = true;
                        finalContact.invited = true;

                        Flags flags = SessionManager.getFlags();
                        if (flags != null) {
                            flags.invitesSent = true;
                        }

                        data.updateContact(finalContact);

                        // invite ids are looked up by the digits of the phone number
                        Long inviteId = response.mapPhoneInviteId.get(finalContact.phoneNumber.replaceAll("[^0-9]", ""));

                        // With no id for that number, the contact stays marked invited but no
                        // native SMS is started.
                        if (inviteId != null)
                            view.sendNativeInvite(finalContact, inviteId);
                    })
                    .onErrorReturn(throwable -> {
                        // Only logged: inviteContact never shows progress, so there is nothing to
                        // hide.
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();
        }
    }

    /**
     * Maps source to the screen label sent with invites. For example,
     * setSource("onboarding_waiter") gives "waiter_invite_all", and an unknown source gives
     * "contact_list_invite_screen".
     */
    private String getScreen() {
        String screen;
        switch (source) {
            case "onboarding":
                screen = "onboarding_guest_to_guest";
                break;
            case "table_request":
                screen = "tablerequest_guest_to_guest";
                break;
            case "onboarding_waiter":
                screen = "waiter_invite_all";
                break;
            default:
                screen = "contact_list_invite_screen";
        }
        return screen;
    }

    /**
     * Every branch returns "customer", so the target does not depend on source.
     */
    private String getTarget() {
        String target;
        switch (source) {
            case "onboarding":
                target = "customer";
                break;
            case "table_request":
                target = "customer";
                break;
            case "onboarding_waiter":
                target = "customer";
                break;
            default:
                target = "customer";
        }
        return target;
    }


    @Override
    public void inviteAll() {
        view.showProgress(true);
        // The request body carries only target and screen, not the contacts themselves.
        InviteApi.InviteAllBody body = new InviteApi.InviteAllBody();
        body.target = getTarget();
        body.screen = getScreen();

        // A snapshot copy, so contacts appended to contactList while the request runs are not
        // marked as invited.
        List<Contact> contacts = new ArrayList<>(contactList);
        data.inviteAll(body)
                .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    int contactSize = contacts.size();
                    for (int i = 0; i < contactSize; i++) {
                        Contact contact = contacts.get(i);
                        contact.inviteNative = false;
                        contact.invited = true;

                        data.updateContact(contact);
                    }

                    return s;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    view.showProgress(false);
                    view.onInvitedAll();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    // Only HTTP errors produce a message for the user. Other errors just hide
                    // progress and are logged.
                    if (throwable instanceof HttpException) {
                        view.showMessage(HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException) throwable));
                    }
                    return null;
                })
                .subscribe();

    }

    @Override
    public void setOnboarding(boolean isOnboarding) {
        this.isOnboarding = isOnboarding;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }
}
