/*
 * Shows the session user's profile (photo, email, first and last name, paired restaurant) and lets
 * the user edit it, acting as the view for a presenter. inject() supplies the presenter,
 * onCreateView binds the views, and onViewCreated attaches listeners. onResume asks the presenter
 * to load the profile, and the presenter answers through onSetUser, onSetRestaurant, showProgress
 * and onChangesSaved. Each text edit sends trimmed text to the presenter and decides again whether
 * the save button shows. A new photo goes from the image tap to the media dialog, then to a
 * permission result or activity result, and then to a confirmation dialog before the presenter is
 * told.
 */
package com.melroro.android.myprofilewaiter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.WaiterProfileModule;
import com.melroro.android.di.components.DaggerWaiterProfileComponent;
import com.melroro.android.ordercards.WaiterReorderCardsActivity;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.FormUtil;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class WaiterProfileFragment extends BaseFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback, WaiterProfileContract.View {
    public static final String TAG = "waiter_profile_tag";

    @BindView(R.id.waiter_profile_profile_iv) RoundedImageView customerImageView;
    @BindView(R.id.waiter_profile_email_et) EditText emailEditText;
    @BindView(R.id.waiter_profile_first_et) EditText firstNameEditText;
    @BindView(R.id.waiter_profile_last_et) EditText lastNameEditText;
    @BindView(R.id.waiter_profile_cards_btn) Button cardsButton;
    @BindView(R.id.waiter_profile_rest_btn) Button restButton;
    @BindView(R.id.waiter_profile_fab) FloatingActionButton fab;
    @BindView(R.id.waiter_profile_progress) View progressLayout;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the view
     * fields when the view goes away.
     */
    private Unbinder unbinder;

    /**
     * Set by inject(); onCreateView already calls it, so injection must have run before the view
     * is created.
     */
    @Inject WaiterProfileContract.Presenter presenter;

    @Override
    public void inject() {
        // The waiter profile module receives this fragment as the contract view, and the built
        // component then fills the presenter field.
        DaggerWaiterProfileComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterProfileModule(new WaiterProfileModule(this))
                .build().inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_waiter_profile, container, false);
        // Bind first so the view fields exist before the presenter restores state or any listener
        // reads them.
        unbinder = ButterKnife.bind(this, v);
        presenter.onRestoreInstanceState(savedInstanceState);
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The picked image comes back through onActivityResult under the gallery or camera request
        // code. When permission is requested first, it comes back through
        // onRequestPermissionsResult.
        customerImageView.setOnClickListener(v -> MediaSelector.showMediaDialog(this,
                R.style.AppTheme_AlertDialog));

        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recheck the save button before forwarding, so the FAB reflects this keystroke.
                isFormCompleted();
                presenter.onFirstNameChanged(firstNameEditText.getText().toString().trim());
            }
        });

        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isFormCompleted();
                presenter.onLastNameChanged(lastNameEditText.getText().toString().trim());
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read and trim once, so the same value reaches the presenter.
                String email = emailEditText.getText().toString().trim();
                isFormCompleted();
                presenter.onEmailChanged(email);
            }
        });

        // Opens the card reordering screen as a separate activity.
        cardsButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WaiterReorderCardsActivity.class);
            getContext().startActivity(intent);
        });

        fab.setOnClickListener(v -> {
            // Hide the soft keyboard using the FAB's window token, then ask the presenter to save;
            // it reports success through onChangesSaved.
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fab.getWindowToken(), 0);
            presenter.onSaveChanges();
        });
    }

    @Override
    public void onDestroyView() {
        // Guards the unbind call in case onCreateView never bound the views.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the cards screen or a picker, so the
        // fields show current data.
        presenter.initializeProfile();
    }

    /**
     * The FAB shows when any one field passes FormUtil validation and differs from the stored
     * session value. For example, with the email and last name unchanged and the first name edited
     * from "Anna" to "Ana", only the first-name clause is true, so the FAB becomes visible. The
     * comparison uses the raw text, while the presenter receives trimmed text.
     */
    void isFormCompleted() {
        SessionUser user = SessionManager.getSessionUser();
        boolean formCompleted = (FormUtil.validateEditText(emailEditText) &&
                !emailEditText.getText().toString().equals(user.email)) ||
                (FormUtil.validateEditText(firstNameEditText) &&
                        !firstNameEditText.getText().toString().equals(user.firstName)) ||
                (FormUtil.validateEditText(lastNameEditText) &&
                        !lastNameEditText.getText().toString().equals(user.lastName));
        if(formCompleted) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Only the gallery and camera codes are handled; other request codes pass through with no
     * effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case MediaSelector.GALLERY_INTENT_CODE: {
                String selectedPath =
                        MediaSelector.onGalleryResult(getContext(), data);
                // A null path means no image was obtained, so no dialog is shown.
                if(selectedPath != null) {
                    Timber.d("Selected Path %s", selectedPath);
                    new AlertDialog.Builder(getContext())
                            .setTitle("Change Profile Image")
                            .setMessage("Are you sure you want to change your profile image?")
                            .setPositiveButton("Change", (dialog, which) -> {
                                // The image is shown locally and sent to the presenter only after
                                // the user confirms.
                                Glide.with(this)
                                        .load(selectedPath)
                                        .asBitmap()
                                        .into(customerImageView);
                                presenter.onProfileImageSet(selectedPath);
                            })
                            .setNegativeButton("Cancel", (dialog1, which) -> dialog1.dismiss())
                            .show();
                }
                break;
            }
            // Same confirm, load and notify steps as the gallery case, using the camera result.
            case MediaSelector.CAMERA_INTENT_CODE: {
                String selectedPath = MediaSelector.onCameraResult(getContext(), data);
                if(selectedPath != null) {
                    Timber.d("Selected Path %s", selectedPath);
                    new AlertDialog.Builder(getContext())
                            .setTitle("Change Profile Image")
                            .setMessage("Are you sure you want to change your profile image?")
                            .setPositiveButton("Change", (dialog, which) -> {
                                Glide.with(this)
                                        .load(selectedPath)
                                        .asBitmap()
                                        .into(customerImageView);
                                presenter.onProfileImageSet(selectedPath);
                            })
                            .setNegativeButton("Cancel", (dialog1, which) -> dialog1.dismiss())
                            .show();
                }
                break;
            }
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the RxLifecycle event stream so the presenter can tie its subscriptions to this
        // fragment.
        return lifecycle();
    }

    @Override
    public void onSetUser(SessionUser user) {
        // Appending the update value makes a new URL whenever the profile changes, so Glide does
        // not reuse a cached image. For example, updated 42 gives "<url>?t=42".
        Glide.with(this)
                .load(user.profileImageUrl + "?t=" + user.updated)
                .into(customerImageView);
        // setText fires the text watchers, so the presenter also receives these values through its
        // change callbacks.
        emailEditText.setText(user.email);
        firstNameEditText.setText(user.firstName);
        lastNameEditText.setText(user.lastName);
        isFormCompleted();
    }

    @Override
    public void onSetRestaurant(Restaurant restaurant) {
        // With no restaurant the button keeps its layout text, but the click listener is still
        // attached so the user can pair one.
        if(restaurant != null) {
            restButton.setText(restaurant.name);
        }
        restButton.setOnClickListener(v -> {
            // The pairing dialog is shown as a child fragment of this fragment.
            RestaurantPairingDialog.newInstance(true)
                    .show(getChildFragmentManager(), "rest_picker_tag");
        });
    }

    @Override
    public void onChangesSaved() {
        // The FAB stays hidden until a later edit makes a field differ from the session user
        // again.
        fab.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        progressLayout.setVisibility(visibility);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            // The result is recorded as changed either way, and only a grant goes on to open the
            // camera under the code that onActivityResult handles.
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION: {
                // an interrupted request delivers empty results
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
                }
                break;
            }
            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION: {
                // Mirrors the camera case for storage: a grant opens the gallery, and a denial
                // only records the change.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
                }
                break;
            }
        }
    }
}
