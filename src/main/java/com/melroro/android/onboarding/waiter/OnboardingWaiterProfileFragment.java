/*
 * Runs the waiter-profile step of onboarding. It collects first and last name, email, password,
 * username and a profile picture, writes each edit to the presenter borrowed from the hosting
 * WaiterOnboardingActivity, and reports whether the form is complete through the host's
 * FormChangedListener. onAttach sets the presenter and listener, and the later view callbacks
 * depend on both. Text watchers re-check completeness and forward trimmed text. onActivityResult
 * feeds the Facebook login helper and the gallery/camera picker. A Facebook login success, or the
 * "extra_fb_auto_fill" intent flag, fetches the user's profile and picture, fills the fields and
 * advances the host once the form is complete.
 */
package com.melroro.android.onboarding.waiter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.FormChangedListener;
import com.melroro.android.facebook.FacebookLogin;
import com.melroro.android.facebook.FacebookMeRequest;
import com.melroro.android.facebook.FacebookPicture;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.util.FormUtil;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class OnboardingWaiterProfileFragment extends BaseFragment
    implements FragmentCompat.OnRequestPermissionsResultCallback, FacebookCallback<LoginResult> {
  public static final String TAG_FRAGMENT = "tag_onboarding_waiter_profile";

  @BindView(R.id.waiter_onboarding_fb_fill_btn)
  Button fbFillButton;
  @BindView(R.id.waiter_onboarding_profile_iv)
  RoundedImageView waiterImageView;
  @BindView(R.id.waiter_onboarding_email_et)
  EditText emailEditText;
  @BindView(R.id.waiter_onboarding_pw_et)
  EditText pwEditText;
  @BindView(R.id.waiter_onboarding_pw_toggle)
  ToggleButton pwVisibilityToggleButton;
  @BindView(R.id.waiter_onboarding_first_et)
  EditText firstNameEditText;
  @BindView(R.id.waiter_onboarding_last_et)
  EditText lastNameEditText;
  @BindView(R.id.waiter_onboarding_username_et)
  EditText userNameEditText;

  /**
   * Holds the form values outside the views. Every edit is written here, and resumeState reads the
   * values back, so they survive the view being destroyed and recreated.
   */
  WaiterOnboardingContract.Presenter presenter;

  FormChangedListener formChangedListener;
  FacebookLogin facebookLogin;
  /**
   * Set from the activity intent in onCreateView. The same extra is read again in onViewCreated to
   * start the auto-fill.
   */
  public boolean isAutoFill = false;

  public OnboardingWaiterProfileFragment() {
  }

  public static OnboardingWaiterProfileFragment newInstance() {
    Timber.d("WaiterProfile newInstance");
    OnboardingWaiterProfileFragment fragment = new OnboardingWaiterProfileFragment();
    return fragment;
  }

  @Override public String getFragmentTag() {
    return TAG_FRAGMENT;
  }

  @Override public void inject() {

  }

  private Unbinder unbinder;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Both casts throw ClassCastException unless the host is a WaiterOnboardingActivity that also
    // implements FormChangedListener.
    formChangedListener = (FormChangedListener) context;
    presenter = ((WaiterOnboardingActivity) context).presenter;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Timber.d("WaiterProfile onCreateView");
    View v = inflater.inflate(R.layout.fragment_onboarding_waiter_profile, container, false);
    // The helper is built with this fragment and later receives every activity result at the top
    // of onActivityResult.
    facebookLogin = new FacebookLogin(this);
    isAutoFill = getActivity().getIntent().getBooleanExtra("extra_fb_auto_fill", false);
    // Passes the auto-fill flag to the host before any views are bound.
    formChangedListener.showProgress(isAutoFill);
    // Assigns the @BindView fields. Until this runs, they are null, so the view work must wait for
    // onViewCreated.
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  /**
   * The Bundle is ignored; the values come from the presenter instead. A null value leaves the
   * field as the layout defines it. This runs after the watchers are registered, so each setText
   * fires a watcher, which re-checks the form and writes the trimmed value back to the presenter.
   */
  private void resumeState(Bundle savedInstanceState) {
    String firstName = presenter.getFirstName();
    if (firstName != null) {
      firstNameEditText.setText(firstName);
    }
    String lastName = presenter.getLastName();
    if (lastName != null) {
      lastNameEditText.setText(lastName);
    }
    String email = presenter.getEmail();
    if (email != null) {
      emailEditText.setText(email);
    }
    String password = presenter.getPassword();
    if (password != null) {
      pwEditText.setText(password);
    }
    String userName = presenter.getUserName();
    if (userName != null) {
      userNameEditText.setText(userName);
    }
  }

  @Override public void onDestroyView() {
    // After unbind, the view fields are null, which is why the asynchronous Facebook callbacks
    // below check them before touching views.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Timber.d("WaiterProfile onViewCreated");

    // Logs a "fb_enabled" event tagged with the device id, then starts login with this fragment as
    // the FacebookCallback.
    fbFillButton.setOnClickListener(v -> {
      String deviceId = RegistrationIntentService.getDeviceId(getContext());
      EventUtil.get().add(new EventApi.Event("fb_enabled", "signup_flow", deviceId));
      EventUtil.get().send();

      facebookLogin.logIn(this);
    });

    waiterImageView.setOnClickListener(v -> {
      MediaSelector.showMediaDialog(OnboardingWaiterProfileFragment.this, R.style.AppTheme_AlertDialog);
    });

    firstNameEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

      // isFormCompleted reads the EditTexts directly, so calling it before the presenter update
      // still sees the new text.
      @Override public void afterTextChanged(Editable s) {
        isFormCompleted();
        presenter.onFirstNameChanged(firstNameEditText.getText().toString().trim());
      }
    });

    lastNameEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override public void afterTextChanged(Editable s) {
        isFormCompleted();
        presenter.onLastNameChanged(lastNameEditText.getText().toString().trim());
      }
    });

    emailEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override public void afterTextChanged(Editable s) {
        String email = emailEditText.getText().toString().trim();
        isFormCompleted();
        presenter.onEmailChanged(email);
      }
    });

    userNameEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        isFormCompleted();
        String userName = userNameEditText.getText().toString().trim();
        presenter.onUserNameChanged(userName);
      }
    });

    // Rejects any input containing whitespace
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
      // Checks only the inserted characters. Pasting "jo hn" finds the space and returns "", so
      // nothing is inserted. Returning null keeps the input unchanged.
      for (int i = start; i<end; i++) {
        if (Character.isWhitespace(source.charAt(i))) {
          return "";
        }
      }
      return null;
    };

    // setFilters replaces every filter already on the field, including any length limit set in the
    // layout.
    userNameEditText.setFilters(new InputFilter[] { filter });

    pwEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        isFormCompleted();
        // The presenter gets the trimmed password, while isFormCompleted counts the untrimmed
        // length.
        presenter.onPasswordChanged(pwEditText.getText().toString().trim());
      }
    });

    pwVisibilityToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Set the show/hide password logic
      if (isChecked) {
        // Checked shows the password as plain text, and unchecked masks it again. Changing the
        // input type may move the cursor.
        pwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      } else {
        pwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
    });

    resumeState(savedInstanceState);

    // onSuccess never reads its LoginResult, so null is enough to start the profile fetch without
    // a fresh login. The button is hidden because the data is already coming.
    if (getActivity().getIntent().getBooleanExtra("extra_fb_auto_fill", false)) {
      onSuccess(null);
      fbFillButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only delegates; form state lives in the presenter.
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result reaches the Facebook helper first, whatever its request code. The switch then
    // handles only the two media codes, and any other code falls through unhandled.
    facebookLogin.onActivityResult(requestCode, resultCode, data);
    String selectedPath;

    switch (requestCode) {
      case MediaSelector.GALLERY_INTENT_CODE:
        if (resultCode == Activity.RESULT_OK) {
          selectedPath = MediaSelector.onGalleryResult(getContext(), data);
          // A null path leaves the image and presenter unchanged, but the form is still
          // re-checked. Gallery loads use a half-size thumbnail first, while camera loads do not.
          if (selectedPath != null) {
            Timber.d("Selected Path %s", selectedPath);
            Glide.with(this)
                .load(selectedPath)
                .asBitmap()
                .thumbnail(0.5f)
                .into(waiterImageView);
            presenter.onProfileImageSet(selectedPath);
          }
          isFormCompleted();
        }
        break;
      case MediaSelector.CAMERA_INTENT_CODE:
        if (resultCode == Activity.RESULT_OK) {
          selectedPath = MediaSelector.onCameraResult(getContext(), data);
          if (selectedPath != null) {
            Timber.d("Selected Path %s", selectedPath);
            Glide.with(this)
                .load(selectedPath)
                .asBitmap()
                .into(waiterImageView);
            presenter.onProfileImageSet(selectedPath);
          }
          isFormCompleted();
        }
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION:
        // grantResults can be empty if the request was interrupted, hence the length check. The
        // decision is recorded, and on a grant the camera opens immediately. Its result returns
        // through onActivityResult.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
          MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
        } else {
          PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
        }
        break;
      case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION:
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
          MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
        } else {
          PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
        }
    }
  }

  boolean isFormCompleted() {
    // && binds tighter than ||, so the password passes if it is valid and at least 8 characters,
    // or if Facebook auto-fill is on. Email and both names must always pass, and the username is
    // never checked. For example, "abc12345" with valid email and names gives true, and with
    // auto-fill on an empty password also gives true. Every call pushes the result to the host.
    boolean isCompleted = (FormUtil.validateEditText(pwEditText) && pwEditText.length() >= 8
        || presenter.isFacebookAutoFill())
        && FormUtil.validateEditText(emailEditText)
        && FormUtil.validateEditText(firstNameEditText)
        && FormUtil.validateEditText(lastNameEditText);

    formChangedListener.onFormChanged(isCompleted);

    return isCompleted;
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    FacebookMeRequest meRequest = new FacebookMeRequest();
    meRequest.executeMeRequest(new FacebookMeRequest.MeRequestCallback() {
      @Override
      public void onSuccess(JSONObject object, GraphResponse response) {
        // Missing keys yield "", so the fields are cleared rather than left null.
        String firstName = object.optString("first_name", "");
        String lastName = object.optString("last_name", "");
        object.optString("id", "");
        object.optString("gender", "Male");
        String email = object.optString("email", "");
        // The presenter is updated before the view check, so the data survives a destroyed view.
        // The auto-fill flag is set before the setText calls, so the completeness checks their
        // watchers trigger already skip the password. The email reaches the presenter only through
        // its watcher.
        presenter.onFirstNameChanged(firstName);
        presenter.onLastNameChanged(lastName);
        presenter.setIsFacebookAutoFill(true);

        // The view may have been destroyed before the response arrived.
        if (firstNameEditText == null) {
          return;
        }
        firstNameEditText.setText(firstName);
        lastNameEditText.setText(lastName);
        emailEditText.setText(email);

        // Asks for a 600x600 picture URL. The presenter receives it even if the view is gone.
        new FacebookPicture.Builder()
            .setDimensions(600, 600)
            .getUrl(new FacebookPicture.PictureCallback() {
              @Override
              public void onSuccess(String pictureUrl) {
                Context context = getContext();
                if (context != null && waiterImageView != null) {
                  Glide.with(context)
                      .load(pictureUrl)
                      .asBitmap()
                      .thumbnail(0.5f)
                      .into(waiterImageView);
                }
                presenter.onProfileImageSet(pictureUrl);

                // Short-circuits so that isFormCompleted, which dereferences the views, runs only
                // while they are bound. The host advances only when the form is also complete.
                if (waiterImageView != null && isFormCompleted()) {
                  formChangedListener.onAdvance();
                }
              }

              @Override
              public void onFailure(Exception e) { }
            });
      }

      @Override
      public void onFailure(Exception e) {
        // The profile fetch failure is only logged, and the fields keep their current values.
        Timber.e(e, e.getMessage());
      }
    });

  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onError(FacebookException error) {
    Timber.e(error, error.getMessage());
  }
}
