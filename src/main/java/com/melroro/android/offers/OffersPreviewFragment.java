/*
 * Lets a user write an offer message, attach a photo from the gallery or camera, choose social
 * networks to share on, and send the offer through a presenter taken from the host activity.
 * Message text and image path go to the presenter as they change, and the send button calls the
 * presenter. onOfferCreated then either finishes the activity or starts sharing. Sharing runs from
 * a static handler after a delay: Twitter first, then Facebook, whose callbacks hand off to the
 * Instagram step, which either finishes the activity itself or leaves that to the Instagram result
 * case in onActivityResult. The three share flags live in shareFeature, which is built in
 * onViewCreated and saved across recreation.
 */
package com.melroro.android.offers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.features.FacebookFeature;
import com.melroro.android.features.FacebookFeatureImpl;
import com.melroro.android.features.ShareFeature;
import com.melroro.android.features.ShareFeatureImpl;
import com.melroro.android.features.TwitterFeature;
import com.melroro.android.features.TwitterFeatureImpl;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.RestaurantUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class OffersPreviewFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    public static final String TAG_FRAGMENT = "post_create_fragment_tag";
    /**
     * Each fragment instance gets its own Facebook and Twitter feature objects; onActivityResult
     * forwards every result to both so their login flows can complete.
     */
    FacebookFeature facebookFeature = new FacebookFeatureImpl();
    TwitterFeature twitterFeature = new TwitterFeatureImpl();
    /**
     * Holds the three share flags; it stays null until onViewCreated, which is why
     * onSaveInstanceState checks it before saving.
     */
    ShareFeature shareFeature;
    @BindView(R.id.offer_create_fab)
    FloatingActionButton fab;
    @BindView(R.id.offer_message_et)
    EditText mEditText;
    @BindView(R.id.offer_image_iv)
    ImageView mImageView;
    @BindView(R.id.offer_insta_switch)
    SwitchCompat instaSwitch;
    @BindView(R.id.offer_twitter_switch)
    SwitchCompat twitterSwitch;
    @BindView(R.id.offer_facebook_switch)
    SwitchCompat facebookSwitch;
    @BindView(R.id.offer_progress)
    View progressLayout;
    @BindView(R.id.offer_image_placeholder_tv)
    View photoHolder;
    /**
     * Set in onAttach only when the host activity implements the contract view; supplies the
     * stored message, image path and image URL read by this fragment.
     */
    OffersCreationContract.Presenter presenter;
    /**
     * Created only when sharing starts; dismissed when the Instagram step is skipped, when the
     * Instagram result arrives, or on any activity result.
     */
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private int result = 0;
    /**
     * Static so a pending delayed message holds no strong reference to the fragment; the fragment
     * travels in msg.obj as a WeakReference and is skipped if it has been collected or detached by
     * the time the message runs.
     */
    static private Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final WeakReference<OffersPreviewFragment> weakRef = (WeakReference) msg.obj;
            if (weakRef != null) {
                final OffersPreviewFragment fragment = weakRef.get();
                if (fragment != null && fragment.getActivity() != null) {
                    // The message is read from the field when the share runs, trimmed, and reused
                    // for Facebook and Instagram.
                    final String postMessage = fragment.mEditText.getText().toString().trim();
                    // When the presenter has no image URL, every network gets the session user's
                    // profile image URL instead.
                    String mediaUrl = fragment.presenter.getImageUrl();

                    // The Twitter share is started without waiting; its callbacks only log, so its
                    // outcome never gates the Facebook or Instagram steps.
                    if (fragment.shareFeature.getShareOnTwitter())
                        fragment.shareFeature.shareOnTwitter(
                                mediaUrl != null ? mediaUrl : SessionManager.getSessionUser().profileImageUrl,
                                new Callback<Tweet>() {
                                    @Override
                                    public void success(Result<Tweet> result) {
                                        Timber.d("Post shared on Twitter successfully");
                                    }

                                    @Override
                                    public void failure(TwitterException exception) {
                                        Timber.e(exception, exception.getMessage());
                                    }
                                });

                    // With Facebook enabled, the Instagram step waits for the Facebook result:
                    // success and error both continue to shareInstagramDismiss, while cancel does
                    // nothing further. Without Facebook the Instagram step runs at once.
                    if (fragment.shareFeature.getShareOnFacebook())
                        fragment.shareFeature.shareOnFacebook(
                                postMessage,
                                mediaUrl != null ? mediaUrl : SessionManager.getSessionUser().profileImageUrl,
                                new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {
                                        Timber.d("Facebook Post Made Successfully - Post id: %s", result.getPostId());
                                        fragment.shareInstagramDismiss(postMessage);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(FacebookException e) {
                                        Timber.e(e, e.getMessage());
                                        fragment.shareInstagramDismiss(postMessage);
                                    }
                                });
                    else fragment.shareInstagramDismiss(postMessage);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; the plain Handler
            // used here adds nothing there.
            return false;
        }
    });
    /**
     * Bundle keys for the three share flags, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String EXTRA_SHARE_IG = "extra_share_ig";
    private static final String EXTRA_SHARE_TWITTER = "extra_share_twitter";
    private static final String EXTRA_SHARE_FB = "extra_share_fb";
    /**
     * The what code of the delayed share message, so cancelling the progress dialog can remove it
     * from the queue.
     */
    private static final int MSG_SHARE = 100;

    @Override
    public void inject() {

    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // When shareFeature was never built nothing is saved, and onViewCreated then reads the
        // missing keys as false.
        if (shareFeature != null) {
            outState.putBoolean(EXTRA_SHARE_IG, shareFeature.getShareOnInstagram());
            outState.putBoolean(EXTRA_SHARE_TWITTER, shareFeature.getShareOnTwitter());
            outState.putBoolean(EXTRA_SHARE_FB, shareFeature.getShareOnFacebook());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OffersCreationContract.View) {
            OffersCreationContract.View host = (OffersCreationContract.View) activity;
            presenter = host.getPresenter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offer_waiter, container, false);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Restore previous message and image
        if (presenter.getMessage() != null) {
            mEditText.setText(presenter.getMessage());
        }
        if (presenter.getImagePath() != null) {
            Glide.with(getContext()).load(presenter.getImagePath()).asBitmap().into(mImageView);
            photoHolder.setVisibility(View.GONE);
        }

        // A new ShareFeatureImpl is built with every view; saved flags are reapplied only on
        // recreation, otherwise the flags keep the implementation's initial values.
        shareFeature = new ShareFeatureImpl(getActivity());
        if (savedInstanceState != null) {
            shareFeature.setShareOnInstagram(savedInstanceState.getBoolean(EXTRA_SHARE_IG));
            shareFeature.setShareOnTwitter(savedInstanceState.getBoolean(EXTRA_SHARE_TWITTER));
            shareFeature.setShareOnFacebook(savedInstanceState.getBoolean(EXTRA_SHARE_FB));
        }

        initForm();
        // The send button starts disabled; the text watcher added in initForm enables it once the
        // trimmed message is non-empty.
        fab.setEnabled(false);
        initShareViews();

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action only hides the keyboard and is consumed; any other
                // action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // hide virtual keyboard
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never ran, so there is nothing to clear.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Every switch click first needs storage permission; without it the click only requests
     * permission and the share flag is left unchanged. SwitchCompat toggles its own checked state
     * on click, so these listeners mirror the user's choice into shareFeature.
     */
    public void initShareViews() {

        twitterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean permissionReq = PermissionUtils.Storage.checkPermissionGranted(getContext());
                if (permissionReq) {
                    // A cleared flag means the user is turning Twitter on: log in first if needed,
                    // and set the flag only when login succeeds.
                    if (!shareFeature.getShareOnTwitter()) {
                        if (!twitterFeature.checkTwitterUserIsLoggedIn()) {
                            twitterFeature.loginTwitterUser(getActivity(), new Callback<TwitterSession>() {
                                @Override
                                public void success(Result<TwitterSession> result) {
                                    shareFeature.setShareOnTwitter(true);
                                }

                                @Override
                                public void failure(TwitterException exception) {
                                    // On login failure the session is cleared, and both the switch
                                    // and the flag are reset to off.
                                    Timber.e(exception, exception.getMessage());
                                    twitterFeature.clearSession();
                                    twitterSwitch.setChecked(false);
                                    shareFeature.setShareOnTwitter(false);
                                }
                            });
                        } else {
                            shareFeature.setShareOnTwitter(true);
                        }
                    } else {
                        shareFeature.setShareOnTwitter(false);
                    }
                } else {
                    PermissionUtils.Storage.requestPermission(OffersPreviewFragment.this);
                }
            }
        });

        instaSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean permissionReq = PermissionUtils.Storage.checkPermissionGranted(getContext());
                if (permissionReq) {
                    if (!shareFeature.getShareOnInstagram()) {
                        shareFeature.setShareOnInstagram(true);
                    } else {
                        shareFeature.setShareOnInstagram(false);
                    }
                } else {
                    PermissionUtils.Storage.requestPermission(OffersPreviewFragment.this);
                }
            }
        });
        facebookSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean permissionReq = PermissionUtils.Storage.checkPermissionGranted(getContext());
                if (permissionReq) {
                    if (!shareFeature.getShareOnFacebook()) {
                        // Without write permissions a Facebook login starts and the flag stays off
                        // here; the login result reaches facebookFeature through onActivityResult.
                        if (!facebookFeature.checkFacebookUserIsLoggedWritePermissions()) {
                            facebookFeature.loginWithWritePermissions(OffersPreviewFragment.this);
                        } else {
                            shareFeature.setShareOnFacebook(true);
                        }
                    } else {
                        shareFeature.setShareOnFacebook(false);
                    }
                } else {
                    PermissionUtils.Storage.requestPermission(OffersPreviewFragment.this);
                }
            }
        });

        // The Instagram switch is hidden unless the Instagram app package is found on the device.
        instaSwitch.setVisibility(isInstagramInstalled() ? View.VISIBLE : View.GONE);

    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that
     * exception is taken as the not-installed answer.
     */
    private boolean isInstagramInstalled() {
        boolean installed;
        try {
            getContext().getPackageManager().getApplicationInfo("com.instagram.android", 128);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both login features see every result first, whatever the request code, before the media
        // and share cases below.
        twitterFeature.onLoginActivityResult(requestCode, resultCode, data);
        facebookFeature.onLoginActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // gallery pick
            case MediaSelector.GALLERY_INTENT_CODE:
                // A gallery result needs both RESULT_OK and data; the path goes to the presenter
                // and into the preview, and the placeholder is hidden. View fields are
                // null-checked because the result can arrive after onDestroyView has unbound them.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = MediaSelector.onGalleryResult(getContext(), data);
                    presenter.onImageSet(path);
                    if (mImageView != null)
                        Glide.with(this).load(path).into(mImageView);
                    if (photoHolder != null)
                        photoHolder.setVisibility(View.GONE);
                }
                break;
            // camera capture
            case MediaSelector.CAMERA_INTENT_CODE:
                // The camera case checks only the result code; data may be null and is passed on
                // as it is.
                if (resultCode == Activity.RESULT_OK) {
                    String path = MediaSelector.onCameraResult(getContext(), data);
                    presenter.onImageSet(path);
                    if (mImageView != null)
                        Glide.with(this).load(path).into(mImageView);
                    if (photoHolder != null)
                        photoHolder.setVisibility(View.GONE);
                }
                break;
            // share dialog finished
            case ShareFeatureImpl.REQUEST_INSTAGRAM_SHARE:
                // The returning Instagram share ends the flow: the activity finishes whatever the
                // result code.
                getActivity().finish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Any activity result closes an open progress dialog, including a login result that
        // arrives while a share is running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initForm() {
        // Without restaurant data the form gets no listeners: an error toast shows and sending
        // stays disabled.
        if (RestaurantUtil.isInitialized()) {
            List<Restaurant> restaurantList = RestaurantUtil.getInstance();

            Restaurant firstRestaurant = null;
            if (restaurantList != null && !restaurantList.isEmpty()) {
                firstRestaurant = restaurantList.get(0);
            }
            if (firstRestaurant != null) {
                // The layout hint is a format pattern filled with the first restaurant's name, so
                // a hint of "Offer at %s" with the name "Cafe" becomes "Offer at Cafe".
                mEditText.setHint(String.format(
                        Locale.getDefault(),
                        mEditText.getHint().toString(),
                        firstRestaurant.name
                ));
            }
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit pushes the trimmed message to the presenter; a message of only
                    // whitespace counts as empty and disables sending.
                    String message = mEditText.getText().toString().trim();
                    presenter.onMessageChanged(message);
                    if (!message.isEmpty()) {
                        fab.setEnabled(true);
                    } else {
                        fab.setEnabled(false);
                    }
                }
            });
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaSelector.showMediaDialog(OffersPreviewFragment.this, R.style.AppTheme_AlertDialog);
                }
            });

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onSendClicked();
                    // hide virtual keyboard
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(fab.getWindowToken(), 0);
                }
            });

        } else {
            Toast.makeText(getContext(), R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            fab.setEnabled(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION: {
                // An empty grantResults array counts as denied; the outcome is recorded under
                // perm_camera, and a grant opens the camera at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(OffersPreviewFragment.this, MediaSelector.CAMERA_INTENT_CODE);
                } else PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);

                break;

            }
            // storage permission
            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION: {
                // A storage grant records perm_storage and opens the gallery, whichever control
                // asked for the permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(OffersPreviewFragment.this, MediaSelector.GALLERY_INTENT_CODE);
                } else PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);

                break;
            }
        }
    }

    /**
     * Marks success, then finishes at once when no network is selected, or leaves finishing to the
     * share flow.
     */
    public void onOfferCreated() {
        Snackbar.make(fab, R.string.offer_waiter_success, Snackbar.LENGTH_SHORT).show();
        result = Activity.RESULT_OK;
        if (!sharePost())
            getActivity().finish();
    }


    public boolean sharePost() {
        boolean shareOnFacebook = shareFeature.getShareOnFacebook();
        boolean shareOnTwitter = shareFeature.getShareOnTwitter();
        boolean shareOnInstagram = shareFeature.getShareOnInstagram();

        // One enabled flag is enough to start sharing; with none, no dialog is shown and false
        // tells the caller to finish the activity.
        final boolean shouldShare = shareOnFacebook || shareOnTwitter || shareOnInstagram;
        if (shouldShare) {
            progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_AlertDialog);
            progressDialog.setMessage("Sharing...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(5000);
            progressDialog.setCancelable(true);
            // Cancelling removes a share message still waiting out its delay, so the share steps
            // never run, and then finishes the activity; share calls already started are not
            // stopped.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    shareHandler.removeMessages(MSG_SHARE);
                    dialog.dismiss();
                    getActivity().finish();
                }
            });

            progressDialog.show();

            Message message = new Message();
            message.what = MSG_SHARE;
            // Through the weak reference the fragment can be collected during the 3000 ms delay,
            // and the handler then does nothing.
            message.obj = new WeakReference<>(this);

            shareHandler.sendMessageDelayed(message, 3000);
        }
        return shouldShare;
    }

    void shareInstagramDismiss(String postMessage) {
        // Last step of sharing. With Instagram on, the share goes to shareFeature and this method
        // does not finish the activity; the REQUEST_INSTAGRAM_SHARE case in onActivityResult does.
        // Otherwise the activity finishes and the dialog closes here.
        if (shareFeature.getShareOnInstagram()) {
            SessionUser currentUser = SessionManager.getSessionUser();
            String mediaUrl = presenter.getImageUrl();
            // Passes the post message, the current user's first name and the image URL, with the
            // same profile-image fallback used for the other networks.
            shareFeature.shareOnInstagram(postMessage, currentUser.firstName,
                    mediaUrl != null ? mediaUrl : SessionManager.getSessionUser().profileImageUrl);
        } else {
            getActivity().finish();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
