/*
 * Shows the onboarding step that asks for location and contacts permissions, with one image button
 * for each. When the view is created, permissions already granted are shown as enabled, and if
 * both are granted the step advances at once. Otherwise the buttons request whatever is missing,
 * and onRequestPermissionsResult updates the matching button, logs a signup_flow event on a grant,
 * records that the question was answered and advances 700 ms after both are settled. The answered
 * flags survive recreation through Icepick in onCreate and onSaveInstanceState. The host context
 * must implement FormChangedListener and be a WaiterOnboardingActivity.
 */
package com.melroro.android.onboarding.waiter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.FormChangedListener;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.util.PermissionUtils;

import icepick.Icepick;
import icepick.State;

public class PermissionRequestFragment extends BaseFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback {
    /**
     * The TAG that helps tho identify the fragment in the activity
     */
    public static final String TAG_FRAGMENT = "tag_permission_request_fragment";
    /**
     * Used for the shrink-back half of the button pulse; the slow-in interpolator below drives the
     * grow half.
     */
    final FastOutLinearInInterpolator fastOutLinearInInterpolator
            = new FastOutLinearInInterpolator();
    /**
     * Taken from the host activity in onAttach.
     */
    WaiterOnboardingContract.Presenter presenter;
    /**
     * Host callback that hides or shows the shared button, marks the form complete or incomplete,
     * and moves to the next step.
     */
    FormChangedListener formChangedListener;
    private Unbinder unbinder;
    @BindView(R.id.waiter_perm_request_step1_tv)
    TextView firstStepTextView;
    @BindView(R.id.waiter_perm_request_step2_tv)
    TextView secStepTextView;

    /**
     * Set once the location dialog returns a non-empty result, whether granted or denied. It is
     * kept in the saved state so a recreated fragment still counts the question as answered.
     */
    @State
    boolean locationPermAnswered;
    @BindView(R.id.fragment_permission_request_location_btn)
    ImageButton locationButton;
    /**
     * Same as locationPermAnswered, but for the contacts dialog.
     */
    @State
    boolean contactsPermAnswered;
    @BindView(R.id.fragment_permission_request_contact_btn)
    ImageButton contactButton;

    private final FastOutSlowInInterpolator fastOutSlowInInterpolator
            = new FastOutSlowInInterpolator();

    public static PermissionRequestFragment newInstance() {
        return new PermissionRequestFragment();
    }

    @Override
    public void inject() {
        // nothing to inject here
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement FormChangedListener
        // or is not a WaiterOnboardingActivity.
        formChangedListener = (FormChangedListener) context;
        presenter = ((WaiterOnboardingActivity) context).presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null, so both answered flags stay false.
        Icepick.restoreInstanceState(this, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_waiter_permission_request, container, false);
        // Binding must finish before onViewCreated touches the views; the unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This step advances on its own, so the host's button stays hidden throughout.
        formChangedListener.setButtonVisibility(false);
        // Each missing permission marks the form incomplete, and each granted one gets its button
        // shown as enabled straight away.
        if (!PermissionUtils.Location.checkPermissionGranted(getContext())) {
            formChangedListener.onFormChanged(false);
        } else {
            setLocationEnabled(true);
        }
        if (!PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
            formChangedListener.onFormChanged(false);
        } else {
            setContactsEnabled(true);
        }
        // A user who has already granted both permissions skips the step: the finish event is
        // logged and onAdvance is called without waiting for any click.
        if (PermissionUtils.Location.checkPermissionGranted(getContext())
                && PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
            onPermissionsFinished();
        }

        // A click requests the permission only while it is not yet granted; once it is granted,
        // setLocationEnabled also disables the button.
        locationButton.setOnClickListener(v -> {
            if (!PermissionUtils.Location.checkPermissionGranted(getContext())) {
                PermissionUtils.Location.requestPermission(PermissionRequestFragment.this);
            }
        });

        contactButton.setOnClickListener(v -> {
            if (!PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
                PermissionUtils.Contacts.requestPermission(PermissionRequestFragment.this);
            }
        });
        // Hides any soft keyboard still showing for this window.
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(secStepTextView.getWindowToken(), 0);
    }

