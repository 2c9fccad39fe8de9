/*
 * Collects a new customer's profile photo, first and last name, email and password during
 * onboarding. Each edit is mirrored into the hosting activity's presenter, and form completeness
 * is reported through the FormChangedListener. onAttach requires the host context to be both a
 * FormChangedListener and a CustomerOnboardingActivity. onCreateView binds the views,
 * onViewCreated wires the listeners, and resumeState then refills the fields from the presenter. A
 * photo can come from the gallery or camera via onActivityResult, from Gravatar once the email
 * contains "@", or from the Facebook profile after login, which also fills names and email.
 */
package com.melroro.android.onboarding.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.text.Editable;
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.melroro.library.util.MD5Util;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;

import org.json.JSONObject;

import java.util.Locale;

import timber.log.Timber;

/**
 * Serves as both the permission-result callback and the Facebook login callback; facebookLogin is
 * built with this fragment, so login outcomes arrive in onSuccess, onCancel and onError below.
 */
public class OnboardingCustomerProfileFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback, FacebookCallback<LoginResult> {

	public static final String TAG_FRAGMENT = "tag_onboarding_customer_profile";

	@BindView(R.id.customer_onboarding_fb_fill_btn)
	Button fbFillButton;

	@BindView(R.id.customer_onboarding_profile_iv)
	RoundedImageView customerImageView;

	@BindView(R.id.customer_onboarding_email_et)
	EditText emailEditText;

	@BindView(R.id.customer_onboarding_pw_et)
	EditText pwEditText;

	@BindView(R.id.customer_onboarding_pw_toggle)
	ToggleButton pwVisibilityToggleButton;

	@BindView(R.id.customer_onboarding_first_et)
	EditText firstNameEditText;

	@BindView(R.id.customer_onboarding_last_et)
	EditText lastNameEditText;

	/**
	 * Belongs to the hosting activity and keeps the form values while the view is recreated;
	 * resumeState reads them back.
	 */
	CustomerOnboardingContract.Presenter presenter;
	/**
	 * This is the host context itself, and it receives the completeness flag computed in
	 * isFormCompleted.
	 */
	FormChangedListener formChangedListener;
	FacebookLogin facebookLogin;

	/**
	 * Released in onDestroyView, which sets the bound view fields to null, so code that runs later
	 * must check them for null.
	 */
	private Unbinder unbinder;

	public OnboardingCustomerProfileFragment() {
		// Required empty public constructor
	}

	public static OnboardingCustomerProfileFragment newInstance() {
		OnboardingCustomerProfileFragment fragment = new OnboardingCustomerProfileFragment();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both casts throw ClassCastException if the fragment is attached to any other kind of
		// host.
		formChangedListener = (FormChangedListener) context;
		presenter = ((CustomerOnboardingActivity) context).presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View fragmentView = inflater.inflate(R.layout.fragment_onboarding_customer_profile, container, false);
		// Built before any click can reach it; onActivityResult forwards every result to it.
		facebookLogin = new FacebookLogin(this);

		// Bind the annotated views
		unbinder = ButterKnife.bind(this, fragmentView);

		return fragmentView;
	}

	/**
	 * Null presenter values leave a field as it is. setText fires the text watchers attached
	 * earlier in onViewCreated, so the restored values are pushed back to the presenter and
	 * completeness is checked again.
	 */
	private void resumeState() {
		// Check if profile image was already previously selected
		String profileImage = presenter.getProfileImage();
		if (profileImage != null) {
			// The half-size thumbnail gives a quick preview while the full image loads.
			Glide.with(this)
					.load(profileImage)
					.asBitmap()
					.thumbnail(0.5f)
					.into(customerImageView);
		}

		// First Name
		String firstName = presenter.getFirstName();
		if (firstName != null)
			firstNameEditText.setText(firstName);

		// Last Name
		String lastName = presenter.getLastName();
		if (lastName != null)
			lastNameEditText.setText(lastName);

		// Email
		String email = presenter.getEmail();
		if (email != null)
			emailEditText.setText(email);

		// Password
		String password = presenter.getPassword();
		if (password != null)
			pwEditText.setText(password);
	}

