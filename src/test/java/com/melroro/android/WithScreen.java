package com.melroro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melroro.android.launch.LoginDataImpl;
import com.melroro.android.main.RestaurantsDataImpl;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;

import org.junit.After;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens' tests: a session stored as the app's sign-in stores it, screens started with their
 * callers' intents, and waits that run the main looper.
 */
public abstract class WithScreen extends WithBackend {

    /** Signs in and keeps the session, as LoginPresenterImpl does on a finished sign-in. */
    protected void session(String email, String password) {
        UsersApi.EmailLogin.Request r = new UsersApi.EmailLogin.Request();
        r.email = email;
        r.password = password;
        SessionUser user = new SessionUser(data().getApi(UsersApi.class).loginWithEmail(r).toBlocking().first());
        SessionManager.initialize(app, user);
        new LoginDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl()).persistLogin(user);
    }

    /** The session lives in static state, which outlasts a test. */
    @After
    public void endSession() {
        SessionManager.destroy();
    }

    /** A restaurant of the nearby feed, as RestaurantsFragment passes it on. */
    protected Restaurant nearby(long id) {
        for (SearchItem i : new RestaurantsDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl())
                .fetchRestaurantFeed(40.7128, -74.0060, 5000).toBlocking().first().searchItems) {
            if (((Restaurant) i).id == id) return (Restaurant) i;
        }
        return null;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return a;
    }

    /** Runs the main looper 100 ms on, frames and animations included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Like await, running the main looper while it waits. */
    protected List<JsonObject> recorded(String what, int n) throws InterruptedException {
        until(() -> backend.recorded(what).size() == n);
        return backend.recorded(what);
    }

    /** Runs the main looper until the condition holds, up to 15 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
