/*
 * Drives the business-card reorder screen. It holds the typed address and the chosen pickup or
 * call window, loads guest incentive info, sends the card order and uploads a new profile image.
 * Each network call is subscribed on the IO scheduler, and its results and errors are handled on
 * the main thread. The address fields, window times and flag are saved and restored through
 * Icepick, and every restore also reloads the incentive info.
 */
package com.melroro.android.ordercards;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melroro.android.R;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.cards.BusinessCardsApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.HttpErrorHandler;
import com.melroro.library.util.RestaurantUtil;

import icepick.Icepick;
import icepick.State;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WaiterCardsReorderPresenterImpl implements WaiterCardsReorderContract.Presenter{

    /**
     * Both collaborators come from the constructor: UI effects go to view, and network calls and
     * storage writes go to data.
     */
    WaiterCardsReorderContract.View view;
    WaiterCardsReorderContract.Data data;

    public WaiterCardsReorderPresenterImpl(WaiterCardsReorderContract.View view, WaiterCardsReorderContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * These fields are package-visible so that the Icepick class in the same package can read and
     * write them directly.
     */
    @State String street, city, state, zipCode;
    /**
     * The window times are boxed so that null can mean no window was chosen; sendOrder checks for
     * null before sending either pair.
     */
    @State Long startWindowUnix, endWindowUnix, callStartWindowUnix, callEndWindowUnix;
    @State boolean addressChanged;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The generated restore does nothing when the bundle is null, so the fields keep their
        // values, and incentive info is fetched in either case.
        Icepick.restoreInstanceState(this, savedInstanceState);
        fetchGuestIncentiveInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onAddressChanged(String street) {
        this.street = street;
    }

    @Override
    public void onCityChanged(String city) {
        this.city = city;
    }

    @Override
    public void onStateSet(String state) {
        this.state = state;
    }

    @Override
    public void onZipCodeChanged(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public void fetchGuestIncentiveInfo() {
        view.showProgress(true);
        // onErrorReturn sits after doOnNext, so its null result never reaches
        // setGuestIncentiveInfo. It also turns the error into a normal completion, so the bare
        // subscribe() never receives an error.
        data.fetchGuestIncentiveInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(guestIncentiveInfo -> {
                    view.showProgress(false);
                    view.setGuestIncentiveInfo(guestIncentiveInfo);
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    // Only HTTP failures show the user a message; any other error is only logged.
                    if(throwable instanceof HttpException) {
                        view.showMessage(HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException)throwable));
                    }
                    return null;
                }).subscribe();
    }

    @Override
    public void orderCards() {
        view.showProgress(true);
        // Progress stays visible until sendOrder fails; on success only view.onCardsOrdered is
        // called.
        sendOrder();
    }

    @Override
    public void setAddressChanged(boolean addressChanged) {
        this.addressChanged = addressChanged;
    }

    private void persistChanges(SessionUser.Address address) {
        data.persisAddressChange(address);
    }

    private void sendOrder() {
        BusinessCardsApi.Cards.Order.Request request = new BusinessCardsApi.Cards.Order.Request();

        // The order is always placed for the first restaurant in RestaurantUtil's list.
        request.restId = RestaurantUtil.getInstance().get(0).id;

        // The in-person window wins: when both pairs are set, only the window start and end are
        // sent. A pair with one null bound is skipped, so a set start with a null end falls
        // through to the call window. If neither pair is complete, the request carries no window.
        if(startWindowUnix != null && endWindowUnix != null) {
            request.windowStartUnix = startWindowUnix;
            request.windowEndUnix = endWindowUnix;
        }else if(callStartWindowUnix != null && callEndWindowUnix != null) {
            request.callWindowStartUnix = callStartWindowUnix;
            request.callWindowEndUnix = callEndWindowUnix;
        }

        data.orderCards(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    view.onCardsOrdered();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    if(throwable instanceof HttpException) {
                        String errorMsg = HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException)throwable);

                        view.showMessage(errorMsg);
                    }
                    return null;
                }).subscribe();
    }

    @Override
    public void onProfileImageSet(String selectedPath) {
        view.showProgress(true);

        // Glide first turns the selected path into a downloaded file, and the upload starts only
        // once that file is ready.
        Glide.with(view.getContext())
                .load(selectedPath)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // The whole file goes into the request body with a generic image media
                        // type, not a specific format.
                        RequestBody file = RequestBody.create(MediaType.parse("image/*"), resource);
                        // This counter keeps Espresso tests waiting while the upload runs. It is
                        // released when the upload completes or fails.
                        EspressoIdlingResource.increment();
                        data.uploadProfileImage(file)
                                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .doOnTerminate(() -> EspressoIdlingResource.decrement())
                                .doOnNext(fileId -> {
                                    // The returned file id becomes the cached user's
                                    // profileImageUrl. The updated field is stamped with the
                                    // current time in milliseconds before persistLogin stores the
                                    // user.
                                    SessionUser sessionUser = SessionManager.getSessionUser();
                                    sessionUser.profileImageUrl = fileId;
                                    sessionUser.updated = System.currentTimeMillis();
                                    data.persistLogin(sessionUser);

                                    view.showProgress(false);

                                })
                                .onErrorReturn(throwable -> {
                                    // Upload errors hide progress and are logged, but they show no
                                    // message, unlike the image load failure below.
                                    view.showProgress(false);
                                    Timber.e(throwable, throwable.getMessage());
                                    return null;
                                })
                                .subscribe();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        view.showProgress(false);
                        Timber.e(e, "Could not load selected image");
                        view.showMessage(view.getContext().getString(R.string.msg_generic_error));
                    }
                });
    }

    @Override
    public void setStartWindowUnix(long startWindowUnix) {
        // The primitive argument is boxed on assignment, so these setters can never put a window
        // back to null.
        this.startWindowUnix = startWindowUnix;
    }

    @Override
    public Long getStartWindowUnix() {
        // Returns null until a start time is set or restored.
        return startWindowUnix;
    }

    @Override
    public void setEndWindowUnix(long endWindowUnix) {
        this.endWindowUnix = endWindowUnix;
    }

    @Override
    public void setCallStartWindowUnix(long callStartWindowUnix) {
        this.callStartWindowUnix = callStartWindowUnix;
    }

    @Override
    public Long getCallStartWindowUnix() {
        return this.callStartWindowUnix;
    }

    @Override
    public void setCallEndWindowUnix(long callEndWindowUnix) {
        this.callEndWindowUnix = callEndWindowUnix;
    }
}
