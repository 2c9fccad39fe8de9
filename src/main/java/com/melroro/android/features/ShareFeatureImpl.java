/*
 * Shares MelroRo posts from one Activity to a chooser, a chosen app, Facebook, Twitter, Instagram
 * or Messenger. Image shares load a URL into a bitmap with Glide, pass it through
 * ShareImageGenerator.genShareImage on an io thread, then on the main thread save the result to
 * MediaStore with getImageUri and hand that content Uri to an Intent or an SDK call.
 * shareOnTwitter and shareOnInstagram reuse shareGeneric with their own Glide target, which
 * replaces its default target entirely. Facebook shares build an Open Graph action whose namespace
 * comes from getFacebookAppName. Three boolean flags hold per-network choices and are only read
 * through their getters.
 */
package com.melroro.android.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.FacebookCallback;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.melroro.android.BuildConfig;
import com.melroro.android.MelroRoApplication;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.ImageUtils;
import com.melroro.library.util.RestaurantUtil;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Every share goes through launchingActivity: it supplies the PackageManager and the MediaStore
 * resolver, starts each Intent, and receives the Instagram and Messenger results through
 * onActivityResult.
 */
public class ShareFeatureImpl implements ShareFeature {

    public static final String MELRORO_URL = "www.melroro.com/";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    /**
     * Messenger shares go through MessengerUtils in shareInviteOnMessenger rather than through an
     * Intent aimed at this package.
     */
    public static final String PACKAGE_MESSENGER = "com.facebook.orca";
    public static final String TYPE_JPEG = "image/jpeg";
    public static final String TYPE_TEXT = "text/plain";

    private static final String SHARE_TEXT_FORMAT = "Check out my post on MelroRo. %s";

    /**
     * Passed to startActivityForResult for Instagram shares so the activity can tell that return
     * apart; Messenger uses the literal 101 instead.
     */
    public static final int REQUEST_INSTAGRAM_SHARE = 222;
    /**
     * Per-network choices set and read only through the getters and setters at the end; no share
     * method consults them.
     */
    boolean shareOnTwitter = false;
    boolean shareOnFacebook = false;
    boolean shareOnInstagram = false;

    Activity launchingActivity;

    public ShareFeatureImpl(Activity launchingActivity) {
        this.launchingActivity = launchingActivity;
    }

