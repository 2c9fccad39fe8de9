/*
 * Keeps the last seen connection state and a list of BaseNetworkFragment listeners. onReceive
 * compares each broadcast with that state, and on a real change calls the matching callback on
 * every registered listener. Fragments subscribe and unsubscribe through addListener and
 * removeListener, and getConnected reports the last known state.
 */
package com.melroro.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melroro.android.base.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered at run time for CONNECTIVITY_ACTION. Tells its listeners when the network goes
 * (networkUnavailable) and when it comes back (networkAvailable). Assumes a connection until told
 * otherwise.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final List<BaseNetworkFragment> listeners = new ArrayList<>();
    /**
     * Starts as TRUE, so a first broadcast that says connected triggers no callbacks.
     */
    private Boolean connected = Boolean.TRUE;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the no-connectivity extra defaults to false and is read as
        // connected.
        boolean nowConnected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // The boxed field is unboxed for the comparison, so repeated broadcasts with an unchanged
        // state are ignored.
        if (nowConnected == connected) {
            return;
        }
        connected = nowConnected;
        // Iterates over a copy, so a listener that adds or removes listeners inside its callback
        // cannot disturb the loop.
        for (BaseNetworkFragment listener : new ArrayList<>(listeners)) {
            if (nowConnected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(BaseNetworkFragment listener) {
        // Duplicates are kept, so a fragment added twice is notified twice.
        listeners.add(listener);
    }

    public void removeListener(BaseNetworkFragment listener) {
        // Removes one occurrence only, the first match found by equals.
        listeners.remove(listener);
    }

    public Boolean getConnected() {
        return connected;
    }
}
