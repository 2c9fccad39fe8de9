/*
 * Drives the waiter profile screen. It loads the signed-in user into editable fields and shows
 * them with the first restaurant. It keeps edits in memory until onSaveChanges sends them and,
 * once the server accepts, writes them back into the session user. onProfileImageSet fetches the
 * chosen image with Glide, uploads it and stores the returned URL. Each network call raises the
 * Espresso idling counter before it starts and lowers it when its stream ends.
 */
package com.melroro.android.myprofilewaiter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.DateUtil;
import com.melroro.library.util.RestaurantUtil;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WaiterPresenterImpl implements WaiterProfileContract.Presenter {

    WaiterProfileContract.Data data;
    WaiterProfileContract.View view;

    @State String email;
    @State String firstName;
    @State String lastName;
    @State long dob;

    @State SessionUser sessionUser;

    public WaiterPresenterImpl(WaiterProfileContract.View view, WaiterProfileContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void initializeProfile() {

        // Every editable field is reset from the session here, so calling this after
        // onRestoreInstanceState replaces the restored edits.
        sessionUser = SessionManager.getSessionUser();

        email = sessionUser.email;
        firstName = sessionUser.firstName;
        lastName = sessionUser.lastName;
        dob = sessionUser.dob;

        // set user
        view.onSetUser(sessionUser);

        // Get restaurant list and set the first one
        try {
            List<Restaurant> restaurantList = RestaurantUtil.getInstance();

            Restaurant restaurant = null;

            // A null or empty list still calls onSetRestaurant, passing null. An
            // IllegalStateException thrown anywhere in this block is only logged.
            if (restaurantList != null && !restaurantList.isEmpty()){
                restaurant = restaurantList.get(0);
            }

            view.onSetRestaurant(restaurant);
        }
        catch (IllegalStateException e){
            Timber.e(e, e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onSaveChanges() {
        // Paired with the decrement in doOnTerminate. Espresso waits while the count is above
        // zero.
        EspressoIdlingResource.increment();

        // The request is filled from the edited fields, not from sessionUser, so the unsaved edits
        // are what get sent.
        UsersApi.Update.Request body = new UsersApi.Update.Request();

        body.email = email;
        body.firstName = firstName;
        body.lastName = lastName;
        body.dob = dob;

        view.showProgress(true);
        
        // observeOn is placed before subscribeOn but still governs the operators below it. As a
        // result, map, doOnNext and the error handler run on the main thread and may touch the
        // view.
        data.updateUser(sessionUser.userId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(userResponse -> {
                    // The session copy changes only after a response arrives, so a failed request
                    // leaves the stored login untouched.
                    persistChanges();
                    return userResponse;
                })
                .doOnNext(userResponse -> {
                    view.showProgress(false);
                    view.onChangesSaved();
                })
                .doOnTerminate(() -> {
                    EspressoIdlingResource.decrement();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    private void persistChanges() {

        sessionUser.email = email;
        sessionUser.firstName = firstName;
        sessionUser.lastName = lastName;
        sessionUser.dob = dob;

        data.persistLogin(sessionUser);

    }

    @Override
    public void onProfileImageSet(String selectedPath) {

        view.showProgress(true);

        Glide.with(view.getContext())
                .load(selectedPath)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                        RequestBody body = RequestBody.create(MediaType.parse("image/*"), resource);

                        // The counter is raised only once the file is ready, so Espresso does not
                        // wait on the Glide load itself.
                        EspressoIdlingResource.increment();

                        data.uploadProfileImage(body)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnTerminate(() -> {
                                    EspressoIdlingResource.decrement();
                                })
                                .doOnNext(profileImageUrl -> {

                                    // Only the URL and a millisecond timestamp change before
                                    // persisting. Text edits that have not been saved are not
                                    // written.
                                    sessionUser.profileImageUrl = profileImageUrl;
                                    sessionUser.updated = System.currentTimeMillis();
                                    data.persistLogin(sessionUser);

                                    view.showProgress(false);

                                })
                                .onErrorReturn(throwable -> {
                                    view.showProgress(false);
                                    Timber.e(throwable, throwable.getMessage());
                                    return null;
                                })
                                .subscribe();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        view.showProgress(false);
                        Timber.e(e, "Profile image could not be loaded");
                    }
                });
    }


    @Override
    public void onEmailChanged(String email) {
        this.email = email;
    }

    @Override
    public void onFirstNameChanged(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void onLastNameChanged(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void onDoBChanged(String dob) {
        try {
            // If parsing throws, the error is logged and dob keeps its earlier value.
            this.dob = DateUtil.parseDate(dob);
        }
        catch (Exception e){
            Timber.e(e, e.getMessage());
        }
    }
}
