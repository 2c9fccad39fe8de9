package com.melroro.android;

import com.google.gson.JsonObject;
import com.melroro.android.session.SessionDataImpl;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.user.UsersApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Starts the backend stand-in and points the app at it through its base-URL setting; data objects
 * made after that reach the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    protected MelroRoApplication app;
    protected BackendServer backend;

    @Before
    public void startBackend() {
        app = (MelroRoApplication) RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_base_url", backend.baseUrl()).commit();
        // As on a new start with the setting in place: events go to the stand-in too.
        EventUtil.init(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A data object over the app's shared client and the base URL now set. */
    protected SessionDataImpl data() {
        return new SessionDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
    }

    protected void signIn(String email, String password) {
        UsersApi.EmailLogin.Request r = new UsersApi.EmailLogin.Request();
        r.email = email;
        r.password = password;
        data().getApi(UsersApi.class).loginWithEmail(r).toBlocking().first();
    }

    /** Waits up to 5 s until a collection of the stand-in holds n items, and answers them. */
    protected List<JsonObject> await(String what, int n) throws InterruptedException {
        for (int i = 0; i < 100 && backend.recorded(what).size() != n; i++) Thread.sleep(50);
        List<JsonObject> got = backend.recorded(what);
        assertEquals(n, got.size());
        return got;
    }
}
