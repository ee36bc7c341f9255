// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, not served): keeps the
// markers, circles, camera and padding in memory and answers from them; the projection is Web
// Mercator over the size of the MapFragment's view. Nothing is drawn: the fragment shows a plain
// view. Taps on that view reach the marker click listener (see MapFragment).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap implements Marker.Owner, Circle.Owner {
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final MapFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean myLocationEnabled;
    private boolean idlePending;

    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMarkerDragListener markerDragListener;

    GoogleMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    @Override
    public void onRemove(Marker marker) {
        markers.remove(marker);
    }

    @Override
    public void onRemove(Circle circle) {
        circles.remove(circle);
    }

    /** Removes every marker and circle; camera, padding and listeners stay. */
    public void clear() {
        markers.clear();
        circles.clear();
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        // The real GoogleMap offers no way to list its markers or circles; this accessor and
        // getCircles exist only in this stub.
        return Collections.unmodifiableList(markers);
    }

    /** The circles on the map, oldest first. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        View view = fragment.getView();
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        return new Projection(camera, width, height, padding, density());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * Applies the update at once; the camera idle listener hears of it from the main thread
     * afterwards, once for a burst of moves.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = fit(update.bounds, update.padding);
        } else {
            camera = new CameraPosition(update.target, clampZoom(update.zoom));
        }
        if (!idlePending) {
            idlePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    idlePending = false;
                    if (cameraIdleListener != null) {
                        cameraIdleListener.onCameraIdle();
                    }
                }
            });
        }
    }

    private CameraPosition fit(LatLngBounds bounds, int extraPadding) {
        View view = fragment.getView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException(
                    "Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely,"
                            + " layout has not yet occurred for the map view.");
        }
        int availableWidth = Math.max(1, view.getWidth() - padding[0] - padding[2] - 2 * extraPadding);
        int availableHeight = Math.max(1, view.getHeight() - padding[1] - padding[3] - 2 * extraPadding);
        double west = Projection.x(bounds.southwest.longitude);
        double spanX = Projection.x(bounds.northeast.longitude) - west;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double spanY = Projection.y(bounds.southwest.latitude) - north;
        double zoom = MAX_ZOOM;
        double world0 = Projection.worldSize(0f, density());
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(availableWidth / (spanX * world0)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(availableHeight / (spanY * world0)));
        }
        double centerX = west + spanX / 2;
        if (centerX >= 1.0) {
            centerX -= 1.0;
        }
        LatLng target = new LatLng(Projection.latitude(north + spanY / 2), Projection.longitude(centerX));
        return new CameraPosition(target, clampZoom((float) zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private float density() {
        View view = fragment.getView();
        Resources resources = view != null ? view.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    /** Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION when turning it on. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = fragment.getActivity();
        if (enabled && context != null
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        // Only a flag is kept: no location dot or my-location button appears and no location is
        // read, unlike the real map.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // The adapter is only stored: opening an info window here never asks it for a view, unlike
        // the real map, which calls getInfoWindow and then getInfoContents.
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    /**
     * The info window click, long-click and drag listeners are stored but never called, since this
     * stub has no info window views to tap and no marker dragging.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /**
     * A tap on the map view at (x, y) pixels: the newest marker within 24 dp of the tap is clicked.
     * When no listener consumes the click, the marker's info window opens and the camera centres on
     * it, keeping the zoom. Returns whether a marker was hit.
     */
    boolean onTap(float x, float y) {
        Projection projection = getProjection();
        // A marker counts as hit when the tap lies within a fixed 24 dp radius of its projected
        // position, not by testing the drawn icon as the real map does; on a density-2 screen that
        // radius is 48 px.
        float slop = 24 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= slop) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    for (Marker other : markers) {
                        if (other != marker) {
                            other.hideInfoWindow();
                        }
                    }
                    marker.showInfoWindow();
                    moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
                }
                return true;
            }
        }
        return false;
    }
}