	@Override
	public void onDestroyView() {
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(final View fragmentView, Bundle savedInstanceState) {
		super.onViewCreated(fragmentView, savedInstanceState);

		// Records and sends an event carrying the device id, then starts the Facebook login; a
		// successful login continues in onSuccess.
		fbFillButton.setOnClickListener(v -> {
			String deviceId = RegistrationIntentService.getDeviceId(getContext());
			EventUtil.get().add(new EventApi.Event(
					"fb_enabled",
					"signup_flow",
					deviceId));

			// Send the event
			EventUtil.get().send();

			// Login Facebook
			facebookLogin.logIn(this);
		});

		customerImageView.setOnClickListener(v -> {
			// The gallery or camera result comes back through onActivityResult, keyed by the
			// MediaSelector request codes.
			MediaSelector.showMediaDialog(this, R.style.AppTheme_AlertDialog);

		});

		firstNameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// isFormCompleted reads the widgets directly rather than the presenter, so
				// checking before the presenter update still sees the new text.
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
				String email = emailEditText.getText().toString().trim();
				// Gravatar is fetched only when no image is set or the current image path contains
				// "gravatar", so a gallery, camera or Facebook image is kept. Each keystroke after
				// the "@" fetches again; typing "a@b" then "a@bc" issues two lookups.
				if (email.contains("@")
						&& (presenter.getProfileImage() == null || presenter.getProfileImage().contains("gravatar")))
					getGravatar(email);
				isFormCompleted();
				presenter.onEmailChanged(email);
			}
		});

		pwEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isFormCompleted();
				presenter.onPasswordChanged(pwEditText.getText().toString().trim());
			}
		});

		pwVisibilityToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Both input types keep TYPE_CLASS_TEXT and differ only in whether the characters are
			// masked.
			if (isChecked) {
				// show password
				pwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				// hide password
				pwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});

		// Runs last so the restored text passes through the watchers attached above.
		resumeState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Facebook Login callback
		facebookLogin.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Fetch from Gallery
			case MediaSelector.GALLERY_INTENT_CODE:
				if (resultCode == Activity.RESULT_OK) {
					String selectedPath = MediaSelector.onGalleryResult(getContext(), data);
					Timber.d("Selected Path %s", selectedPath);

					Glide.with(this)
							.load(selectedPath)
							.asBitmap()
							.thumbnail(0.5f)
							.into(customerImageView);

					// Stored only on RESULT_OK; a cancelled pick leaves the previous image and the
					// presenter unchanged.
					presenter.onProfileImageSet(selectedPath);
					isFormCompleted();
				}
				break;
			// Fetch from Camera
			case MediaSelector.CAMERA_INTENT_CODE:
				if (resultCode == Activity.RESULT_OK) {
					String selectedPath = MediaSelector.onCameraResult(getContext(), data);
					// A null camera path skips the image and presenter update, but completeness is
					// still checked again.
					if (selectedPath != null) {
						Timber.d("Selected Path %s", selectedPath);

						Glide.with(this)
								.load(selectedPath)
								.asBitmap()
								.into(customerImageView);

						presenter.onProfileImageSet(selectedPath);
					}
					isFormCompleted();
				}
		}
	}

	/**
	 * The hex MD5 of the trimmed, lowercased email fills the Gravatar URL format.
	 */
	void getGravatar(String email) {
		// Locale.US keeps lowercasing the same on every device, for example under a Turkish
		// locale, so the same email always gives the same hash.
		String md5 = MD5Util.md5Hex(email.toLowerCase(Locale.US));
		final String gravatarUrl = String.format(getContext().getString(R.string.format_gravatar_url), md5);

		Glide.with(this)
				.load(gravatarUrl)
				.asBitmap()
				.thumbnail(0.5f)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onException(Exception e, String model,
											   Target<Bitmap> target, boolean isFirstResource) {
						Timber.e(e, e.getMessage());
						// Returning false lets Glide run its normal failure handling, and the
						// presenter is not updated.
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, String model,
												   Target<Bitmap> target, boolean isFromMemoryCache,
												   boolean isFirstResource) {
						// The URL is stored only once the image has loaded, so an address without
						// a Gravatar keeps the previous presenter value.
						presenter.onProfileImageSet(gravatarUrl);
						isFormCompleted();
						return false;
					}
				})
				.into(customerImageView);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			// Result of CAMERA Permission
			case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION:
				// An empty grantResults array, as when the request is interrupted, is treated as a
				// denial.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Records the granted state under "perm_camera" and then opens the camera,
					// whose result returns with CAMERA_INTENT_CODE.
					PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
					MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
				} else {
					PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
				}
				break;
			// Result of Storage Permission
			case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
					// Opens the gallery only after the storage grant; its result returns with
					// GALLERY_INTENT_CODE.
					MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
				} else {
					PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
				}
				break;
		}
	}

	/**
	 * True only when all four text fields pass FormUtil.validateEditText, the untrimmed password
	 * has at least 8 characters, and the image view holds a drawable; for example, a 7-character
	 * password gives false even with everything else filled. The && chain stops at the first
	 * failing check.
	 */
	void isFormCompleted() {
		boolean completed = FormUtil.validateEditText(pwEditText)
				&& pwEditText.getText().toString().length() >= 8
				&& FormUtil.validateEditText(emailEditText)
				&& FormUtil.validateEditText(firstNameEditText)
				&& FormUtil.validateEditText(lastNameEditText)
				&& customerImageView.getDrawable() != null;

		formChangedListener.onFormChanged(completed);
	}

	@Override
	public void inject() {
	}

	@Override
	public String getFragmentTag() {
		return TAG_FRAGMENT;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		// Runs after a successful login to fetch the profile fields, which default to "" when
		// missing.
		FacebookMeRequest meRequest = new FacebookMeRequest();
		meRequest.executeMeRequest(new FacebookMeRequest.MeRequestCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject, GraphResponse graphResponse) {
				// Code to handle the graph response
				String firstName = jsonObject.optString("first_name", "");
				String lastName = jsonObject.optString("last_name", "");
				jsonObject.optString("id", "");
				jsonObject.optString("gender", "Male");
				String email = jsonObject.optString("email", "");

				// Set text fields so listener will validate form
				presenter.onFirstNameChanged(firstName);
				presenter.onLastNameChanged(lastName);
				// Stops here when the view is gone; the email and picture are then not applied.
				if (firstNameEditText == null)
					return;
				firstNameEditText.setText(firstName);
				lastNameEditText.setText(lastName);
				// The email reaches the presenter only through its text watcher, which may also
				// start a Gravatar lookup before the Facebook picture replaces it.
				emailEditText.setText(email);

				// Requests a 600 by 600 picture URL; the presenter stores it as soon as the load
				// starts, without waiting for the load to succeed.
				new FacebookPicture.Builder()
						.setDimensions(600, 600)
						.getUrl(new FacebookPicture.PictureCallback() {
							@Override
							public void onSuccess(String imageUrl) {
								// Guards against the view being destroyed while the picture URL
								// was being fetched.
								if (customerImageView == null)
									return;
								Glide.with(OnboardingCustomerProfileFragment.this)
										.load(imageUrl)
										.crossFade()
										.into(customerImageView);

								presenter.onProfileImageSet(imageUrl);
								isFormCompleted();
							}

							@Override
							public void onFailure(Exception e) {

							}
						});
			}

			@Override
			public void onFailure(Exception e) {
				Timber.e(e, e.getMessage());
				// The error message is shown in a short Snackbar anchored to the Facebook button.
				Snackbar.make(fbFillButton, e.getMessage(), Snackbar.LENGTH_SHORT).show();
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
