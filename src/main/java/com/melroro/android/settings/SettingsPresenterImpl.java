/*
 * Presenter for the settings screen that deletes or logs out the current account and saves single
 * settings by running data-layer observables off the main thread. Deletion and logout both
 * deregister this device's push token first. When they succeed, they remove stored geofences,
 * clear preferences and session, restaurant and table state, switch the data source and notify the
 * view. Each account action raises the Espresso idling counter at its start and lowers it once on
 * its success or error path, so UI tests wait for the whole chain.
 */
package com.melroro.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.tokens.DeregisterPushToken;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.DataSourceUtils;
import com.melroro.library.util.RestaurantUtil;
import com.melroro.library.util.TableSessionUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SettingsPresenterImpl implements SettingsContract.Presenter {
    GoogleApiClient mGoogleApiClient;
    SettingsContract.View view;
    SettingsContract.Data data;

    public SettingsPresenterImpl(SettingsContract.View view, SettingsContract.Data data, GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Reconnects the location client on restore so later geofence removal has a connected
        // client; nothing happens when no client was supplied.
        if(mGoogleApiClient!=null&&!mGoogleApiClient.isConnected()){
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDeleteUser() {
        // Balanced either by the inner chain's completion callback or by one of the two error
        // handlers below.
        EspressoIdlingResource.increment();

        DeregisterPushToken.Request body = new DeregisterPushToken.Request();
        // The device id tells the backend which push registration to drop.
        body.deviceId = RegistrationIntentService.getDeviceId(view.getContext());
        data.deregisterToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // The session user is read only after deregistration emits, and gives both the
                    // id to delete and the type that picks the analytics event.
                    SessionUser user = SessionManager.getSessionUser();

                    // The delete request is subscribed from inside the outer doOnNext, so it
                    // starts only after deregistration emits a value and runs as its own
                    // subscription.
                    data.deleteAccount(user.userId)
                            .doOnCompleted(() -> EspressoIdlingResource.decrement())
                            .doOnNext(res -> {
                                // Cleanup needs a live context for preferences, device id and data
                                // source, so it is skipped when the view has gone, though the
                                // idling counter is still lowered on completion.
                                if (view != null && view.getContext() != null) {
                                    removeGeofences(mGoogleApiClient);
                                    resetSharedPreference();

                                    String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                                    // Only the exact value "staff" reports a staff deletion; any
                                    // other type is reported as a customer deletion.
                                    if(user.userType.equals("staff")){
                                        EventUtil.get().add(new EventApi.Event("staff_deleted","signup_flow", deviceId));
                                        EventUtil.get().send();
                                    }else {
                                        EventUtil.get().add(new EventApi.Event("customer_deleted","signup_flow", deviceId));
                                        EventUtil.get().send();
                                    }


                                    // Session, restaurant and table state are cleared before the
                                    // data source switch and table reset, and the view is told
                                    // last, once all state is gone.
                                    SessionManager.destroy();
                                    RestaurantUtil.initialize(null);
                                    TableSessionUtil.setActiveWaiter(null);
                                    TableSessionUtil.setActiveRequest(null);
                                    TableSessionUtil.setActiveRestaurant(null);
                                    DataSourceUtils.setDataSource(view.getContext(), 2);
                                    data.resetTables();
                                    view.onUserDeleted();
                                }
                            })
                            .onErrorReturn(throwable -> {
                                Timber.d(throwable, throwable.getMessage());
                                EspressoIdlingResource.decrement();
                                view.onAccountError();
                                return null;
                            })
                            .subscribe();
                })
                .onErrorReturn(throwable -> {
                    Timber.d(throwable, throwable.getMessage());
                    EspressoIdlingResource.decrement();
                    view.onAccountError();
                    return null;
                })
                .subscribe();
    }

    @Override
    public void onLogoutUser() {
        EspressoIdlingResource.increment();

        DeregisterPushToken.Request body = new DeregisterPushToken.Request();
        body.deviceId = RegistrationIntentService.getDeviceId(view.getContext());

        Observable<String> requestOne = data.deregisterToken(body);
        Observable<ResponseBody> requestTwo=data.logOut();

        // concat subscribes to logout only after deregistration completes, so a failure in either
        // skips logout cleanup and goes to the error callback.
        Observable.concat(requestOne, requestTwo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    EspressoIdlingResource.decrement();
                    view.onAccountError();
                }, () -> {
                    EspressoIdlingResource.decrement();
                    removeGeofences(mGoogleApiClient);
                    resetSharedPreference();

                    SessionManager.destroy();
                    RestaurantUtil.initialize(null);
                    TableSessionUtil.setActiveWaiter(null);
                    TableSessionUtil.setActiveRequest(null);
                    TableSessionUtil.setActiveRestaurant(null);
                    DataSourceUtils.setDataSource(view.getContext(), 2);
                    data.resetTables();
                    view.onUserLoggedOut();
                });


    }

    /**
     * Clears the default preferences only; geofence ids live in a separate named file that
     * removeGeofences clears itself.
     */
    void resetSharedPreference(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        sharedPreferences.edit().clear().apply();
    }

    @Override
    public void putSetting(String name, String value) {

        SettingsApi.Settings.Put.Request body = new SettingsApi.Settings.Put.Request();
        body.name = name;
        body.value = value;

        // Fire-and-forget: with no observeOn the result is ignored, errors are only logged and the
        // view is never told whether the save worked.
        data.putSetting(body)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();

    }

    /**
     * Removes all geofences whose ids this app has stored, then clears the
     * stored ids.
     */
    public void removeGeofences(GoogleApiClient mGoogleApiClient) {

        // Geofence ids are kept as the keys of a private preferences file; their values are not
        // read.
        List<String> geofenceIds = new ArrayList<>();

        SharedPreferences getGeofenceIds = view.getContext().getSharedPreferences("com.melroro.android.prefs.GEOFENCE_IDS", Context.MODE_PRIVATE);

        for (String key : getGeofenceIds.getAll().keySet())
        {
            geofenceIds.add(key);
        }

        // With no stored ids, the Play Services call is skipped entirely.
        if(!geofenceIds.isEmpty()){

            // The result arrives asynchronously; a failure is only logged, and the geofences are
            // not re-registered or retried.
            LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, geofenceIds).setResultCallback(status -> {
                try {
                    if (status.isSuccess()) {
                        Timber.d("Geofence Removed Succesfully %s", status.isSuccess());
                    } else {
                        int statusCode = status.getStatusCode();
                        Timber.d("Geofence Removal Error: %d %s", statusCode, GeofenceStatusCodes.getStatusCodeString(statusCode));
                    }
                }catch (Exception e){
                    Timber.e(e, e.getMessage());
                }
            });

             // Runs right after the request is issued, before its result is known, so the stored
             // ids are cleared even if removal later fails.
             getGeofenceIds.edit().clear().apply();

        }
    }


}
