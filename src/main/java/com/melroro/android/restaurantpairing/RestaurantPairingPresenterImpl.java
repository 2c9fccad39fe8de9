/*
 * Presenter for a screen where the user searches nearby places through autocomplete, pairs with
 * one restaurant and chooses its cuisines. A GoogleApiClient is connected and location permission
 * checked; the last known location then fills latitude and longitude, which bias onSearch.
 * searchMore reuses onSearch with a null query to fetch the next page through nextPageToken.
 * Selecting a prediction unpairs whatever sits first in RestaurantUtil's shared list and then
 * pairs the new place; if the result has no cuisines, the view shows a cuisine dialog whose checks
 * onCuisineSet sends. Every network chain runs on io() and delivers on the main thread, and
 * Icepick keeps the @State fields across instance-state saves.
 */
package com.melroro.android.restaurantpairing;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.melroro.android.R;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.establishments.EstablishmentPair;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.models.Restaurant;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.LocationUtils;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import timber.log.Timber;

import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.schedulers.Schedulers.io;

@SuppressWarnings({"WeakerAccess"})
public class RestaurantPairingPresenterImpl implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, RestaurantPairingContract.Presenter {
    // A 409 from pairing is only logged specially; the server's message still reaches the snack
    // bar through onHttpException.
    public static final int HTTP_ERROR_CODE_ALREADY_PAIRED = 409;
    // Sent as the autocomplete radius only when both coordinates are known.
    public static final int PLACES_RADIUS = 160934;

    // Boxed so that null can mean no location yet; onSearch then sends a null radius.
    @State Double latitude;
    @State Double longitude;
    @State String nextPageToken;
    @State String[] cuisineArray;
    @State boolean[] cuisineCheckArray;

    // Collects predictions across pages: it is cleared when a new query's first page arrives,
    // appended to for each later page and passed whole to the view.
    List<GooglePlaces.PlaceAutoComplete> predictionList = new ArrayList<>();

    // Raised each time a new query starts, so pages from an earlier query can be told apart.
    int searchGeneration;

    // Either injected through the constructor or built by initGoogleApi; connect and disconnect
    // below dereference it without a null check.
    GoogleApiClient mGoogleApiClient;

    RestaurantPairingContract.View view;
    RestaurantPairingContract.Data data;

    public RestaurantPairingPresenterImpl(RestaurantPairingContract.View view,
                                          RestaurantPairingContract.Data data,
                                          GoogleApiClient apiClient) {
        this.mGoogleApiClient = apiClient;
        this.view = view;
        this.data = data;
    }

