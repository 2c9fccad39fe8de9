/*
 * Wires each preference key in the loaded XML to one of two injected presenters: one for account
 * settings and account actions, one for log upload. Logout and deletion open a non-cancelable
 * progress dialog; the presenter answers through onUserLoggedOut, onUserDeleted or onAccountError,
 * each of which hides it. Lifecycle events go out through a BehaviorSubject that presenters can
 * read via getLifecycle. Presenter state is saved in onSaveInstanceState and handed back in
 * onCreate.
 */
package com.melroro.android.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import com.melroro.android.MelroRoApplication;
import com.melroro.android.R;
import com.melroro.android.di.SettingsModule;
import com.melroro.android.di.SlackModule;
import com.melroro.android.di.components.DaggerSettingsComponent;
import com.melroro.android.features.SlackContract;
import com.melroro.android.launch.LaunchActivity;
import com.trello.rxlifecycle.ActivityEvent;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Settings screen (preferences in R.xml.pref_settings): the default thank-you note, which is also
 * sent to the server, log upload to Slack, logout and account deletion. Logout and deletion end on
 * the launch screen with a cleared task.
 */
public class SettingsActivity extends AppCompatPreferenceActivity implements SettingsContract.View, SlackContract.View {

    @Inject
    SettingsContract.Presenter presenter;

    @Inject
    SlackContract.Presenter slackPresenter;

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so one subscribing after
     * onCreate still sees CREATE; only CREATE and DESTROY are ever emitted.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Built on the first showProgress call and reused after that.
     */
    private ProgressDialog progressDialog;

    public void inject() {
        DaggerSettingsComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .settingsModule(new SettingsModule(this))
                .slackModule(new SlackModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenters must exist before the code below calls them.
        inject();
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Connects the Google API client that logout and deletion use to remove geofences.
        presenter.onRestoreInstanceState(savedInstanceState);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addPreferencesFromResource(R.xml.pref_settings);

        findPreference("waiter_thank_you_notes").setOnPreferenceChangeListener((preference, value) -> {
            // Sends the new note text under the preference's own key; returning true lets the
            // preference store it locally as well.
            presenter.putSetting(preference.getKey(), value.toString());
            return true;
        });
        findPreference("pref_upload_logs").setOnPreferenceClickListener(preference -> {
            slackPresenter.uploadLogcatToSlack();
            return true;
        });
        findPreference("pref_logout").setOnPreferenceClickListener(preference -> {
            // Progress appears before the request; it is hidden again in startLaunchActivity or
            // onAccountError.
            showProgress(true);
            presenter.onLogoutUser();
            return true;
        });
        findPreference("pref_delete_account").setOnPreferenceClickListener(preference -> {
            // Deletion needs confirmation: only Yes shows progress and calls the presenter, while
            // No just closes the dialog.
            new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                    .setMessage(R.string.msg_delete_account)
                    .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                        showProgress(true);
                        presenter.onDeleteUser();
                    })
                    .setNegativeButton(R.string.btn_no, null)
                    .show();
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into the bundle before super saves it, so its state comes back in
        // onCreate's savedInstanceState.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy, so lifecycle-bound subscribers hear DESTROY first.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public SettingsContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_AlertDialog);
            // Not cancelable, so back cannot dismiss it while a request runs.
            progressDialog.setCancelable(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUserLoggedOut() {
        startLaunchActivity();
    }

    @Override
    public void onUserDeleted() {
        startLaunchActivity();
    }

    private void startLaunchActivity() {
        showProgress(false);
        Intent intent = new Intent(this, LaunchActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from the launch
        // screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccountError() {
        showProgress(false);
        Toast.makeText(this, R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AlertDialog showSlackUpload() {
        // Returns the dialog so the log presenter can hand it to hideSlackUpload when the upload
        // ends; being non-cancelable, it stays up until then.
        return new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setMessage(R.string.msg_uploading_logs)
                .setCancelable(false)
                .show();
    }

    @Override
    public void hideSlackUpload(AlertDialog alert) {
        alert.dismiss();
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context presenters get.
        return this;
    }

    @Override
    public Observable<ActivityEvent> getLifecycle() {
        // asObservable hides the subject, so callers can subscribe but cannot emit events.
        return lifecycleSubject.asObservable();
    }
}
