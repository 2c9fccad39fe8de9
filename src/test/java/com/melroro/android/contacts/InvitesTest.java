/*
 * Covers a waiter's invite flows: inviting one number, the invite menu's SMS, share and social
 * entries, SMS invites to address-book contacts, and inviting all contacts at once. Before each
 * test, setup installs a fake address book, grants the contacts and SMS permissions, registers a
 * fake SMS binder service and opens the waiter menu. The tests check the contacts and invites that
 * the backend records, and the SMS that reaches SmsManager, including cases where the server is
 * down.
 */
package com.melroro.android.contacts;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.android.invite.InstantInviteActivity;
import com.melroro.android.invite.MenuInviteActivity;
import com.melroro.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitesTest extends WithWaiter {

    /** The device's address book: Fay and Gus, one mobile number each. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"1", StructuredName.CONTENT_ITEM_TYPE, "Fay Guest", null, 0, null, null});
            c.addRow(new Object[] {"1", Phone.CONTENT_ITEM_TYPE, "Fay Guest", "+1 212-555-0199", Phone.TYPE_MOBILE, null, null});
            c.addRow(new Object[] {"2", StructuredName.CONTENT_ITEM_TYPE, "Gus Guest", null, 0, null, null});
            c.addRow(new Object[] {"2", Phone.CONTENT_ITEM_TYPE, "Gus Guest", "+1 212-555-0188", Phone.TYPE_MOBILE, null, null});
            return c;
        }

        /**
         * All other operations do nothing and report no change.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity main;

    @Before
    public void openWaiterMenu() throws Exception {
        // Registering under the contacts authority routes the app's contact queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        // A phone with an SMS service (subscription 1, GSM) for the platform SmsManager
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == IBinder.class ? new Binder() : null));
        main = waiterMenu();
    }

    /** The instant invite screen, opened from the menu, with a number typed in and send shown. */
    private InstantInviteActivity instantInviteFilledIn() throws Exception {
        InstantInviteActivity invite = open(InstantInviteActivity.class, tapMenu(main, R.id.nav_invite_guest));
        ((EditText) invite.findViewById(R.id.instant_invite_cc_et)).setText("+1");
        ((EditText) invite.findViewById(R.id.instant_invite_number_et)).setText("212 555 0177");
        until(() -> invite.findViewById(R.id.instant_invite_send_btn).isShown());
        return invite;
    }

    @Test
    public void oneGuestIsInvitedByNumber() throws Exception {
        InstantInviteActivity invite = instantInviteFilledIn();
        invite.findViewById(R.id.instant_invite_send_btn).performClick();
        assertEquals("+12125550177", sent("contacts", 1).get(0).get("phone").getAsString());
        JsonObject sent = sent("invites", 1).get(0);
        assertEquals("+12125550177", sent.get("phone").getAsString());
        // Each invite records the screen it was sent from.
        assertEquals("instant_guest_invite_screen", sent.get("screen").getAsString());
    }

    @Test
    public void aFailedInstantInviteCanBeSentAgain() throws Exception {
        InstantInviteActivity invite = instantInviteFilledIn();
        // With the server stopped, send disables its button until the request fails; the button is
        // then enabled again and a toast is shown.
        backend.stop();
        invite.findViewById(R.id.instant_invite_send_btn).performClick();
        assertFalse(invite.findViewById(R.id.instant_invite_send_btn).isEnabled());
        until(() -> invite.findViewById(R.id.instant_invite_send_btn).isEnabled());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInviteMenuOpensSmsShareAndFacebook() throws Exception {
        MenuInviteActivity menu = open(MenuInviteActivity.class, tapMenu(main, R.id.nav_invite_friends));
        assertEquals("Invite guests and friends and earn up to $10.", ((TextView) menu.findViewById(R.id.menu_invite_label_tv)).getText().toString());
        menu.findViewById(R.id.menu_invite_sms_iv).performClick();
        assertEquals(SmsInviteActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.menu_invite_more_iv).performClick();
        // The more icon starts a chooser whose EXTRA_INTENT is the SEND intent to be shared.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu.findViewById(R.id.menu_invite_fb_iv).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsAreUploadedAndInvitedBySmsOneOrAll() throws Exception {
        Intent menu = tapMenu(main, R.id.nav_invite_friends);
        MenuInviteActivity invites = open(MenuInviteActivity.class, menu);
        invites.findViewById(R.id.menu_invite_sms_iv).performClick();
        SmsInviteActivity sms = open(SmsInviteActivity.class, shadowOf(invites).getNextStartedActivity());
        SmsInviteFragment list = (SmsInviteFragment) sms.getSupportFragmentManager().findFragmentById(R.id.fragment_sms_invite);
        // Both address-book contacts are listed and both are uploaded to the backend.
        until(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, backend.recorded("contacts").size());

        // Row 0's invite button sends the first contact's number, normalized from "+1
        // 212-555-0199" to +12125550199.
        shown(list.recyclerView, 0).findViewById(R.id.item_contact_invite_btn).performClick();
        JsonObject fay = sent("invites", 1).get(0);
        assertEquals("+12125550199", fay.get("phone").getAsString());
        // The SMS goes out asynchronously, so the test waits for the shadow to record it; the
        // joined parts are the message template.
        until(() -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
        ShadowSmsManager.TextMultipartParams text = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+12125550199", text.getDestinationAddress());
        assertEquals("Join me for dinner!", String.join("", text.getParts()));

        list.allButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Expects three recorded invites in all: the single one above and one for each contact.
        sent("invites", 3);
    }

    @Test
    public void anSmsInviteWithoutItsTemplateSendsNoEmptySms() throws Exception {
        // Keeps the port so that the server can be restarted at the same base URL.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        MenuInviteActivity invites = open(MenuInviteActivity.class, tapMenu(main, R.id.nav_invite_friends));
        invites.findViewById(R.id.menu_invite_sms_iv).performClick();
        SmsInviteActivity sms = open(SmsInviteActivity.class, shadowOf(invites).getNextStartedActivity());
        SmsInviteFragment list = (SmsInviteFragment) sms.getSupportFragmentManager().findFragmentById(R.id.fragment_sms_invite);
        until(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 2);
        // The server is back, the template fetched on opening is not
        backend = BackendServer.start(port);
        // Signs in again against the restarted server before inviting.
        session("ana@example.com", "waiter123");
        shown(list.recyclerView, 0).findViewById(R.id.item_contact_invite_btn).performClick();
        sent("invites", 1);
        // Waits for either outcome, a toast or a sent SMS, so the assertions do not race the send.
        until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertEquals("Invitation couldn't be sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allContactsAreInvitedAtOnce() throws Exception {
        Intent intent = tapMenu(main, R.id.nav_invite_all);
        InviteAllActivity all = open(InviteAllActivity.class, intent);
        InviteAllFragment invite = (InviteAllFragment) all.getSupportFragmentManager().findFragmentById(R.id.fragment_invite_all);
        // Waits until both contacts are uploaded and the message preview has text.
        until(() -> backend.recorded("contacts").size() == 2 && invite.msgPreviewTextView.getText().length() > 0);
        assertTrue(invite.msgPreviewTextView.getText().toString().startsWith("Come eat with me at Chambers Street Grill! "));
        invite.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<JsonObject> sent = sent("invites", 2);
        assertEquals("waiter_menu_invite_all", sent.get(0).get("screen").getAsString());
        // The activity finishes once the invites are sent.
        until(all::isFinishing);
    }
}
