package com.melroro.android;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroro.android.launch.LoginDataImpl;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stored session as the app's sign-in leaves it (the cookie session and the login row), and a
 * wait that runs the main looper.
 */
public abstract class WithSession extends WithBackend {

    protected SessionUser storeSession(String email, String password) {
        UsersApi.EmailLogin.Request r = new UsersApi.EmailLogin.Request();
        r.email = email;
        r.password = password;
        SessionUser user = new SessionUser(data().getApi(UsersApi.class).loginWithEmail(r).toBlocking().first());
        new LoginDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl()).persistLogin(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the shown text views under a view. */
    public static List<String> texts(View v) {
        List<String> found = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return found;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }
}
