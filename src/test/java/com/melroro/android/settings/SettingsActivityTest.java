/*
 * Robolectric tests of the settings screen: logout, account deletion, the thank-you note setting
 * and log upload. A shadow replaces LogFileUtil.dump with a one-line file, and
 * instrumentedPackages makes the app's util package shadowable. Preferences are driven by calling
 * their listeners directly, and results are read from the backend's recorded requests and rows.
 * assertSignedOut checks several things: a push-token deregister request, a logged-out device and
 * an uninitialised SessionManager. It also checks a LaunchActivity start in a new, cleared task.
 */
package com.melroro.android.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.melroro.android.WithStoredSession;
import com.melroro.android.launch.LaunchActivity;
import com.melroro.android.util.LogFileUtil;
import com.melroro.library.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings as MainActivity's menu opens it. */
@Config(shadows = SettingsActivityTest.Logcat.class, instrumentedPackages = "com.melroro.android.util")
public class SettingsActivityTest extends WithStoredSession {

    /** The device's logcat, which the JVM lacks: the dump holds one line. */
    @Implements(LogFileUtil.class)
    public static class Logcat {
        @Implementation
        protected static File dump(Context context) throws IOException {
            File file = new File(context.getFilesDir(), "logcat.txt");
            try (Writer w = new FileWriter(file)) {
                w.write("I/MelroRo: started\n");
            }
            return file;
        }
    }

    private SettingsActivity open() {
        // Each call builds a new SettingsActivity through create, start and resume.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    private static void click(SettingsActivity a, String key) {
        Preference p = a.findPreference(key);
        // The listener is invoked directly, as a tap on that preference would; a missing key or
        // listener fails the call with a NullPointerException.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    private List<String> paths() {
        // Every recorded request's path, in order, for checking which endpoints were called.
        return backend.recorded("requests").stream().map(r -> r.get("path").getAsString()).collect(Collectors.toList());
    }

    /** Ended on the server and on the device; the app is back at sign-in with a fresh task. */
    private void assertSignedOut(SettingsActivity a) throws InterruptedException {
        until(a::isFinishing);
        assertTrue(paths().contains("/api/pushtokens/deregister/android"));
        assertFalse(data().isLoggedIn());
        assertFalse(SessionManager.isInitialized());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly these two, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        session("ana@example.com", "waiter123");
        SettingsActivity a = open();
        // Logout acts at once, while deletion below first asks for confirmation.
        click(a, "pref_logout");
        assertSignedOut(a);
        assertTrue(paths().contains("/api/users/logout"));
    }

    @Test
    public void deletingTheAccountRemovesTheUser() throws Exception {
        session("dana@example.com", "guest123");
        SettingsActivity a = open();
        click(a, "pref_delete_account");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(a);
        // Guest 201 must be gone from the users and a customer_deleted event recorded.
        assertTrue(backend.recorded("users").stream().noneMatch(u -> u.get("user_id").getAsLong() == 201));
        assertTrue(backend.recorded("events").stream().anyMatch(e -> e.get("event_name").getAsString().equals("customer_deleted")));
    }

    /** The thank-you note goes to the server; the Slack upload goes where the Slack URL setting points: the stand-in. */
    @Test
    public void thankYouNoteAndLogUploadReachTheServer() throws Exception {
        // The Slack URL preference is set to the test backend, so the upload is recorded under
        // "slack".
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_slack_url", backend.baseUrl()).commit();
        session("ana@example.com", "waiter123");
        SettingsActivity a = open();
        Preference note = a.findPreference("waiter_thank_you_notes");
        // Calling the change listener with a new value stands in for the user editing the note.
        note.getOnPreferenceChangeListener().onPreferenceChange(note, "Thanks for dining with me!");
        JsonObject ana = user(101);
        // The note must reach the server as a settings entry pairing waiter_thank_you_notes with
        // the new text.
        until(() -> ana.getAsJsonArray("settings").toString().contains("\"waiter_thank_you_notes\",\"setting_value\":\"Thanks for dining with me!\""));

        click(a, "pref_upload_logs");
        // await waits for exactly one recorded upload.
        JsonObject upload = await("slack", 1).get(0);
        assertEquals("logcat.txt", upload.get("filename").getAsString());
        assertEquals("txt", upload.get("filetype").getAsString());
        // The latest dialog must close once the upload is done.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
