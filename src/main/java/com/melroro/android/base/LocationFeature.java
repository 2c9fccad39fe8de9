/*
 * Holds a GoogleApiClient for location services and wires a Presenter to it as the listener for
 * connection success, suspension and failure. connectGoogleApi and disconnectGoogleApi do nothing
 * while no client exists. The client only gets built in initGoogleApi when none was passed in, so
 * that call has to come before connecting. The nested Presenter interface groups those callbacks
 * with BasePresenter's state methods and its own init, connect and disconnect.
 */
package com.melroro.android.base;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationFeature {
    public GoogleApiClient mGoogleApiClient;

    public LocationFeature(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    public void initGoogleApi(Context context, Presenter presenter) {
        // A client passed to the constructor is kept and only gets the presenter registered on it.
        // Otherwise a new client is built with the LocationServices API.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(presenter)
                    .addOnConnectionFailedListener(presenter)
                    .addApi(LocationServices.API)
                    .build();
        } else {
            mGoogleApiClient.registerConnectionFailedListener(presenter);
            mGoogleApiClient.registerConnectionCallbacks(presenter);
        }
    }

    public void connectGoogleApi() {
        if(mGoogleApiClient!=null) {
            mGoogleApiClient.connect();
        }
    }

    public void disconnectGoogleApi() {
        if(mGoogleApiClient!=null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Redeclares the client's connection callbacks next to the presenter's own lifecycle methods.
     */
    public interface Presenter extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, BasePresenter {
        void initGoogleApi(Context context);
        void connectGoogleApi();
        void disconnectGoogleApi();

        @Override
        void onConnected(Bundle connectionHint);

        @Override
        void onConnectionSuspended(int i);

        @Override
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
