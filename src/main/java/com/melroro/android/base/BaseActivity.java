package com.melroro.android.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatDelegate;

import com.melroro.android.MelroRoApplication;
import com.melroro.android.network.NetworkStateReceiver;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.SimpleCountingIdlingResource;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    /** Network Wrapper Receiver */
    NetworkStateReceiver networkStateReceiver;

    static {
        // Runs once per process when this class loads, before any subclass inflates vector
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so injected fields are set before fragments restored
        // from saved state can reach them.
        inject();
        super.onCreate(savedInstanceState);
    }

    public abstract void inject();

    /**
     * Convenience method to access our application.
     *
     * @return the application
     */
    @NonNull
    public MelroRoApplication getMelroRoApplication(){
        // Throws ClassCastException if the application class is not MelroRoApplication.
        return (MelroRoApplication) getApplication();
    }

    /**
     * Provides the idling resource used by Espresso tests.
     */
    @VisibleForTesting
    @NonNull
    public SimpleCountingIdlingResource getCountingIdlingResource() {
        return EspressoIdlingResource.getIdlingResource();
    }

}
