package com.melroro.android.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melroro.android.R;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the map tab for a guest. With location permission and a last known GPS fix, the map
 * centres on the fix, and once zoomed out its cluster manager holds three markers, which the test
 * matches back to the feed's three restaurants by coordinates. Tapping a marker view expands the
 * bottom sheet with that restaurant's name, and its book button starts a table request screen for
 * the same restaurant.
 */
public class RestaurantsMapTest extends WithStoredSession {

    @Test
    public void theMapShowsTheNearbyRestaurantsAsMarkers() throws Exception {
        // The permissions and the last known fix are set before the screen is launched.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity activity = launch("dana@example.com", "guest123");
        RestaurantsMapFragment map = pick(activity, R.id.action_map);
        until(() -> map.isFeedReady);
        // centred on the user; zoomed out as far as the map allows
        assertEquals(40.7128, map.map.getCameraPosition().target.latitude, 0);
        // Keeps the target and sets zoom 0.
        map.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(map.map.getCameraPosition().target, 0)));
        // Advancing the looper 500 ms lets delayed map and marker work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> map.mClusterManager.getMarkerCollection().getMarkers().size() == 3);

        // A TreeSet makes the result independent of marker order and drops repeats.
        Set<String> shown = new TreeSet<>();
        for (Marker marker : map.mClusterManager.getMarkerCollection().getMarkers()) {
            for (SearchItem item : map.presenter.getRestaurantList()) {
                Restaurant r = (Restaurant) item;
                // A marker counts only when both coordinates equal a restaurant's exactly as
                // doubles, so even a tiny shift in position leaves that name out.
                if (r.latitude == marker.getPosition().latitude && r.longitude == marker.getPosition().longitude) shown.add(r.name);
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("Broadway Trattoria", "Chambers Street Grill", "Tribeca Noodle House")), shown);
    }

    @Test
    public void tappingAMarkerShowsItsRestaurantInTheSheetWhoseButtonBooksIt() throws Exception {
        MainActivity activity = launch("dana@example.com", "guest123");
        RestaurantsMapFragment map = pick(activity, R.id.action_map);
        until(() -> map.isFeedReady);
        // Centres the camera at zoom 15.
        map.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(40.7128, -74.0060), 15)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first child of the map container is taken as the group holding one view per marker.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.getView().findViewById(R.id.map_container)).getChildAt(0);
        until(() -> markers.getChildCount() == 3);

        ArrayList<View> tapped = new ArrayList<>();
        // Markers are found by their text, so each marker view must show its restaurant's name.
        markers.findViewsWithText(tapped, "Broadway Trattoria", View.FIND_VIEWS_WITH_TEXT);
        tapped.get(0).performClick();
        // One second of looper time lets the sheet reach its expanded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, map.bottomNavigationView.getState());
        assertEquals("Broadway Trattoria", map.nameTextView.getText().toString());

        map.getView().findViewById(R.id.map_info_book_btn).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        // The intent the book button started is fed to a new table request activity, which must
        // show the tapped restaurant.
        TableRequestActivity screen = Robolectric.buildActivity(TableRequestActivity.class, booking).setup().get();
        assertEquals("Broadway Trattoria", ((TextView) screen.findViewById(R.id.layout_table_request_restaurant_name_tv)).getText().toString());
    }
}
