/*
 * Keeps process-wide session state in static fields: the signed-in user, feature flags, a
 * staff-only WaiterManager and a LocationManager. initialize must run before getSessionUser, which
 * throws otherwise, and it reloads any flags that setFlags saved as JSON in the default
 * SharedPreferences.
 */
package com.melroro.library.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.melroro.library.models.Flags;
import com.melroro.library.models.SessionUser;

@SuppressWarnings("unused")
public class SessionManager {

    private static final String PREF_USER_FLAGS = "pref_user_flags";

    private static SessionUser user;
    private static Flags flags = new Flags();
    private static WaiterManager waiterManager;
    private static LocationManager locationManager = new LocationManager();

    /**
     * Clears only the user; flags, waiterManager and locationManager keep their values until the
     * next initialize or setFlags.
     */
    public static void destroy() {
        user = null;
    }

    public static Flags getFlags() {
        return flags;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static SessionUser getSessionUser() {
        if (user == null) {
            throw new IllegalStateException("UserUtil must be initialized first");
        }

        return user;
    }

    public static WaiterManager getWaiterManager() {
        return waiterManager;
    }

    /**
     * A WaiterManager is created only when userType equals staff; for other users the previous
     * instance, or null, remains. Saved flags replace the in-memory ones only when the stored JSON
     * exists and is non-null.
     */
    public static void initialize(Context context, SessionUser user) {
        SessionManager.user = user;
        if (user != null && user.userType != null) {
            if (user.userType.equals("staff")) {
                waiterManager = new WaiterManager();
            }
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.contains(PREF_USER_FLAGS)) {
            Gson gson = new Gson();
            String flagsJson = sharedPreferences.getString(PREF_USER_FLAGS, null);
            if (flagsJson != null) {
                flags = gson.fromJson(flagsJson, Flags.class);
            }
        }
    }

    public static boolean isInitialized() {
        return user != null;
    }

    public static void setFlags(Context context, Flags flags) {
        SessionManager.flags = flags;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // apply() writes to disk in the background, while the in-memory flags change at once, so
        // getFlags returns the new value right away.
        sharedPreferences.edit().putString(PREF_USER_FLAGS, gson.toJson(flags)).apply();
    }
}