    // A null client is built with the location and Places geo data APIs and this presenter as
    // listener; an injected client only gets this presenter registered for its callbacks.
    @Override
    public void initGoogleApi() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(view.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();

        } else {
            mGoogleApiClient.registerConnectionCallbacks(this);
            mGoogleApiClient.registerConnectionFailedListener(this);
        }
    }

    // An unconnected client is connected, and onConnected does the permission check later; a
    // connected one is checked now, so both paths end in a permission request or getLocation.
    @Override
    public void connectGoogleApi() {
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();

            } else {
                if (!PermissionUtils.Location.checkPermissionGranted(view.getContext())) {
                    view.requestLocationPermission();
                } else {
                    getLocation();
                }
            }
        }
    }

    // A non-null query starts a new search: generation goes up, the page token is dropped and
    // progress shows. A null query asks for the next page of the current search with the stored
    // token and keeps the generation. Example: typing "pi" makes generation 1 and "piz" makes 2,
    // so a late page for "pi" is filtered out.
    @Override
    public void onSearch(String query) {
        EspressoIdlingResource.increment();
        String key = view.getContext().getString(R.string.google_web_api_key);
        Integer radius = latitude == null || longitude == null ? null : PLACES_RADIUS;
        if (query != null) {
            searchGeneration++;
            nextPageToken = null;
            view.showProgress(true);
        }
        // Captured when the request is made, so the filter compares it with whatever
        // searchGeneration is when the page arrives.
        int generation = searchGeneration;
        // Bound to the fragment lifecycle so the chain stops when the view's lifecycle ends.
        data.autoCompletePlaces(key, latitude, longitude, radius, query, nextPageToken)
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .subscribeOn(io())
            .map(response -> {
                // Sort by distance
                LocationManager locationHandler = SessionManager.getLocationManager();
                // Distances are measured from the session's stored location, not from the latitude
                // and longitude fields; lat and lng strings are parsed on each comparison, so an
                // unparsable one throws inside the sort and goes to onErrorReturn.
                double uLat = locationHandler.getLat();
                double uLon = locationHandler.getLon();
                Collections.sort(response.matches, (lhs, rhs) -> {
                    double distRhs = LocationUtils.getDistance(uLat, uLon,
                        Double.parseDouble(rhs.lat), Double.parseDouble(rhs.lng),
                        1);
                    double distLhs = LocationUtils.getDistance(uLat, uLon,
                        Double.parseDouble(lhs.lat), Double.parseDouble(lhs.lng),
                        1);
                    // Ascending order puts nearer places first: a distance of 2.0 against 5.0
                    // gives a negative result, so lhs sorts ahead.
                    return Double.valueOf(distLhs).compareTo(distRhs);
                });

                return response;
            })
            .observeOn(mainThread())
            // A page from a query that has since been replaced is dropped.
            .filter(response -> generation == searchGeneration)
            .doOnNext(response -> {
                // Stored before the end-of-list check, so it sees this page's token.
                nextPageToken = response.nextPageToken;
                // The first page of a new query replaces the list and hides progress; pages
                // fetched by searchMore are appended.
                if (query != null) {
                    predictionList.clear();
                    view.showProgress(false);
                }
                predictionList.addAll(response.matches);
                // A null token means there are no further pages, so the view is told the end is
                // reached.
                view.setInfiniteAdapterEndReached(nextPageToken == null);
                view.setRestaurants(predictionList, query != null);
            })
            .onErrorReturn(throwable -> {
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                GooglePlaces.AutoComplete.Response response = new GooglePlaces.AutoComplete.Response();
                response.matches = new ArrayList<>();
                return response;
            })
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .subscribe();
    }

    @Override public void connectGoogleApiClient() {
        mGoogleApiClient.connect();
    }

    // Cuisines are fetched again after restoring, and a successful fetch replaces the restored
    // arrays, clearing any restored checks.
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
        initGoogleApi();
        fetchCuisines();
    }

    @Override public void disconnectGoogleApiClient() {
        mGoogleApiClient.disconnect();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override public void onConnected(Bundle connectionHint) {
        if (!PermissionUtils.Location.checkPermissionGranted(view.getContext())) {
            view.requestLocationPermission();

        } else {
            getLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    // A null last location leaves the previous coordinates, possibly restored ones, in place, and
    // the searches then run without a radius.
    @Override
    public void getLocation() {
        Location location = LocationServices.FusedLocationApi.getLastLocation(
            mGoogleApiClient);

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        initialRestaurantFetch();
    }

    // With nothing paired the place is paired at once; otherwise the current pairing is removed
    // first and pairing follows in unpair's success handler. An IllegalStateException from
    // RestaurantUtil.getInstance also leads straight to pairing.
    @Override public void onRestaurantSelected(GooglePlaces.PlaceAutoComplete prediction) {
        EspressoIdlingResource.increment();
        EstablishmentPair.Request pairRequest = new EstablishmentPair.Request(prediction.placeId);
        view.showProgress(true);
        try {
            if (RestaurantUtil.getInstance() == null || RestaurantUtil.getInstance().size() == 0) {
                pairRestaurant(pairRequest);
            } else {
                unpairRestaurant(pairRequest);
            }
        } catch (IllegalStateException exception) {
            Timber.e(exception, exception.getMessage());
            pairRestaurant(pairRequest);
        }
    }

    // Unpairs the first entry of the shared list by its id and only then pairs the new request; it
    // does nothing if the list is uninitialized, empty or has a null first entry.
    public void unpairRestaurant(EstablishmentPair.Request pairRequest) {
        if (!RestaurantUtil.isInitialized() || RestaurantUtil.getInstance().isEmpty() ||
            RestaurantUtil.getInstance().get(0) == null) {
            return;
        }

        data.unpairEstablishment(RestaurantUtil.getInstance().get(0).id)
            .subscribeOn(io())
            .observeOn(mainThread())
            .doOnNext(response -> {
                pairRestaurant(pairRequest);
            })
            .onErrorReturn(throwable -> {
                view.showProgress(false);
                EspressoIdlingResource.decrement();
                Timber.e(throwable, throwable.getMessage());
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    onHttpException(httpException);
                }
                return null;
            })
            .subscribe();
    }

    /**
     * Pairs the restaurant described by the given request.
     */
    private void pairRestaurant(EstablishmentPair.Request pairRequest) {
        // On success the shared list is reduced to the one paired restaurant, created first if
        // needed, so index 0 always holds the current pairing that unpair and onCuisineSet read.
        data.pairRestaurant(pairRequest)
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .subscribeOn(io())
            .observeOn(mainThread())
            .doOnNext(restaurant -> {
                if (RestaurantUtil.isInitialized()) {
                    RestaurantUtil.getInstance().clear();
                    RestaurantUtil.getInstance().add(restaurant);
                } else {
                    List<Restaurant> restaurantList = new ArrayList<>();
                    RestaurantUtil.initialize(restaurantList);
                    RestaurantUtil.getInstance().add(restaurant);
                }
                view.showProgress(false);
                // A restaurant without cuisines is not reported as paired yet; the dialog leads to
                // onCuisineSet, which reports it after the cuisines are saved.
                if (restaurant.cuisineList.isEmpty()) {
                    view.showCuisineDialog();
                } else {
                    view.onRestaurantPaired(restaurant);
                }
            })
            .onErrorReturn(throwable -> {
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                if (throwable instanceof HttpException) {
                    HttpException exception = (HttpException) throwable;
                    onHttpException(exception);
                    // A 409 is only logged here; no unpair or retry follows in this handler.
                    if (exception.code() == HTTP_ERROR_CODE_ALREADY_PAIRED) {
                        Timber.d("User already paired (HTTP 409) unpair and then retry pairing.");
                    }
                }

                return null;
            })
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .subscribe();
    }

    // Only increments the idling counter; nothing in this class decrements it for this call.
    private void initialRestaurantFetch() {
        EspressoIdlingResource.increment();
    }

    private void onHttpException(HttpException throwable) {
        String msg = getErrorMessage(throwable);
        if (msg != null) {
            view.showSnackBar(msg);
        }
    }

    // Expects the error body to be a JSON array whose first object has "msg": [{"msg":"Not
    // found"}] gives "Not found". Any other shape or a read failure gives null, and no snack bar
    // is shown.
    private String getErrorMessage(HttpException throwable) {
        ResponseBody errorBody = throwable.response().errorBody();
        try {
            JSONObject object = new JSONArray(errorBody.string()).optJSONObject(0);
            if (object != null && object.has("msg")) {
                return object.getString("msg");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void fetchCuisines() {
        data.fetchCuisines()
            .subscribeOn(io())
            .observeOn(mainThread())
            .doOnNext(cuisineList -> {
                // The check array is sized to match and starts all false, so index i of both
                // arrays refers to the same cuisine.
                cuisineArray = new String[cuisineList.size()];
                cuisineCheckArray = new boolean[cuisineList.size()];
                cuisineList.toArray(cuisineArray);
            })
            .onErrorReturn(throwable -> {
                Timber.e(throwable, throwable.getMessage());
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    onHttpException(httpException);
                }
                return null;
            })
            .subscribe();
    }

    @Override
    public String[] getCuisineArray() {
        return cuisineArray;
    }

    @Override
    public boolean[] getCuisineCheckArray() {
        return cuisineCheckArray;
    }

    // Needs fetchCuisines to have succeeded so both arrays exist at equal length. Names whose
    // check is true are sent: {A,B,C} with {true,false,true} sends [A,C] for the restaurant at
    // index 0 of the shared list.
    @Override
    public void onCuisineSet() {
        List<String> cuisineList = new ArrayList<>();
        for (int i = 0; i < cuisineCheckArray.length; ++i) {
            boolean checked = cuisineCheckArray[i];
            if (checked) {
                cuisineList.add(cuisineArray[i]);
            }
        }
        view.showProgress(true);
        EstablishmentPair.Cuisine.Request request = new EstablishmentPair.Cuisine.Request();
        request.cuisines = new String[cuisineList.size()];
        cuisineList.toArray(request.cuisines);

        List<Restaurant> instance = RestaurantUtil.getInstance();
        if (instance.isEmpty()) {
            view.showProgress(false);
            view.showSnackBar("An error occurred, please try again.");
        } else {
            data.setEstablishmentCuisine(instance.get(0).id, request)
                .subscribeOn(io())
                .observeOn(mainThread())
                .doOnNext(restaurant -> {
                    // The updated restaurant replaces the shared entry, so later reads of index 0
                    // see its cuisines.
                    RestaurantUtil.getInstance().clear();
                    RestaurantUtil.getInstance().add(restaurant);
                    view.onRestaurantPaired(restaurant);
                    view.showProgress(false);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        onHttpException(httpException);
                    }
                    view.showProgress(false);
                    return null;
                })
                .subscribe();
        }
    }

    // A null query makes onSearch fetch the next page of the current search instead of starting a
    // new one.
    @Override
    public void searchMore() {
        onSearch(null);
    }
}
