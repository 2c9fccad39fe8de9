/*
 * Keeps working copies of the signed-in user's editable profile fields, sends edits to the server,
 * and mirrors a saved result into the session user and the local login store. initializeProfile
 * seeds these fields from SessionManager. It must run before onSaveChanges or onProfileImageSet,
 * because both read sessionUser. The text-change callbacks only overwrite the working fields, and
 * nothing is sent until onSaveChanges. For a profile image, Glide first downloads the source to a
 * local file, which is then uploaded, and the returned URL is stored on the session user.
 */
package com.melroro.android.myprofileconsumer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ConsumerPresenterImpl implements ConsumerProfileContract.Presenter
{

    ConsumerProfileContract.View view;
    ConsumerProfileContract.Data data;
    SessionUser sessionUser;
    /**
     * These fields differ from sessionUser until a save succeeds and persistChanges copies them
     * back.
     */
    String email;
    String firstName;
    String lastName;
    /**
     * dob has no change callback, so it is always sent back exactly as loaded in
     * initializeProfile.
     */
    long dob;

    public ConsumerPresenterImpl(ConsumerProfileContract.View view, ConsumerProfileContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Neither state hook touches the Bundle, so unsaved edits are not stored in it.
     */
    @Override
    public void onRestoreInstanceState(Bundle b)
    {
    }

    @Override
    public void initializeProfile()
    {
        sessionUser = SessionManager.getSessionUser();
        email = sessionUser.email;
        firstName = sessionUser.firstName;
        lastName = sessionUser.lastName;
        dob = sessionUser.dob;
        view.onSetUser(sessionUser);
    }

    @Override
    public void onSaveInstanceState(Bundle b)
    {

    }

    @Override
    public void onSaveChanges()
    {
        // Keeps Espresso tests waiting while the update is in flight. The matching decrement is in
        // doOnTerminate.
        EspressoIdlingResource.increment();
        // The request carries all four fields whether or not they changed.
        UsersApi.Update.Request updateRequest = new UsersApi.Update.Request();
        updateRequest.email = email;
        updateRequest.firstName = firstName;
        updateRequest.lastName = lastName;
        updateRequest.dob = dob;

        view.showProgress(true);
        // observeOn comes before the other operators, so map, doOnNext and onErrorReturn all run
        // on the main thread and can touch the view, while subscribeOn moves the request itself
        // onto the io scheduler.
        data.updateUser(sessionUser.userId, updateRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map((user) ->
                {
                    // This runs only for a successful response, so the session copy and the stored
                    // login change only after the server accepts the update.
                    persistChanges();
                    return user;
                })
                .doOnNext((user) ->
                {
                    view.showProgress(false);
                    view.onChangesSaved();
                })
                .doOnTerminate(() -> {
                    EspressoIdlingResource.decrement();
                })
                .onErrorReturn((error)->
                {
                    view.showProgress(false);
                    Toast.makeText(view.getContext(), "Could not save profile changes", Toast.LENGTH_SHORT).show();
                    Timber.e(error, error.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     * Copies the working fields onto the shared session user object and writes it through the data
     * layer. It is called on the main thread from the map step.
     */
    private void persistChanges()
    {
        sessionUser.email = email;
        sessionUser.firstName = firstName;
        sessionUser.lastName = lastName;
        sessionUser.dob = dob;
        data.persistLogin(sessionUser);
    }

    @Override
    public void onProfileImageSet(String source)
    {

        view.showProgress(true);
        // The idling counter is not raised during the Glide download, only around the upload that
        // follows it.
        Glide.with(view.getContext())
                .load(source)
                .downloadOnly(new SimpleTarget<File>()
                {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation)
                    {
                        // The downloaded file is sent whole with a generic image media type.
                        RequestBody req = RequestBody.create(MediaType.parse("image/*"), resource);
                        EspressoIdlingResource.increment();
                        data.uploadProfileImage(req)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnTerminate(() -> {
                                    EspressoIdlingResource.decrement();
                                })
                                .doOnNext((profileUrl) ->
                                {
                                    sessionUser.profileImageUrl = profileUrl;
                                    // Stamps the local clock time so the stored login records when
                                    // the image changed.
                                    sessionUser.updated = System.currentTimeMillis();
                                    data.persistLogin(sessionUser);
                                    view.showProgress(false);
                                })
                                .onErrorReturn((error)->{
                                    view.showProgress(false);
                                    Timber.e(error, error.getMessage());
                                    return null;
                                }).subscribe();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        // Hides the progress shown at the start, since no upload will follow.
                        view.showProgress(false);
                        Timber.e(e, "Profile image could not be loaded");
                    }
                });
    }

    @Override
    public void onEmailChanged(String s)
    {
        email = s;
    }

    @Override
    public void onFirstNameChanged(String s)
    {
        firstName = s;
    }

    @Override
    public void onLastNameChanged(String s)
    {
        lastName = s;
    }
}
