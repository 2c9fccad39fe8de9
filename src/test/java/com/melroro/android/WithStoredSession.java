package com.melroro.android;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.launch.LoginDataImpl;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.RestaurantUtil;

import org.junit.After;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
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

    /** A user as the stand-in stores it. */
    protected JsonObject user(long id) {
        return backend.recorded("users").stream().filter(u -> u.get("user_id").getAsLong() == id).findFirst().get();
    }

    /** The session and the waiter's restaurants are static: later tests start without them. */
    @After
    public void forgetSession() {
        SessionManager.destroy();
        RestaurantUtil.initialize(null);
    }

    /** Runs the main looper, its clock moving with real time, until done holds, up to 10 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the given views of list row i, as the adapter binds it, joined by ": ". */
    protected static String row(RecyclerView rv, int i, int... ids) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        rv.getAdapter().bindViewHolder(h, i);
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() > 0 ? ": " : "").append(((TextView) h.itemView.findViewById(id)).getText());
        return out.toString();
    }

    /** A small picture on the device, as the camera leaves one. */
    protected String photo() throws IOException {
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }
}
