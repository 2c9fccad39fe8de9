/*
 * Checks the application module's wiring: where the base URL comes from and how reading it sets
 * the static server environment, the headers each request carries, and that a signed-in session
 * survives rebuilding the module. Both assertions read static state on MelroRoApplication. Each
 * provideBaseUrl call is what updates SERVER_ENVIRONMENT before the next line reads it.
 */
package com.melroro.android.di;

import android.os.Build;

import com.google.gson.JsonObject;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.WithBackend;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.session.Session;

import org.junit.Test;

import static com.melroro.android.MelroRoApplication.ServerEnvironment.DEV_ENV;
import static com.melroro.android.MelroRoApplication.ServerEnvironment.PROD_ENV;
import static org.junit.Assert.assertEquals;

public class ApplicationModuleTest extends WithBackend {

    @Test
    public void baseUrlComesFromTheSettingAndSetsTheEnvironment() {
        assertEquals(backend.baseUrl(), MelroRoApplication.appModule.provideBaseUrl());
        assertEquals(PROD_ENV, MelroRoApplication.SERVER_ENVIRONMENT);

        // A stored URL overrides the backend's own, and storing any URL switches the environment
        // to DEV_ENV.
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_base_url", "http://devapi.local").commit();
        assertEquals("http://devapi.local", MelroRoApplication.appModule.provideBaseUrl());
        assertEquals(DEV_ENV, MelroRoApplication.SERVER_ENVIRONMENT);

        // Clearing the preference does not bring back PROD_ENV: the module falls back to a fixed
        // development host, and the environment stays DEV_ENV.
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().clear().commit();
        assertEquals("https://devapi.tablehost.example:8008", MelroRoApplication.appModule.provideBaseUrl());
        assertEquals(DEV_ENV, MelroRoApplication.SERVER_ENVIRONMENT);
    }

    @Test
    public void everyRequestCarriesTheVersionDeviceAndOsHeaders() {
        signIn("dana@example.com", "guest123");
        // Sign-in plus one ping make exactly the two requests counted below, and both must carry
        // the same three headers.
        new Session().pingServer().toBlocking().first();

        assertEquals(2, backend.recorded("requests").size());
        for (JsonObject r : backend.recorded("requests")) {
            assertEquals("{\"f\":\"consumer\",\"p\":\"android\",\"mj\":1,\"mn\":0,\"pt\":0}", r.get("tw_version").getAsString());
            assertEquals(RegistrationIntentService.getDeviceId(app), r.get("tw_deviceid").getAsString());
            assertEquals(Build.VERSION.RELEASE, r.get("os_version").getAsString());
        }
    }

    @Test
    public void theCookieSessionOutlivesARestart() {
        signIn("ana@example.com", "waiter123");
        // Building a fresh ApplicationModule replaces the static one, as a restart would;
        // updateUser still answers for user 101, so the session cookie must be kept where the new
        // module finds it.
        MelroRoApplication.appModule = new ApplicationModule(app, 0);
        assertEquals(101, new Session().updateUser().toBlocking().first().userId);
    }
}
