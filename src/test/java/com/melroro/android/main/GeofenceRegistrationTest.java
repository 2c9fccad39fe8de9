/*
 * Checks the geofence registration the main presenter makes for a waiter once its location client
 * is connected. ConnectedClient answers that it is connected and has every API, and keeps each
 * call passed to execute without running it, so the test can count registrations. The test puts
 * this client into the presenter, delivers onConnected twice, and expects one registration, a
 * preference flag under key "1", and a geofence request whose first fence has the id "1".
 */
package com.melroro.android.main;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.Geofence;
import com.melroro.android.WithWaiter;
import com.melroro.android.base.GeofenceActivity;
import com.melroro.android.geofence.GeofenceHelper;

import org.junit.Test;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeofenceRegistrationTest extends WithWaiter {

    /** Play services' location client once connected (there are no Play services here): keeps the calls it runs. */
    static class ConnectedClient extends GoogleApiClient {
        /**
         * Each call handed to execute, in order; the test reads only its size.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T call) {
            // The call is kept and returned without running, so no result is ever delivered to
            // whoever made it.
            calls.add(call);
            return call;
        }

        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        /**
         * Claiming every API lets the caller go ahead with any service it asks for.
         */
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        /**
         * The remaining methods do nothing or return null or false, since the registration path
         * only needs execute and the connected state.
         */
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return null; }
        @Override public void connect() { }
        @Override public ConnectionResult blockingConnect() { return null; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return null; }
        @Override public void disconnect() { }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }

    @Test
    public void onceConnectedTheLauncherRegistersAGeofenceAroundTheWaitersRestaurantOnce() throws Exception {
        // Both location permissions are granted before the waiter menu starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = waiterMenu();
        MainActivityPresenterImpl presenter = (MainActivityPresenterImpl) main.presenter;
        // The menu asked the client to connect once it knew the restaurants; Play services answer
        presenter.mGoogleApiClient = new ConnectedClient();
        presenter.onConnected(null);
        // The second connection must not register again: the count of one below holds only if the
        // presenter skips an already registered restaurant.
        presenter.onConnected(null);

        assertEquals(1, ((ConnectedClient) presenter.mGoogleApiClient).calls.size());
        // Mode 0 opens the same preferences file the app writes, where key "1" must now be true.
        assertTrue(app.getSharedPreferences(GeofenceActivity.PREF_GEOFENCE_NAME, 0).getBoolean("1", false));
        // Builds the geofencing request through the helper and reads its first fence.
        Geofence fence = GeofenceHelper.getGeofencingRequest(true).getGeofences().get(0);
        assertEquals("1", fence.getRequestId());
    }
}
