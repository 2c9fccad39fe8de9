/*
 * Runs the push registration service's handler directly for register and deregister actions. It
 * then checks the backend's stored push tokens, the number of register requests, and the
 * gcm_token_sent flag in default preferences. Registering sends only while the flag is false.
 * Deregistering removes the token and clears the flag, so the next register sends again.
 */
package com.melroro.android.gcm;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.melroro.android.WithBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegistrationIntentServiceTest extends WithBackend {

    private void handle(String action) {
        // Runs the service's handling of the intent on the test thread, so its effects are in
        // place when this returns.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(action)).create().handleIntent();
    }

    private boolean sent() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("gcm_token_sent", false);
    }

    private long registers() {
        return backend.recorded("requests").stream().filter(r -> r.get("path").getAsString().endsWith("/register/android")).count();
    }

    @Test
    public void theTokenIsRegisteredOnceUntilDeregistered() throws InterruptedException {
        handle(RegistrationIntentService.ACTION_GCM_REGISTER);
        JsonObject token = await("pushtokens", 1).get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token.get("push_token").getAsString());
        // The same device id the module puts in the request headers.
        assertEquals(RegistrationIntentService.getDeviceId(app), token.get("device_id").getAsString());
        assertEquals("consumer", token.get("app").getAsString());
        assertTrue(sent());

        // A second register while the flag is set sends nothing; the count below stays at 1.
        handle(RegistrationIntentService.ACTION_GCM_REGISTER);
        handle(RegistrationIntentService.ACTION_GCM_DEREGISTER);
        // Waiting for zero stored tokens confirms the deregister removed the one token.
        await("pushtokens", 0);
        assertEquals(1, registers());
        assertFalse(sent());

        // The cleared flag lets this register send again, making 2 requests.
        handle(RegistrationIntentService.ACTION_GCM_REGISTER);
        await("pushtokens", 1);
        assertEquals(2, registers());
    }
}
