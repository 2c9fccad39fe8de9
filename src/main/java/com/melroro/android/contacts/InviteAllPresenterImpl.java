/*
 * Drives a contacts invite screen. It checks the contacts permission, loads contacts from local
 * storage or the device, uploads them to the server, fetches invite message templates, and sends
 * single or bulk invites through the Data layer, reporting back through the View. Each request is
 * an RxJava chain whose errors are logged and replaced by a null item. contactList is built by
 * readContactsLocal and later read by inviteContact and inviteAll, so contacts must be read before
 * inviting. source is kept across state saves and picks the screen label sent with each invite.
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

public class InviteAllPresenterImpl implements SmsInviteContract.Presenter{

    private SmsInviteContract.Data data;
    private SmsInviteContract.View view;
    /**
     * Filled only by readContactsLocal; inviteContact searches it and inviteAll marks every entry
     * invited.
     */
    private List<Contact> contactList = new ArrayList<>();

    /**
     * Both stay null until fetchTemplate succeeds, so the getters return null before then, and an
     * empty string when the server sent no template.
     */
    private String messageTemplate = null;
    private String inviteAllTemplate = null;
    /**
     * Set through setOnboarding; when true, an empty device contact list ends onboarding via
     * view.completeOnboarding(false).
     */
    private boolean isOnboarding = false;

    /**
     * Saved and restored by the Icepick helper; setSource overrides it, and getScreen maps it to
     * the screen label for invite requests.
     */
    @State String source = "onboarding_waiter";

    /**
     * Leaves view null; methods that call view need the two-argument constructor.
     */
    public InviteAllPresenterImpl(SmsInviteContract.Data data) {
        this.data = data;
    }

    public InviteAllPresenterImpl(SmsInviteContract.View view, SmsInviteContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {

        // Icepick is skipped when there is no saved state, so source keeps its current value.
        if(savedState!=null)
            Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState!=null)
            Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void fetchContacts() {

        // Without the contacts permission this call loads nothing and only asks the view to
        // request it.
        if(!PermissionUtils.Contacts.checkPermissionGranted(view.getContext())){
            view.requestContactsPermission();
        }
        else{
            // The subscription lasts until the fragment's DESTROY event. Non-empty contacts go to
            // uploadContacts, which then rereads the local store; a null or empty list only hides
            // progress.
            data.fetchContacts()
                    .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(contacts -> {

                        if (contacts != null && !contacts.isEmpty()) {

                            //Update server contacts
                            uploadContacts(contacts);
                        } else {

                            view.showProgress(false);

                            //Complete sign up if first login
                            if(isOnboarding)
                                view.completeOnboarding(false);

                        }

                    })
                    .onErrorReturn(throwable -> {
                        view.showProgress(false);
                        Timber.e(throwable, throwable.getMessage());
                        // The null stands in for the error so the handler-less subscribe() never
                        // receives one; being after doOnNext, the null is not processed.
                        return null;
                    })
                    .subscribe();


        }
    }

    @Override
    public void fetchTemplate() {

        // Progress is shown here but not hidden on success; onTemplateFetched is the only success
        // signal to the view.
        view.showProgress(true);

        data.fetchServerTemplate()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {

                    // Every branch sets the same value: the first guestGuestTemplates entry, or an
                    // empty string when that list is null or empty.
                    switch (source) { //force the "guest to guest" text
                        case "onboarding":
                            messageTemplate = response.guestGuestTemplates!=null && !response.guestGuestTemplates.isEmpty() ? response.guestGuestTemplates.get(0) : "";
                            break;
                        case "table_request":
                            messageTemplate = response.guestGuestTemplates!=null && !response.guestGuestTemplates.isEmpty() ? response.guestGuestTemplates.get(0) : "";
                            break;
                        default:
                            messageTemplate = response.guestGuestTemplates!=null && !response.guestGuestTemplates.isEmpty() ? response.guestGuestTemplates.get(0) : "";
                            break;
                    }

                    // For example templates ["A", "B"] gives "A"; a null or empty list gives "".
                    inviteAllTemplate = response.templates !=null && !response.templates.isEmpty() ? response.templates.get(0) : "";
                    view.onTemplateFetched();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void uploadContacts(List<Contact> contacts) {

        // The whole list is sent in a single request body.
        ContactsApi.ContactsBody contactsBody = new ContactsApi.ContactsBody();
        contactsBody.contacts = contacts;

        data.uploadContacts(contactsBody)
            .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnNext(s -> {
                // Success refreshes the list from the local store instead of using the uploaded
                // list directly.
                readContactsLocal();
            })
            .onErrorReturn(throwable -> {
                // This handler sits after doOnNext, so a failed upload skips
                // readContactsLocal and only hides progress.
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                return null;
            })
            .subscribe();

    }

    @Override
    public void readContactsLocal() {

        view.showProgress(true);

        // onErrorReturn comes before doOnNext here, so a read error yields null, which doOnNext
        // treats as empty and answers with fetchContacts.
        data.readContactsLocal()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .doOnNext(contacts -> {

                    if(contacts!=null && !contacts.isEmpty()){

                        // Appends to the existing list, and the whole list is then handed to the
                        // view.
                        contactList.addAll(contacts);

                        view.showProgress(false);
                        view.setContacts(contactList);

                    }
                    else{

                        // An empty store starts the device fetch, which uploads and returns here;
                        // if the device also has no contacts the chain ends inside fetchContacts.
                        fetchContacts();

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

        Contact contact = null;
        // Linear search by id; the first match wins and an unknown id sends nothing.
        for(int i=0;i < contactList.size(); i++){

            Contact contactFromList = contactList.get(i);
            if(contactFromList.id.equals(id)){
                contact = contactFromList;
                break;
            }

        }

        if(contact!=null){

            List<Contact> contacts = new ArrayList<>();
            contacts.add(contact);

            InviteApi.InviteBody body = new InviteApi.InviteBody();
            body.contacts = contacts;
            body.target   = getTarget();
            body.screen   = getScreen();

            // Copied into an effectively final local so the lambda can capture it.
            Contact finalContact = contact;
            data.inviteContacts(body)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {

                    // The contact is marked invited and native, then persisted through
                    // data.updateContact, before the native invite is sent.
                    finalContact.inviteNative = true;
                    finalContact.invited = true;

                    Flags flags = SessionManager.getFlags();
                    if(flags!=null)
                        flags.invitesSent = true;

                    data.updateContact(finalContact);

                    // Keeps only digits to form the lookup key, e.g. "+1 (555) 123" becomes
                    // "1555123".
                    String number = finalContact.phoneNumber.replaceAll("[^0-9]", "");

                    Long inviteId = response.mapPhoneInviteId.get(number);
                    // Without an invite id for that number the contact stays stored as invited but
                    // no native invite is sent.
                    if(inviteId!=null)
                        view.sendNativeInvite(finalContact, inviteId);

                })

                .onErrorReturn(throwable -> {
                    // Unlike the other chains, a failure here changes no progress state and shows
                    // nothing to the user.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        }

    }

    /**
     * Any source not listed, such as one set through setSource, falls to
     * contact_list_invite_screen.
     */
    private String getScreen() {
        switch (source){
            case "onboarding":
                return "onboarding_guest_to_guest";
            case "table_request":
                return "tablerequest_guest_to_guest";
            case "onboarding_waiter":
                return "waiter_invite_all";
            case "waiter_menu":
                return "waiter_menu_invite_all";
            default:
                return "contact_list_invite_screen";
        }
    }

    /**
     * Every source, listed or not, yields customer.
     */
    private String getTarget() {
        switch (source){
            case "onboarding":
            case "table_request":
            case "onboarding_waiter":
            default:
                return "customer";
        }
    }

    @Override
    public void inviteAll() {

        view.showProgress(true);

        InviteApi.InviteAllBody body = new InviteApi.InviteAllBody();
        body.target = getTarget();
        body.screen = getScreen();

        // This chain is not bound to the view lifecycle, unlike the other requests.
        data.inviteAll(body)
                .subscribeOn(Schedulers.io())
                .map(s -> {

                    int contactSize = contactList.size();
                    for(int i=0;i < contactSize;i++){

                        Contact contact = contactList.get(i);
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
                    // Only HTTP errors produce a message for the user; other failures are only
                    // logged.
                    if(throwable instanceof HttpException){
                        view.showMessage(HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException) throwable));
                    }
                    return null;
                })
                .subscribe();
    }

    @Override
    public void setOnboarding(boolean isOnBoarding) {
        this.isOnboarding = isOnBoarding;
    }

    @Override
    public void setSource(String source) {
        // Call before fetchTemplate or any invite so requests carry the matching screen label; a
        // later restore from saved state overwrites it.
        this.source = source;
    }

}
