/*
 * Base for fragments that follow connectivity. Each resume registers a new NetworkStateReceiver
 * for connectivity-change broadcasts with this fragment as its listener, and each pause detaches
 * and unregisters it. networkAvailable and networkUnavailable are empty here for subclasses to
 * override.
 */
package com.melroro.android.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;

import com.melroro.android.network.NetworkStateReceiver;

public abstract class BaseNetworkFragment extends BaseFragment {
    public Snackbar networkSnackbar;

    NetworkStateReceiver networkStateReceiver;


    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is built on every resume, so the one unregistered in onPause is the one
        // registered most recently.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        if(networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            getActivity().unregisterReceiver(networkStateReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isConnected() {
        // Gives false before the first resume, when no receiver exists yet. onPause does not clear
        // the field, so after a pause the last receiver's value is still returned.
        return networkStateReceiver!=null?networkStateReceiver.getConnected().booleanValue():false;
    }

    public void networkAvailable(){
    }

    public void networkUnavailable(){
    }
}
