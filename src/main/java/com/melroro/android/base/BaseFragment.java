/*
 * Base for fragments that run their injection before the framework's onCreate, hand out the host
 * activity's application object, and hold a FragmentCallback that other code can set and read.
 */
package com.melroro.android.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.interfaces.FragmentCallback;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    FragmentCallback fragmentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // inject runs before super.onCreate, so injected members are already set while the
        // superclass's onCreate runs.
        inject();
        super.onCreate(savedInstanceState);
    }

    public abstract void inject();

    public abstract String getFragmentTag();

    public MelroRoApplication getMelroRoApplication() {
        FragmentActivity activity = getActivity();
        // Returns null while the fragment has no activity. Otherwise the cast throws
        // ClassCastException if the application is not a MelroRoApplication.
        return activity == null ? null : (MelroRoApplication) activity.getApplication();
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public FragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }
}
