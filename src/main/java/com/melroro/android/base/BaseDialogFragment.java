/*
 * Base dialog fragment that makes subclasses perform injection during creation and gives them
 * typed access to the application.
 */
package com.melroro.android.base;

import android.os.Bundle;

import com.melroro.android.MelroRoApplication;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

public abstract class BaseDialogFragment extends RxDialogFragment {

    public abstract void inject();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after the superclass `onCreate`, the reverse of BaseActivity's order.
        inject();
    }

    /**
     * Convenience method to access our application.
     *
     * @return the application
     */
    public MelroRoApplication getMelroRoApplication(){
        // Needs an attached activity; before attach or after detach `getActivity()` is null.
        return (MelroRoApplication) getActivity().getApplication();
    }

}
