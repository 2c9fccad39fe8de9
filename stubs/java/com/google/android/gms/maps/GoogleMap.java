package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-maps' GoogleMap: keeps markers and camera in memory. Once its
 * fragment's view exists, each marker shows there as a button with its title; a tap on it goes to
 * the marker-click listener. Each camera move reports camera idle at once.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
    private float minZoom;
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private ViewGroup view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        show(marker);
        return marker;
    }

    /** Called by Marker.remove(): drops the marker and its button. */
    public void remove(Marker marker) {
        markers.remove(marker);
        if (view != null) {
            view.removeView(view.findViewWithTag(marker));
        }
    }

    void showIn(ViewGroup view) {
        this.view = view;
        for (Marker marker : markers) {
            show(marker);
        }
    }

    private void show(Marker marker) {
        if (view == null) {
            return;
        }
        Button button = new Button(view.getContext());
        button.setText(marker.getTitle());
        button.setTag(marker);
        button.setOnClickListener(v -> {
            if (onMarkerClickListener != null) {
                // The return value is ignored here; in the library, false lets the default run,
                // showing the info window and moving the camera to the marker.
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(button);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera);
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        moveCamera(CameraUpdateFactory.newCameraPosition(camera));
    }

    public void moveCamera(CameraUpdate update) {
        camera = CameraPosition.fromLatLngZoom(update.position.target, Math.max(update.position.zoom, minZoom));
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * Jumps at once with no animation, unlike the library, which animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * No permission check here, unlike the library, which throws SecurityException when enabling
     * without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