    /**
     * With a null or empty url this shares text only; otherwise it loads the image and hands it to
     * customListener if given, or else to a default target that builds a share image and sends it
     * to the chooser (pkg null) or to the app pkg. A missing target app makes the call return
     * quietly with nothing shown.
     */
    @Override
    public void shareGeneric(String url, String pkg, SimpleTarget<Bitmap> customListener) {

        // Text-only path: no image is loaded, so the share text is the only payload.
        if(url == null || url.isEmpty()) {

            String text = String.format(SHARE_TEXT_FORMAT, MELRORO_URL);

            if(pkg == null){

                ShareCompat.IntentBuilder.from(launchingActivity)
                        .setChooserTitle("Share Post")
                        .setText(text)
                        .setType(TYPE_TEXT)
                        .startChooser();

            } else {
                // getApplicationInfo throws NameNotFoundException when pkg is not installed;
                // returning here keeps startActivity from failing with no activity to handle the
                // Intent.
                try {
                    launchingActivity.getPackageManager().getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }

                // getIntent rather than startChooser, because setPackage below pins the Intent to
                // one app and no chooser is wanted.
                Intent intent = ShareCompat.IntentBuilder.from(launchingActivity)
                        .setChooserTitle("Share Post")
                        .setText(text)
                        .setType(TYPE_TEXT)
                        .getIntent();

                intent.setPackage(pkg);

                launchingActivity.startActivity(intent);
            }

            // Stops here so the Glide path below never runs without an image URL.
            return;
        }

        SimpleTarget<Bitmap> listener = customListener;

        // Loads with the application context, so the request is not tied to the activity's
        // lifecycle.
        BitmapRequestBuilder requestorBuilder = Glide
                .with(launchingActivity.getApplication())
                .load(url)
                .asBitmap();

        // A caller's target takes over the bitmap completely; pkg is not used on this branch, so
        // such callers must do any package check themselves.
        if ( listener != null ) {
            requestorBuilder
                    .into(listener);
        } else {

                // Default target asks Glide for an 800 by 800 bitmap before composing the share
                // image.
                requestorBuilder
                        .into(new SimpleTarget<Bitmap>(800, 800){
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        ShareImageGenerator memeShareFeature =
                                new ShareImageGenerator(launchingActivity);
                        try {

                            // Composes the share image from the session user and the restaurant at
                            // index 0 of RestaurantUtil; generation runs on the io scheduler and
                            // the callback on the main thread, where Intents can be started.
                            memeShareFeature.genShareImage(
                                    launchingActivity, resource,
                                    SessionManager.getSessionUser(),
                                    RestaurantUtil.getInstance().get(0),
                                    true)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(bitmap -> {

                                        Uri uri = ShareFeatureImpl.getImageUri(
                                                launchingActivity, bitmap);

                                        // Unlike the text-only branch, this text is a literal
                                        // without the www prefix that MELRORO_URL adds.
                                        String text = "Check out my post on MelroRo. melroro.com/";

                                        if (pkg == null) {

                                            ShareCompat.IntentBuilder.from(launchingActivity)
                                                    .setChooserTitle("Share Post")
                                                    .setText(text)
                                                    .setStream(uri)
                                                    .setType(TYPE_JPEG)
                                                    .startChooser();
                                        } else {
                                            try {
                                                // Only existence matters; GET_META_DATA changes what
                                                // the returned info holds, not whether the lookup
                                                // throws. The return ends this doOnNext call only.
                                                launchingActivity.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                return;
                                            }

                                            Intent intent = ShareCompat.IntentBuilder.from(launchingActivity)
                                                    .setChooserTitle("Share Post")
                                                    .setText(text)
                                                    .setStream(uri)
                                                    .setType(TYPE_JPEG)
                                                    .getIntent();

                                            intent.setPackage(pkg);

                                            // Instagram is started for a result with
                                            // REQUEST_INSTAGRAM_SHARE; any other app is started
                                            // plainly.
                                            if (pkg.equals(PACKAGE_INSTAGRAM)) {
                                                launchingActivity.startActivityForResult(intent, REQUEST_INSTAGRAM_SHARE);
                                            } else {
                                                launchingActivity.startActivity(intent);
                                            }
                                        }

                                    })
                                    .onErrorReturn(throwable -> {
                                        // Logging here and returning null turns the error into a
                                        // null item, so the bare subscribe() below, which has no
                                        // error handler, never receives an onError.
                                        Timber.e(throwable, throwable.getMessage());
                                        return null;
                                    })
                                    .subscribe();
                        } catch (ExecutionException | InterruptedException e) {
                            // Thrown synchronously by genShareImage while setting up; the share is
                            // dropped and the trace printed.
                            e.printStackTrace();
                        }
                    }

                    // A failed image load only logs; no share Intent is started.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Timber.e(e, e.getMessage());
                    }
                });
        }
    }

    /**
     * Inserts the bitmap into the MediaStore image collection, titled "TW_IMG_" plus the current
     * time in milliseconds, and returns the content Uri string parsed as a Uri. Each call adds a
     * new image to the device's gallery.
     */
    static Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "TW_IMG_"+System.currentTimeMillis(), null);
        return Uri.parse(path);
    }

    /**
     * Builds an Open Graph object, wraps it in an action under the key "post", and posts it with
     * ShareApi, which shares directly through the Facebook SDK without a dialog; the outcome
     * reaches callback.
     */
    @Override
    public void shareOnFacebook(String title, String postMessage,
                                String imageUrl, String downloadUrl, FacebookCallback<Sharer.Result> callback) {

        // The Open Graph type and action type are both prefixed with the app namespace. They must
        // match the Facebook app's configured namespace, e.g. melroro:post and melroro:shared.
        String appname = getFacebookAppName();
        // og:url carries downloadUrl and og:image the remote imageUrl, so Facebook fetches the
        // image itself; no bitmap is loaded here.
        ShareOpenGraphObject shareOpenGraphObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", appname + ":post")
                .putString("og:title", title)
                .putString("og:image", imageUrl)
                .putString("og:site_name", "MelroRo")
                .putString("og:description", postMessage)
                .putString("og:url", downloadUrl)
                .build();

        // fb:explicitly_shared set to true marks the action as explicitly shared by the user.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(appname + ":shared")
                .putObject("post", shareOpenGraphObject)
                .putBoolean("fb:explicitly_shared", true)
                .build();

        // The preview property name must equal the key used in putObject above ("post"), or the
        // content points at no object to preview.
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("post")
                .setAction(action)
                .build();

        ShareApi.share(content, callback);
    }

    /**
     * Convenience overload: the title is built from the session user's first name, postMessage
     * becomes the description, and og:url is fixed to the site root. For first name "Sam" the
     * title is "Sam has just posted to MelroRo. Download melroro.com now.".
     */
    @Override
    public void shareOnFacebook(String postMessage, String imageUrl, FacebookCallback<Sharer.Result
                > callback) {
            // Requires a session user, since firstName is read from it directly.
            SessionUser sessionUser = SessionManager.getSessionUser();

            String titlePost = sessionUser.firstName + " has just posted to MelroRo. " +
                    "Download melroro.com now.";
            String altTitle = postMessage;
            String ogUrl = "https://www.melroro.com/";

            shareOnFacebook(titlePost, altTitle, imageUrl, ogUrl, callback);
    }

    /**
     * Release builds always use "melroro"; other builds use "melroro_test" only when
     * SERVER_ENVIRONMENT is DEV_ENV, else "melroro". A debug build against DEV_ENV thus shares as
     * melroro_test:post with action melroro_test:shared.
     */
    public String getFacebookAppName() {

        String appname;
        final String build_type = BuildConfig.BUILD_TYPE;
        if("release".equals(build_type)) {
            appname = "melroro";
        } else {
            if(MelroRoApplication.SERVER_ENVIRONMENT == MelroRoApplication.ServerEnvironment.DEV_ENV) {
                appname = "melroro_test";
            } else {
                appname = "melroro";
            }
        }
        return appname;
    }

    /**
     * Reuses shareGeneric only for the image load. With a null or empty url, shareGeneric does a
     * text-only chooser share and returns, so neither the upload nor the tweet happens and
     * tweetCallback is never called.
     */
    @Override
    public void shareOnTwitter(String url, com.twitter.sdk.android.core.Callback<Tweet> tweetCallback) {

        // Captured for ImageUtils.getPath, which resolves the MediaStore Uri to a file path for
        // the upload.
        Context appContext = launchingActivity.getApplication();

        // Unlike the default target in shareGeneric, this one declares no fixed size.
        shareGeneric(url, null, new SimpleTarget<Bitmap>(){

            @Override
            public void onResourceReady(Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {

                SessionUser sessionUser = SessionManager.getSessionUser();
                ShareImageGenerator memeShareFeature = new ShareImageGenerator(launchingActivity);

                try {
                    memeShareFeature.genShareImage(launchingActivity, resource, sessionUser,
                                    RestaurantUtil.getInstance().get(0), true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext((bitmap) -> {

                                // The image is written to MediaStore first because the upload
                                // takes a file, reached as Uri then path then TypedFile.
                                Uri uri = ShareFeatureImpl.getImageUri(launchingActivity, bitmap);
                                MediaService ms = Twitter.getApiClient().getMediaService();

                                TypedFile typedFile = ShareFeatureImpl.getTypedFile(launchingActivity, ImageUtils.getPath(appContext, uri), TYPE_JPEG);

                                // Two steps in order: upload the media, then only on success post
                                // the status with the returned media id. An upload failure is only
                                // logged and tweetCallback is never called.
                                ms.upload(typedFile, null, null, new com.twitter.sdk.android.core.Callback<Media>() {
                                    @Override
                                    public void success(Result<Media> result) {

                                        Timber.d("Twitter Share: Successfully uploaded Media");
                                        StatusesService ss = Twitter.getApiClient().getStatusesService();
                                        String text = String.format(SHARE_TEXT_FORMAT, MELRORO_URL);
                                        // The positional nulls and falses are passed through
                                        // unchanged; the media id from the upload attaches the
                                        // image, and the result goes to tweetCallback.
                                        ss.update(
                                                text,
                                                null, false, null, null, null, false, false, result.data.mediaIdString,
                                                tweetCallback);
                                    }

                                    @Override
                                    public void failure(TwitterException e) {
                                        Timber.e(e, e.getMessage());
                                    }
                                });
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The third argument is used as the TypedFile MIME type, not a file name; shareOnTwitter
     * passes TYPE_JPEG.
     */
    static TypedFile getTypedFile(Context appContext, String selectedPath, String name) {
        File photo = new File(selectedPath);
        if(photo != null){
            return new TypedFile(name, photo);
        }
        return null;
    }

    /**
     * The Intent text is always the SHARE_TEXT_FORMAT text, whatever mainText and senderFirstName
     * hold.
     */
    @Override
    public void shareOnInstagram(String mainText,
                                 String senderFirstName,
                                 String url) {


        // The package only matters on shareGeneric's text-only path (empty url); with a url this
        // target takes over and checks for Instagram itself.
        shareGeneric(url, "com.instagram.android",
                new SimpleTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        String text = String.format(SHARE_TEXT_FORMAT, MELRORO_URL);
                        ShareImageGenerator memeShareFeature = new ShareImageGenerator(launchingActivity);

                        try {
                            memeShareFeature.genShareImage(launchingActivity, resource, SessionManager.getSessionUser(),
                                            RestaurantUtil.getInstance().get(0), true)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext((bitmap) -> {

                                        Uri uri = ShareFeatureImpl.getImageUri(launchingActivity,
                                                bitmap);
                                        // Same value as the literal passed to shareGeneric above.
                                        String pkg = PACKAGE_INSTAGRAM;

                                        try {
                                            launchingActivity.getPackageManager().getApplicationInfo(
                                                    pkg, PackageManager.GET_META_DATA);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            return;
                                        }

                                        Intent intent = ShareCompat.IntentBuilder.from(launchingActivity)
                                                .setChooserTitle("Share Post")
                                                .setText(text)
                                                .setStream(uri)
                                                .setType(TYPE_JPEG)
                                                .getIntent();

                                        intent.setPackage(pkg);

                                        // Started for a result so the activity can react to the
                                        // return from Instagram under REQUEST_INSTAGRAM_SHARE.
                                        launchingActivity.startActivityForResult(intent, REQUEST_INSTAGRAM_SHARE);
                                    })
                                    .onErrorReturn(throwable -> {
                                        Timber.e(throwable, throwable.getMessage());
                                        return null;
                                    })
                                    .subscribe();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Unlike the other image shares, this one uses the given user and restaurant rather than the
     * session user and restaurant index 0, loads through the activity's Glide, and has no
     * empty-url check.
     */
    @Override
    public void shareInviteOnMessenger(String url, User user, Restaurant restaurant) {

        Glide.with(launchingActivity)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        ShareImageGenerator memeShareFeature =
                                new ShareImageGenerator(launchingActivity);
                        try {
                            Observable<Bitmap> generatedObs = memeShareFeature.genShareImage(
                                    launchingActivity, resource, user, restaurant, true);


                            generatedObs
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext((bitmap) -> {
                                        Uri uri = ShareFeatureImpl.getImageUri(launchingActivity, bitmap);

                                        ShareToMessengerParams shareToMessengerParams =
                                                ShareToMessengerParams.newBuilder(uri, TYPE_JPEG).build();

                                        // 101 is the request code for this share; the image goes
                                        // out as a content Uri of type TYPE_JPEG.
                                        MessengerUtils.shareToMessenger(launchingActivity, 101, shareToMessengerParams);

                                    })
                                    .onErrorReturn(throwable -> {
                                        Timber.e(throwable, throwable.getMessage());
                                        return null;
                                    })
                                    .subscribe();

                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Timber.e(e, e.getMessage());
                    }
                });
    }

    /**
     * Callback pair for the end of a bitmap download: one call on success with the bitmap, one on
     * failure.
     */
    private interface BitmapDownloadListener {

        void onDownloadCompleted(final Bitmap resource);

        void onDownloadFailed();
    }

    /**
     * Always reports false; the share methods do not check it before running.
     */
    @Override
    public boolean enabled() {
        return false;
    }

    /**
     * The three getter and setter pairs below only store and return their flag; setting one does
     * not trigger a share.
     */
    @Override
    public boolean getShareOnFacebook() {
        return shareOnFacebook;
    }

    @Override
    public void setShareOnFacebook(boolean value) {
        this.shareOnFacebook = value;
    }

    @Override
    public boolean getShareOnInstagram() {
        return shareOnInstagram;
    }

    @Override
    public void setShareOnInstagram(boolean value) {
        this.shareOnInstagram = value;
    }

    @Override
    public boolean getShareOnTwitter() {
        return shareOnTwitter;
    }

    @Override
    public void setShareOnTwitter(boolean value) {
        this.shareOnTwitter = value;
    }
}
