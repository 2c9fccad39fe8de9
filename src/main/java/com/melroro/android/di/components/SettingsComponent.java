/*
 * Injects SettingsActivity and exposes the Data, Presenter and View of SettingsContract.
 */
package com.melroro.android.di.components;

import com.melroro.android.settings.SettingsActivity;
import com.melroro.android.settings.SettingsContract;

public interface SettingsComponent {

    void inject(SettingsActivity activity);

    SettingsContract.Data getData();
    SettingsContract.Presenter getPresenter();
    SettingsContract.View getView();

}
