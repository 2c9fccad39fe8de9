/*
 * Shows and edits the signed-in consumer's profile: email, first and last name, and picture.
 * Dagger supplies a presenter that receives each trimmed field edit, the chosen image path and the
 * save request, and that calls back into onSetUser, onChangesSaved and showProgress. After each
 * edit, the save button is shown or hidden by comparing the field contents with the session user.
 * A new picture comes from the media dialog, either through the permission callback, which opens
 * the camera or gallery, or through onActivityResult, which asks for confirmation before applying
 * it.
 */
package com.melroro.android.myprofileconsumer;

import android.content.Context;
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.ConsumerProfileModule;
import com.melroro.android.di.components.DaggerConsumerProfileComponent;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.FormUtil;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class ConsumerProfileFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback, ConsumerProfileContract.View {

    /**
     * Filled by inject(); onCreateView already calls it, so injection must happen before the view
     * is created.
     */
    @Inject
    ConsumerProfileContract.Presenter presenter;

    @BindView(R.id.consumer_profile_profile_iv) RoundedImageView customerImageView;
    @BindView(R.id.consumer_profile_email_et) EditText emailEditText;
    @BindView(R.id.consumer_profile_first_et) EditText firstNameEditText;
    @BindView(R.id.consumer_profile_last_et) EditText lastNameEditText;
    @BindView(R.id.consumer_profile_fab) FloatingActionButton fab;
    @BindView(R.id.consumer_profile_progress) View progressLayout;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields; it stays null
     * if the view was never created.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Builds the component from the application's module plus a module wrapping this fragment
        // as the contract view, then fills the @Inject fields.
        DaggerConsumerProfileComponent.builder()
                .applicationModule(getMelroRoApplication().appModule)
                .consumerProfileModule(new ConsumerProfileModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_consumer_profile, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Runs before onViewCreated calls initializeProfile, so any restored state is in place
        // first; savedInstanceState is null on a first creation.
        presenter.onRestoreInstanceState(savedInstanceState);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping the picture opens the media chooser; results carrying the MediaSelector gallery
        // or camera codes are handled in onActivityResult below.
        customerImageView.setOnClickListener(v ->
                MediaSelector.showMediaDialog(ConsumerProfileFragment.this, R.style.AppTheme_AlertDialog)
        );

        // onSetUser calls isFormCompleted itself, so the button state is correct even if the
        // fields are filled before the watchers below are attached.
        presenter.initializeProfile();

        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Button visibility is recomputed over all three fields, not just this one; the
                // presenter then gets the trimmed first name.
                isFormCompleted();
                presenter.onFirstNameChanged(firstNameEditText.getText().toString().trim());
            }
        });

        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                isFormCompleted();
                presenter.onLastNameChanged(lastNameEditText.getText().toString().trim());
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String email = emailEditText.getText().toString().trim();
                isFormCompleted();
                presenter.onEmailChanged(email);
            }
        });

        fab.setOnClickListener(v -> {
            // Closes the soft keyboard, using the button's window token, before the save starts.
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fab.getWindowToken(), 0);

            presenter.onSaveChanges();
        });
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never bound; unbind clears the bound fields so no
        // view references outlive the view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    // Shows the save button only when a valid field differs from the stored user.
    void isFormCompleted() {
        SessionUser sessionUser = SessionManager.getSessionUser();

        // One field that passes validation and differs from its stored value is enough: with a
        // valid new email and an empty first name, the first clause is true and the button shows.
        boolean isFormCompleted = (FormUtil.validateEditText(emailEditText) && !emailEditText.getText().toString().equals(sessionUser.email)) ||
                (FormUtil.validateEditText(firstNameEditText) && !firstNameEditText.getText().toString().equals(sessionUser.firstName)) ||
                (FormUtil.validateEditText(lastNameEditText) && !lastNameEditText.getText().toString().equals(sessionUser.lastName));

        if (isFormCompleted) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes other than the two MediaSelector codes are ignored.
        switch (requestCode) {

            case MediaSelector.GALLERY_INTENT_CODE: {
                // A null path means no usable image came back, and nothing happens; otherwise the
                // user must confirm before the picture changes.
                String selectedPath = MediaSelector.onGalleryResult(getContext(), data);

                if (selectedPath != null) {
                    Timber.d("Selected Path %s", selectedPath);

                    new AlertDialog.Builder(getContext())
                            .setTitle("Change Profile Image")
                            .setMessage("Are you sure you want to change your profile image?")
                            .setPositiveButton("Change", (dialog, which) -> {
                                // Confirming shows the file at once and hands its path to the
                                // presenter; Cancel leaves both the image and the presenter
                                // untouched.
                                Glide.with(this).load(selectedPath).asBitmap().into(customerImageView);
                                presenter.onProfileImageSet(selectedPath);
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                            .show();
                }
                break;
            }

            case MediaSelector.CAMERA_INTENT_CODE: {
                // Same flow as the gallery case, with the path taken from the camera result.
                String selectedPath = MediaSelector.onCameraResult(getContext(), data);

                if (selectedPath != null) {
                    Timber.d("Selected Path %s", selectedPath);

                    new AlertDialog.Builder(getContext())
                            .setTitle("Change Profile Image")
                            .setMessage("Are you sure you want to change your profile image?")
                            .setPositiveButton("Change", (dialog, which) -> {
                                Glide.with(this).load(selectedPath).asBitmap().into(customerImageView);
                                presenter.onProfileImageSet(selectedPath);
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                            .show();
                }
                break;
            }
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the fragment's lifecycle event stream so holders of the view contract can tie
        // their work to it.
        return lifecycle();
    }

    @Override
    public void onSetUser(SessionUser sessionUser) {
        Glide.with(this).load(sessionUser.profileImageUrl).asBitmap().into(customerImageView);
        emailEditText.setText(sessionUser.email);
        firstNameEditText.setText(sessionUser.firstName);
        lastNameEditText.setText(sessionUser.lastName);

        // Recomputes the button state against the session user once all three fields hold the new
        // values.
        isFormCompleted();
    }

    @Override
    public void onChangesSaved() {
        // Hides the button after a save; the next edit that changes a valid field shows it again
        // through the watchers.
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

        switch (requestCode) {
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION:
                // An empty grantResults, as when the request is interrupted, counts as denied. On
                // a grant the outcome is recorded and the camera opens at once, with its result
                // arriving in onActivityResult under CAMERA_INTENT_CODE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
                }
                break;

            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION:
                // Mirrors the camera case: the storage grant is recorded and the gallery opens,
                // with its result handled under GALLERY_INTENT_CODE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
                }
                break;
        }
    }
}
