/*
 * Drives a waiter's sign-up flow. It collects the form values the view reports, registers the
 * account (email and password followed by a silent login, or a Facebook token) and uploads any
 * chosen profile image. It then checks permissions, fetches the restaurant, saves the username,
 * verifies the phone and finally marks onboarding complete on the server. The view starts each
 * step through onFormReady and the other contract callbacks, and the presenter replies by telling
 * the view which page, progress state or snackbar to show. Every request goes through the data
 * object as an Rx chain whose errors are turned into a message or a log line rather than passed
 * on. The @State fields are shared by all steps and are carried across recreation through the
 * Icepick save and restore calls; analytics events and Espresso idling counters are updated along
 * the way.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.session.Session;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.event.EventApi.Event;
import com.melroro.library.api.user.UsersApi.EmailLogin;
import com.melroro.library.api.user.UsersApi.FacebookLogin;
import com.melroro.library.api.user.UsersApi.PhoneVerification;
import com.melroro.library.api.user.UsersApi.Update;
import com.melroro.library.api.user.UsersApi.UserRegistration;
import com.melroro.library.api.user.UsersApi.UserRegistration.Request.Builder;
import com.melroro.library.api.user.UsersApi.Username;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class WaiterOnboardingPresenterImpl
		implements WaiterOnboardingContract.Presenter {

	/**
	 * Screen that receives every navigation, progress and message call; it also supplies the
	 * Context and lifecycle used below.
	 */
	WaiterOnboardingContract.View view;
	/**
	 * Source of every network call and of the login persistence and application session.
	 */
	WaiterOnboardingContract.Data data;
	/**
	 * Response body of the phone request meaning the SMS step can be skipped and the flow goes
	 * straight to the tutorial.
	 */
	public static final String INVITE_FOUND = "invite_found";


	@State
    public long userId;
    @State
    public String userName;
    @State
    public String firstName;
    @State
    public String lastName;
    @State
    public String email;
    @State
    public String password;
    @State
    public String phone;
    @State
    public String profileImage;
    /**
     * Used as the prefix of every formatted phone number; a non-digit, non-plus character in it is
     * stripped before use.
     */
    @State
	public String countryCode = "+1";
    @State
	public Restaurant restaurant;

	public String verificationCode;
	@State
	public String profileImageUrl;
	@State
	public boolean isFacebook = false;

	public WaiterOnboardingPresenterImpl(WaiterOnboardingContract.View view, WaiterOnboardingContract.Data data) {
		this.view = view;
		this.data = data;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null bundle leaves all fields at their current values.
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public void onUserNameChanged(String username) {
        userName = username;
	}

	@Override
    public String getUserName() {
        return userName;
    }

	@Override
    public void onFirstNameChanged(String firstName) {
        this.firstName = firstName;
	}

	@Override
    public String getFirstName() {
        return firstName;
    }

	@Override
    public void onLastNameChanged(String lastName) {
        this.lastName = lastName;
	}

	@Override
    public String getLastName() {
        return lastName;
    }

	@Override
    public void onEmailChanged(String email) {
        this.email = email;
	}

	@Override
    public String getEmail() {
        return email;
    }

	@Override
    public void onPasswordChanged(String password) {
        this.password = password;
	}

	@Override
    public String getPassword() {
        return password;
    }

	@Override
    public void onProfileImageSet(String currentPath) {
        this.profileImage = currentPath;
    }

    @Override
    public String getProfileImage() {
        return profileImage;
    }

	@Override
	public void onCountryCodeChanged(String cc) {
		countryCode = cc;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	@Override
	public void onPhoneNumberChanged(String phoneNumber) {
		this.phone = phoneNumber;
	}

	@Override
    public String getPhoneNumber() {
        return phone;
    }

	@Override
	public void onRestaurantSet(Restaurant restaurant) {
        this.restaurant = restaurant;
	}

	@Override
    public Restaurant getRestaurant() {
        return restaurant;
    }

	@Override
	public void onVerificationCodeChanged(String code) {
		verificationCode = code;
	}

	@Override
    public void onFormReady(int fragmentPosition) {
		// Page positions map to actions: 0 registers, 1 shows restaurant pairing, 2 validates the
		// SMS code, -1 saves the username. Any other position does nothing.
		switch (fragmentPosition) {
			case 0:
				registerUser();
				break;
			case 2:
				validatePhoneCode();
				break;
			case -1:
				updateUserAddress();
				break;
			case 1:
				view.showRestaurantPairing();
				break;
		}
    }

    /**
     * Builds a staff SessionUser from the current fields, initialises the session manager with it
     * and hands it to the data layer; it runs both before the tutorial and at the end of the flow.
     */
    private void persistLogin() {
        String formattedPhone = "";
        // Without both parts the phone stays an empty string. For example, countryCode "+1 " and
        // phone "555-0100" give "+15550100".
        if (countryCode != null && phone != null) {
        	formattedPhone = countryCode.replaceAll("[^0-9\\+]", "") + phone.replaceAll("[^0-9]","");
		}
        SessionUser.Address address = new SessionUser.Address();
        // The timestamp argument is in seconds: currentTimeMillis divided by 1000.
        SessionUser sessionUser = new SessionUser(userId, "staff", email, userName, firstName, lastName,
                0, 5, formattedPhone, profileImageUrl, System.currentTimeMillis() / 1000, false);
        sessionUser.address = address;
        SessionManager.initialize(view.getContext(), sessionUser);
        data.persistLogin(sessionUser);
    }

	@Override
	public void finishOnboarding(SessionUser session) {
		// Fills the fields from an existing session. profileImage also takes the URL, so later
		// "chosen image but no URL" checks see an image that is already uploaded.
		userId = session.userId;
        userName = session.userName;
        email = session.email;
        firstName = session.firstName;
        lastName = session.lastName;
        profileImageUrl = session.profileImageUrl;
        this.profileImage = session.profileImageUrl;
	}

	/**
	 * Shows progress and picks the registration path from the Facebook flag set through
	 * setIsFacebookAutoFill.
	 */
	private void registerUser() {
		// The idling resource stays busy until the login completes (silentLogin or the Facebook
		// registration); an image upload counts for itself.
		EspressoIdlingResource.increment(); // Waits for registration request

        view.showProgress(true);
        if(isFacebook) {
        	registerFacebookUser();
		} else {
	        registerEmailPasswordUser();
        }
	}

    private void registerFacebookUser() {
        // Uses whatever Facebook token the SDK currently holds; the request is typed as staff,
        // like the email path.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        FacebookLogin.Request request = new FacebookLogin.Request();
        request.accessToken = accessToken.getToken();
        request.type = "staff";

        data.registerFacebook(request)
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .doOnCompleted(EspressoIdlingResource::decrement)
                .doOnNext(response -> loginSuccessful(response))
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    if(throwable instanceof HttpException) {
                        onHttpException(((HttpException) throwable));
                    }
                    return null;
                })
                .subscribe();
    }

    private void registerEmailPasswordUser() {

	    // Registration sends the form's email, username, names and password as a staff account.
	    Builder builder = new Builder();
	    builder.setEmail(email)
				.setUserName(userName)
				.setFirstName(firstName)
				.setLastName(lastName)
				.setPassword(password)
				.setType("staff");
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    // If the user also has a Facebook token, its user id and token are attached to the email
	    // registration.
	    if(accessToken != null) {
		    builder.setFbId(accessToken.getUserId());
		    builder.setFbToken(accessToken.getToken());
	    }
		UserRegistration.Request request = builder.build();
		data.registerUser(request)
					.compose(RxLifecycle.bindActivity(view.getLifecycle()))
					.doOnNext(response -> {
						EmailLogin.Request loginRequest = new EmailLogin.Request();
						loginRequest.email = email;
						loginRequest.password = password;

						silentLogin(loginRequest);
					})
					.onErrorReturn(throwable -> {
						view.showProgress(false);
						if (throwable instanceof HttpException) {
							onHttpException(((HttpException) throwable));
						}
                        return null;
                    })
					.subscribe();
	}

	/**
	 * Logs in after email registration and continues to loginSuccessful. It is not bound to the
	 * activity lifecycle, unlike the registration request.
	 */
	private void silentLogin(EmailLogin.Request loginRequest) {
		data.silentLogin(loginRequest)
				.doOnCompleted(EspressoIdlingResource::decrement)
				.doOnNext(response -> {
					if(response != null) {
						loginSuccessful(response);
					}
				})
				.retryWhen(errors -> errors.zipWith(Observable.range(1, 4),
						(throwable, retry) -> retry < 4
								? Observable.timer((long) Math.pow(5, retry), TimeUnit.SECONDS)
								: Observable.<Long>error(throwable))
						.flatMap(timer -> timer))
				.onErrorReturn(throwable -> {
					view.showProgress(false);
					if (throwable instanceof HttpException) {
						onHttpException(((HttpException) throwable));
					}
					return null;
				})
				.subscribe();
	}

	/**
	 * All signup events are queued first and then sent together in one send call; the Facebook
	 * event is added only on the Facebook path.
	 */
	private void sendRegistrationEvents() {
		String deviceId = RegistrationIntentService.getDeviceId(view.getContext());

		EventUtil eventUtil = EventUtil.get();
		// On record successful
		eventUtil.add(new Event("account_created", "signup_flow", deviceId));
		if(isFacebook) {
			eventUtil.add(new Event("fbaccount_created", "signup_flow", deviceId));
		}
		eventUtil.add(new Event("staff_created", "signup_flow", deviceId));

		// Send event: Report the conversion
		eventUtil.send();
	}

	/**
	 * Shows a snackbar only when the error body carries a readable message; otherwise the failure
	 * is silent.
	 */
	void onHttpException(HttpException throwable) {
		String msg = getErrorMessage(throwable);
		if(msg != null) {
			view.showSnackBar(msg);
		}
	}

	/**
	 * Common continuation after an email login. The server's phone is adopted only when it is
	 * verified and non-empty, which later lets showSchedulePhonePerms skip the phone page. A
	 * chosen image is uploaded before checkPermissions; without one, checkPermissions runs at
	 * once.
	 */
	private void loginSuccessful(EmailLogin.Response response) {
		sendRegistrationEvents();

		// Fetch incentive amount now user is logged in.
		fetchIncentiveAmount();

		if (response.phoneVerified && response.phone != null && !response.phone.isEmpty()) {
			phone = response.phone;
		}

		userId = response.userId;

		if (profileImage != null) {
			uploadProfileImage();
		} else {
			userId = response.userId;
			checkPermissions();
		}
	}

    /**
     * Same continuation as the email login, for the Facebook response type.
     */
    private void loginSuccessful(FacebookLogin.Response response) {
        sendRegistrationEvents();

        // Fetch incentive amount now user is logged in.
        fetchIncentiveAmount();

        if (response.phoneVerified && response.phone != null && !response.phone.isEmpty()) {
            phone = response.phone;
        }

        userId = response.userId;

        if (profileImage != null) {
            uploadProfileImage();
        } else {
            userId = response.userId;
            checkPermissions();
        }
    }

    /**
     * Resolves the chosen image path through Glide to a local file, uploads it as multipart form
     * data, stores the returned URL and then continues with checkPermissions.
     */
    private void uploadProfileImage() {
		EspressoIdlingResource.increment(); // Waits for profile image upload
		Glide.with(view.getContext())
				.load(profileImage) // Must come first
				.downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), resource);

						data.uploadProfileImage(body)
								.doOnCompleted(EspressoIdlingResource::decrement)
								.doOnNext(url -> {
									profileImageUrl = url;
									checkPermissions();
								})
								.observeOn(AndroidSchedulers.mainThread())
								.retryWhen(errors -> errors.flatMap(error -> {
									if((error instanceof HttpException && ((HttpException) error).code() >= 500) || error instanceof IOException) {
										Timber.e(error, error.getMessage());
										view.showSnackBar("Something when wrong. Retrying in 5 seconds...");
										return Observable.timer(5, TimeUnit.SECONDS);
									} else {
										return Observable.error(error);
									}
								}))
								.onErrorReturn(throwable -> {
									view.showProgress(false);
									Timber.e(throwable, throwable.getMessage());
									if (throwable instanceof HttpException) {
										onHttpException(((HttpException) throwable));
									}
                            		return null;
                        		}).subscribe();
					}
				});
	}

	/**
	 * Saves the chosen username. On success it uploads the image if still needed and moves on to
	 * the phone or tutorial step; a 409 response shows the username-taken message and other errors
	 * are only logged.
	 */
	private void updateUserAddress() {
	    Username.Request request = new Username.Request();
	    request.userName = userName;
	    data.changeUsername(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // The image is uploaded here only if one was chosen and registration did not
                    // already produce a URL. Either way the flow continues with showSchedulePhonePerms.
                    if (profileImageUrl == null && profileImage != null) {
                        Glide.with(view.getContext())
                                .load(profileImage) // Must come first
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), resource);
                                        // Same upload and retry rules as uploadProfileImage, but
                                        // success continues to showSchedulePhonePerms instead of
                                        // checkPermissions.
                                        data.uploadProfileImage(body)
                                                .doOnCompleted(EspressoIdlingResource::decrement)
                                                .doOnNext(url -> {
                                                    profileImageUrl = url;
                                                    showSchedulePhonePerms();
                                                })
												.observeOn(AndroidSchedulers.mainThread())
												.retryWhen(errors -> errors.flatMap(error -> {
													if((error instanceof HttpException && ((HttpException) error).code() >= 500) || error instanceof IOException) {
														Timber.e(error, error.getMessage());
														view.showSnackBar("Something when wrong. Retrying in 5 seconds...");
														return Observable.timer(5, TimeUnit.SECONDS);
													} else {
														return Observable.error(error);
													}
												}))
												.onErrorReturn(throwable -> {
													view.showProgress(false);
													if (throwable instanceof HttpException) {
														onHttpException(((HttpException) throwable));
													}
													return null;
												})
                                                .subscribe();
                                    }
                                });
                    } else {
                        showSchedulePhonePerms();
                    }

                    // This event is queued and sent as soon as the username request completes,
                    // without waiting for the image upload started above.
                    EventUtil.get().add(new Event("businesscard_completed", "signup_flow",
                            RegistrationIntentService.getDeviceId(view.getContext())));
                    EventUtil.get().send();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);

                    // Only a 409 conflict gets a user-facing message; every other failure just
                    // hides progress.
                    if (throwable != null) {
                        if (throwable instanceof HttpException) {
                            Timber.e(throwable, throwable.getMessage());
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 409) {
                                view.showSnackBar("The MelroRo ID you entered is already taken. Try a different one or log in if it is yours.");
                            }
                        }
                    }
                    return null;
                })
		        .subscribe();
	    view.showProgress(true);
    }

    @Override
    public void showSchedulePhonePerms() {
        // Ask for the phone number only if it isn't known yet.
        if (phone == null || phone.isEmpty()) {
            view.onShowPhoneFragment();
        } else {
            onShowTutorial();
        }
    }

	@Nullable
	private String getErrorMessage(HttpException throwable) {
		ResponseBody body = throwable.response().errorBody();
		try {
			JSONArray errorArray = new JSONArray(body.string());
			JSONObject error = errorArray.optJSONObject(0);
			if(error != null && error.has("msg")) {
				return error.getString("msg");
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts four independent requests on the io scheduler and stores each result through
	 * IncentivesUtil. Failures are only logged and never stop the login flow that called this.
	 */
	private void fetchIncentiveAmount() {
		Session session = new Session();

		session.fetchGuestIncentiveInfo()
				.subscribeOn(Schedulers.io())
				.doOnNext(guestIncentiveInfo -> {
					IncentivesUtil.setGuestIncentiveInfo(view.getContext(), guestIncentiveInfo);
				})
				.onErrorReturn(throwable -> {
					// Don't report errors to the user.
					Timber.e(throwable, throwable.getMessage());
					return null;
                })
				.subscribe();

		session.fetchReferralIncentiveInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(amountStr -> {
					// A value that is not a number is logged and stored as 0; for example, "abc"
					// stores 0.
					int amount = 0;
					try {
						amount = Integer.valueOf(amountStr);
					} catch (NumberFormatException e) {
						Timber.e(e, e.getMessage());
					}
					IncentivesUtil.setReferralIncentiveAmount(view.getContext(), amount);
				})
				.onErrorReturn(throwable -> {
					// Don't report errors to the user.
					Timber.e(throwable, throwable.getMessage());
					return null;
                })
				.subscribe();

		session.fetchWaiterReferralBonusInfo()
				.subscribeOn(Schedulers.io())
				.doOnNext(amount -> {
					// Unlike the referral amount, a value that is not a number is logged and
					// nothing is stored.
					try {
						Integer intAmount = Integer.valueOf(amount);
						IncentivesUtil.setWaiterReferralIncentiveAmount(view.getContext(), intAmount);
					} catch (NumberFormatException e) {
						Timber.e(e, e.getMessage());
					}
				})
				.onErrorReturn(throwable -> {
					// Don't report errors to the user.
					Timber.e(throwable, throwable.getMessage());
					return null;
                })
				.subscribe();

		session.fetchWaiterInviteAllBonus()
				.subscribeOn(Schedulers.io())
				.doOnNext(amount -> {
					try {
						Integer intAmount = Integer.valueOf(amount);
						IncentivesUtil.setWaiterInviteAllBonus(view.getContext(), intAmount);
					} catch (NumberFormatException e) {
						Timber.e(e, e.getMessage());
					}
				})
				.onErrorReturn(throwable -> {
					// Don't report errors to the user.
					Timber.e(throwable, throwable.getMessage());
					return null;
				})
				.subscribe();

	}

	@Override
	public void requestPhoneCode() {
		PhoneVerification.Request request = new PhoneVerification.Request();
		request.phoneNumber = countryCode.replaceAll("[^0-9\\+]", "") + phone.replaceAll("[^0-9]","");

		EspressoIdlingResource.increment(); // Waits for phone verification request.

		view.showProgress(true);
		data.requestPhoneValidation(request)
				.compose(RxLifecycle.bindActivity(view.getLifecycle()))
				.doOnCompleted(EspressoIdlingResource::decrement)
				.doOnNext(response -> {
					if(response != null) {
						// INVITE_FOUND skips the code page and goes straight to the tutorial with
						// progress still showing; any other response opens the code page.
						if(response.equals(INVITE_FOUND)) {
							onPhoneVerified();
						} else {
							view.onSmsRequested();
							view.showProgress(false);
						}
					}
				})
                .onErrorReturn(throwable -> {
					if(throwable instanceof HttpException) {
						HttpException httpException = ((HttpException) throwable);
                        onHttpException(httpException);
                        // A 403 shows the server message and is then treated as an already
                        // verified phone, so the flow continues to the tutorial.
                        if(httpException.code() == 403) {
                            onPhoneVerified();
                        } else {
		                    view.showProgress(false);
                        }
                    } else {
						view.showProgress(false);
					}
                    return null;
                })
				.subscribe();
	}

	/**
	 * Sends the number together with the typed code. Any emitted response counts as a correct
	 * code; every error shows the generic invalid-code message, and for HTTP errors the server
	 * message as well.
	 */
	private void validatePhoneCode() {
		PhoneVerification.Request request = new PhoneVerification.Request();
		request.phoneNumber = countryCode.replaceAll("[^0-9\\+]", "") + phone.replaceAll("[^0-9]","");
		request.verificationNumber = verificationCode;

		EspressoIdlingResource.increment(); // Waits for phone verification request.

		view.showProgress(true);

		data.requestPhoneValidation(request)
				.doOnCompleted(EspressoIdlingResource::decrement)
				.doOnNext(response -> {
					// Send success event. It means the code is correct.
					sendEventPhoneVerified();
					onPhoneVerified();
				})
				.onErrorReturn(throwable -> {
					view.showProgress(false);
					view.showSnackBar("The code you entered is not valid, try again.");
					if(throwable instanceof HttpException) {
						onHttpException(((HttpException) throwable));
					}
					return null;
                })
				.subscribe();
	}

	private void sendEventPhoneVerified() {
		String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
		EventUtil.get().add(new Event("phone_verified", "signup_flow", deviceId));
		EventUtil.get().send();
	}

	private void onPhoneVerified() {
		onShowTutorial();
	}

	/**
	 * The login is persisted before the tutorial appears, so the session exists even if the flow
	 * stops here.
	 */
	private void onShowTutorial() {
		persistLogin();
		view.onShowTutorial();
	}

	@Override
	public void onTutorialFinished() {
		// After the tutorial the invite-all bonus page is shown; finishing it calls
		// onInviteAllFinished.
		view.onShowInviteAllBonus();
	}

	@Override
	public void onInviteAllFinished() {
		onFlowCompleted();
	}

	/**
	 * Persists again because fields such as profileImageUrl or phone may have changed since the
	 * tutorial. It then records the onboarding events and marks onboarding complete on the server.
	 */
	private void onFlowCompleted() {
		persistLogin();
		view.addOnboardingEvents();
		setOnboardingCompleted();
	}

	/**
	 * If both location and contacts permissions are granted, it records both as enabled and goes
	 * straight to restaurant pairing. Otherwise it records the permissions-screen view and opens
	 * page 1. The notifications event is sent in both cases.
	 */
	void checkPermissions() {
		String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
		// Check if permissions should be requested
		if(PermissionUtils.Location.checkPermissionGranted(view.getContext())
				&& PermissionUtils.Contacts.checkPermissionGranted(view.getContext())) {
			onPermissionsAlreadyEnabled(deviceId);
            // Permission has already been granted.
            view.showRestaurantPairing();
        } else {
			reportPermissionScreenEvent(deviceId);
			view.inflateFragment(1);
			view.showProgress(false);
		}

		EventUtil.get().add(new Event("notifications_enabled", "signup_flow", deviceId));
		EventUtil.get().send();
	}

	private void reportPermissionScreenEvent(String deviceId) {
		// View: Managing permissions
		EventUtil eventUtil = EventUtil.get();
		eventUtil.add(new Event("viewed_permissions_screen", "signup_flow", deviceId));
		eventUtil.send();
	}

	private void onPermissionsAlreadyEnabled(String deviceId) {
		// View: Permissions granted by default
		EventUtil eventUtil = EventUtil.get();
		eventUtil.add(new Event("location_enabled", "signup_flow", deviceId));
		eventUtil.add(new Event("contacts_enabled", "signup_flow", deviceId));
		eventUtil.send();
	}

	@Override
	public void fetchRestaurant() {
		view.showProgress(true);
		data.fetchWaiterRestaurants()
				.compose(RxLifecycle.bindActivity(view.getLifecycle()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(response -> {
					view.showProgress(false);
					if(!response.restaurantList.isEmpty()) {
						this.restaurant = response.restaurantList.get(0);
						this.view.setRestaurant(this.restaurant);
					} else {
						this.view.setRestaurant(null);
					}
				})
				.onErrorReturn(e -> {
					view.showProgress(false);
					Timber.e(e, e.getMessage());
					return null;
				})
				.subscribe();
	}

	@Override
	public void setIsFacebookAutoFill(boolean isFacebook) {
		this.isFacebook = isFacebook;
	}

	@Override
	public boolean isFacebookAutoFill() {
		return isFacebook;
	}

    @Override
    public WaiterOnboardingContract.Data getData() {
        return data;
    }

    @Override
    public void setOnboardingCompleted() {
        view.showProgress(true);
        Update.Request request = new Update.Request();
        request.onboardingComplete = true;
        SessionUser user = data.getApplication().getSession();
        if (user != null) {
            data.updateUser(user.userId, request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                        view.onboardingCompleted();
                    })
					.retryWhen(errors -> errors.zipWith(Observable.range(1, 3),
							(throwable, integer) -> integer)
							.flatMap(retry -> Observable.timer((long) Math.pow(5, retry), TimeUnit.SECONDS)))
                    .onErrorReturn(throwable -> {
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();
        }
    }

}
