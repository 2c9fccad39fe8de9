/*
 * Shows a step asking for location and contacts permissions during customer signup. The host
 * activity must implement FormChangedListener, which this fragment uses to hide the advance
 * button, mark the form incomplete, or advance the flow. When the view is created it checks both
 * permissions and marks each granted one with a check icon; if both are already granted it
 * advances at once. Tapping a button starts a runtime request only for a permission not yet
 * granted, and onRequestPermissionsResult logs signup events and advances once both are granted.
 */
package com.melroro.android.onboarding.customer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class CustomerPermissionRequestFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback {
    /**
     * Tag that getFragmentTag returns, so the host can find this fragment by tag.
     */
    public static final String TAG_FRAGMENT = "tag_permission_request_fragment";

    @BindView(R.id.fragment_permission_request_tv) TextView reasoningTextView;
    @BindView(R.id.fragment_permission_request_location_btn) Button locationButton;
    @BindView(R.id.fragment_permission_request_contact_btn) Button contactButton;

    private Unbinder unbinder;
    /**
     * Set in onAttach from the host context. Every listener call in this class assumes onAttach
     * has already run.
     */
    FormChangedListener formChangedListener;

    public static CustomerPermissionRequestFragment newInstance() {
        CustomerPermissionRequestFragment fragment = new CustomerPermissionRequestFragment();
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FormChangedListener.
        formChangedListener = (FormChangedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_customer_permission_request, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        formChangedListener.setButtonVisibility(false);

        boolean locationGranted = PermissionUtils.Location.checkPermissionGranted(getContext());
        boolean contactGranted = PermissionUtils.Contacts.checkPermissionGranted(getContext());

        //set the initial state of buttons based on where the user is
        if (locationGranted && contactGranted) {
            locationButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
            contactButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
            // When both permissions are already granted, the step completes without any tap. It
            // logs the finished event and calls onAdvance straight from onViewCreated.
            permissionsFinished();
        } else if (locationGranted) {
            locationButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
            // A partial grant, like no grant at all, leaves the form marked incomplete until the
            // other permission arrives through onRequestPermissionsResult.
            formChangedListener.onFormChanged(false);
        } else if (contactGranted) {
            contactButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
            formChangedListener.onFormChanged(false);
        } else {
            formChangedListener.onFormChanged(false);
        }

        locationButton.setOnClickListener(view1 -> {
            // Tapping a button whose permission is already granted does nothing, so a checked
            // button cannot start another request.
            if (!PermissionUtils.Location.checkPermissionGranted(getContext())) {
                PermissionUtils.Location.requestPermission(this);
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
                    // The anonymous class needs the outer reference, because a bare this would be
                    // the click listener and not the fragment.
                    PermissionUtils.Contacts.requestPermission(CustomerPermissionRequestFragment.this);
                }
            }
        });

        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any attached view's window token works for hiding the keyboard that may still be open
        // from an earlier text-entry step.
        imm.hideSoftInputFromWindow(reasoningTextView.getWindowToken(), 0);

    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Clears the bound view fields so they do not keep the destroyed view hierarchy in
            // memory. The null check covers onDestroyView running without onCreateView having
            // bound anything.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.Location.REQUEST_LOCATION_PERMISSION) {
            // grantResults can be empty when the permission dialog is interrupted, so the length
            // check keeps grantResults[0] from throwing. Only a real grant is handled here;
            // anything else falls to the denial branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventUtil.get().add(new EventApi.Event("location_enabled", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
                EventUtil.get().send();
                locationButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
                // The flow advances only if the other permission is already held. For example,
                // granting location while contacts is still missing only adds the check icon.
                if (PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
                    permissionsFinished();
                }
            } else {
                // On a location denial the change is reported under the key perm_location, and the
                // form stays incomplete.
                PermissionUtils.checkPermChanged(getActivity(), "perm_location", false);
                formChangedListener.onFormChanged(false);
            }
        } else if (requestCode == PermissionUtils.Contacts.REQUEST_CONTACTS_PERMISSION) {
            // For contacts, only a grant is handled; a denial or empty result changes nothing
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventUtil.get().add(new EventApi.Event("contacts_enabled", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
                EventUtil.get().send();
                contactButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null,null,null);
                if (PermissionUtils.Location.checkPermissionGranted(getContext())) {
                    permissionsFinished();
                }
            }
        }

    }

    /**
     * Reached either from onViewCreated or from a grant result, and only when both permissions are
     * held. It logs the finish event for the device, then asks the host to move to the next step.
     */
    private void permissionsFinished() {
        EventUtil.get().add(new EventApi.Event("permissions_screen_finished", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
        EventUtil.get().send();
        formChangedListener.onAdvance();
    }


}
