/*
 * Runs searches for the view around the device location held by the session, and hands the result
 * lists to the view. search picks a restaurant query or a nearby-message query from the type and
 * runs it off the main thread. Results are delivered on the main thread, and errors are only
 * logged. The instance-state hooks keep nothing.
 */
package com.melroro.android.search;

import android.os.Bundle;

import com.melroro.android.util.CuisineCache;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SearchPresenterImpl implements SearchContract.Presenter {

    /**
     * The view receives results, and data builds the search observables and filters cuisines.
     */
    SearchContract.View view;

    SearchContract.Data data;

    public SearchPresenterImpl(SearchContract.View view, SearchContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void search(int type, String query) {
        LocationManager locationManager = SessionManager.getLocationManager();
        double longitude = locationManager.getLon();
        double latitude = locationManager.getLat();
        // A type of 0 selects the restaurant search; any other value goes unchanged to the
        // nearby-message search. Both searches pass a fixed radius of 2000.0.
        if (type != 0) {
            data.searchNearbyMessages(query, latitude, longitude, 2000.0, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(searchResponse -> view.onResults(searchResponse.searchItems))
                    .onErrorReturn(throwable -> {
                        // A failure is logged and turned into a null item that comes after
                        // doOnNext, so onResults is not called and the view gets no signal of the
                        // error.
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    }).subscribe();
        } else {
            data.searchRestaurants(query, latitude, longitude, 2000.0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(searchResponse -> view.onResults(searchResponse.searchItems))
                    .onErrorReturn(throwable -> {
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    }).subscribe();
        }
    }

    @Override
    public List<String> getFilteredCuisines() {
        // The cached cuisine list is handed to data, which returns the filtered list.
        return data.getFilteredCuisines(CuisineCache.getCuisineList());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
