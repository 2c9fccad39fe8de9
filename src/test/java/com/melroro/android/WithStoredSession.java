package com.melroro.android;

import com.melroro.android.launch.LoginDataImpl;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in with a session stored as the app's email sign-in stores it: cookie session, DB login
 * row and SessionManager's user.
 */
public abstract class WithStoredSession extends WithBackend {

    protected SessionUser session(String email, String password) {
        LoginDataImpl login = new LoginDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
        UsersApi.EmailLogin.Request r = new UsersApi.EmailLogin.Request();
        r.email = email;
        r.password = password;
        SessionUser user = new SessionUser(login.getApi(UsersApi.class).loginWithEmail(r).toBlocking().first());
        SessionManager.initialize(app, user);
        login.persistLogin(user);
        return user;
    }

    /** Idles the main looper until done holds, up to 5 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