    /**
     * Acts only when enabled is true and the view is still bound. Passing false does nothing, so
     * after a denial the button stays clickable for another request. The button scales to 1.2 over
     * 250 ms and then back to 1.0 over another 250 ms, becomes selected and disabled, and the
     * first step label shows the enabled text.
     */
    protected void setLocationEnabled(boolean enabled) {
        if (enabled && locationButton != null) {

            locationButton.animate()
                    .setDuration(250)
                    .setInterpolator(fastOutSlowInInterpolator)
                    .scaleX(1.2f).scaleY(1.2f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The view may have been unbound by the time the first half ends,
                            // which sets this field to null.
                            if (locationButton != null) {
                                locationButton.animate()
                                        .setInterpolator(fastOutLinearInInterpolator)
                                        .setDuration(250)
                                        .scaleX(1.0f).scaleY(1.0f)
                                        .start();
                            }
                        }
                    })
                    .start();
            locationButton.setSelected(true);
            locationButton.setEnabled(false);
            firstStepTextView.setText(R.string.enabled);
        }
    }

    /**
     * Same as setLocationEnabled, but for the contacts button and the second step label.
     */
    protected void setContactsEnabled(boolean enabled) {
        if (enabled && contactButton != null) {
            contactButton.animate()
                    .setDuration(250)
                    .setInterpolator(fastOutSlowInInterpolator)
                    .scaleX(1.2f).scaleY(1.2f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (contactButton != null) {
                                contactButton.animate()
                                        .setInterpolator(fastOutLinearInInterpolator)
                                        .setDuration(250)
                                        .scaleX(1.0f).scaleY(1.0f)
                                        .start();
                            }
                        }
                    })
                    .start();
            contactButton.setSelected(true);
            contactButton.setEnabled(false);
            secStepTextView.setText(R.string.enabled);
        }
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves the flag unset, so an interrupted request does not
        // count as answered.
        if (requestCode == PermissionUtils.Location.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The event is queued and then sent right away.
                    EventUtil.get().add(new EventApi.Event("location_enabled", "signup_flow",
                            RegistrationIntentService.getDeviceId(getContext())));
                    EventUtil.get().send();
                    setLocationEnabled(true);
                } else {
                    setLocationEnabled(false);
                }
                locationPermAnswered = true;
            }
        }
        if (requestCode == PermissionUtils.Contacts.REQUEST_CONTACTS_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_location", true);
                    EventUtil.get().add(new EventApi.Event("contacts_enabled", "signup_flow",
                            RegistrationIntentService.getDeviceId(getContext())));
                    EventUtil.get().send();
                    setContactsEnabled(true);
                } else {
                    setContactsEnabled(false);
                }
                contactsPermAnswered = true;
            }
        }
        // Advances once each permission was either answered here or already granted. For example,
        // if location was granted earlier and contacts was just denied, then contactsPermAnswered
        // is true and location is granted, so the step advances. The null check skips this when
        // the view is gone, and the 700 ms delay lets the pulse animation play first.
        if ((locationPermAnswered || PermissionUtils.Location.checkPermissionGranted(getContext()))
                && (contactsPermAnswered || PermissionUtils.Contacts.checkPermissionGranted(getContext()))
                && locationButton != null) {
            locationButton.postDelayed(this::onPermissionsFinished, 700);
        }
    }

    /**
     * Called directly from onViewCreated when both permissions are already granted, or through the
     * delayed post after the dialogs. It logs the finish event and then asks the host to advance.
     */
    final void onPermissionsFinished() {
        EventUtil.get().add(new EventApi.Event("permissions_screen_finished", "signup_flow",
                RegistrationIntentService.getDeviceId(getContext())));
        EventUtil.get().send();
        formChangedListener.onAdvance();
    }

}
