package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.ActivityDetailActivity;
import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.activities.CurrentLocationMapActivity;
import com.talvatix.android.sdk.activities.EinsteinAutomationActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedLocationDetailActivity;
import com.talvatix.android.sdk.activities.TrustedLocationListActivity;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import app.util.FontApplier;
import app.util.DimensionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Utility functions for Google Map markers. The hosting Activity must contain a map fragment
 * whose id is the one returned by getMapResourceIdForContext() for that Activity class.
 */
public class GoogleMapUtils {
    private final static String LOG_TAG = "com.talvatix.android.sdk.util.GoogleMapUtils";

    private static final int PIN_SIZE_DIVISOR = 8;
    private static final int MINIMUM_BOUNDS_DISTANCE_METERS = 500;
    private static final int LEFT_RIGHT_PADDING_PIXELS = 100;
    private static final int TOP_PADDING_PIXELS = 120;
    private static final int BOTTOM_PADDING_PIXELS = 80;
    private static final float CURRENT_LOCATION_ZOOM_LEVEL = 16.0f;
    private static final double USA_LATITUDE = 39.8282;
    private static final double USA_LONGITUDE = -98.5795;
    private static final float CLUSTER_DEFAULT_ZOOM_LEVEL = 14.0f;
    private static final float SINGLE_MARKER_DEFAULT_ZOOM_LEVEL = 14.5f;
    private static final float SINGLE_MARKER_HIGHER_ZOOM_LEVEL = 15.5f;
    private static final float WORLD_ZOOM_LEVEL = 0.0f;

    /**
     * Data for map markers.
     */
    public static class LocationMarker implements ClusterItem {
        /**
         * Final so a marker's position cannot change after it is added to the cluster manager.
         */
        private final LatLng latLng;
        /**
         * Null for authentication request markers; the click listeners cast it to
         * TrustedLocationListActivity, so only trusted-location markers may reach them.
         */
        private Context context;
        private int listPosition;

        /**
         * Use this constructor for authentication request map markers. This marker type is only
         * necessary when invoking map marker clustering, otherwise LatLng can be used.
         */
        private LocationMarker(LatLng coordinates) {
            this.latLng = coordinates;
        }

        /**
         * Use this constructor if marker position relative to a list is desired (e.g. Trusted
         * Location list).
         * @param context Context of Map Activity
         * @param latLng Coordinates of the map marker
         * @param position Position of the resource within a relevant list (e.g. position within
         *                 Trusted Location List)
         */
        private LocationMarker(Context context, LatLng latLng, int position) {
            this.context = context;
            this.latLng = latLng;
            this.listPosition = position;
        }

        public int getListPosition() {
            return listPosition;
        }

        @Override
        public LatLng getPosition() {
            return latLng;
        }

    }

    /**
     * Sets an info window for a single marker and zooms into its location. Map must
     * be non-null.
     */
    public static void addMarkerWithInfoWindowAndUpdateMap(Context baseContext, GoogleMap mapView,
                                                           LatLng coordinates, String address) {
        // The info window is shown immediately, before the camera move, which waits for layout.
        mapView.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(getDefaultResizedPin(baseContext)))
                .position(coordinates)
                .title(address))
                .showInfoWindow();

        centerMapOnMarker(baseContext, mapView, coordinates);
        mapView.setInfoWindowAdapter(new CustomInfoWindowAdapter(baseContext));
    }

    /**
     * Sets only a single marker and zooms into its location. Map must be non-null. Used for
     * the custom single marker maps. A blue circle is also drawn around the marker.
     */
    public static void addMarkerAndCircleAndUpdateMap(Context baseContext, GoogleMap mapView,
                                                                LatLng coordinates) {
        addMarkerAndUpdateMapWithCircleVisibility(baseContext, mapView, coordinates, true);
    }

    /**
     * Sets only a single marker and zooms into its location. Map must be non-null. Used for
     * the custom single marker maps.
     */
    public static void addMarkerAndUpdateMap(Context baseContext, GoogleMap mapView,
                                                       LatLng coordinates) {
        addMarkerAndUpdateMapWithCircleVisibility(baseContext, mapView, coordinates, false);
    }

    private static void addMarkerAndUpdateMapWithCircleVisibility(Context baseContext,
                                                                  GoogleMap mapView,
                                                                  LatLng coordinates,
                                                                  boolean showCircle) {
        // A null location still moves the camera, to the center of the USA, so the map never stays
        // at its initial view.
        if (coordinates != null) {
            mapView.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(getDefaultResizedPin(baseContext)))
                    .position(coordinates));

            if (showCircle) {
                addCircleForMarker(baseContext, mapView, coordinates);
            }

            centerMapOnMarker(baseContext, mapView, coordinates);
        } else {
            //Zoom out to the center of the US
            zoomToCenterOfUSA(mapView);
        }
    }

    /**
     * Clusters multiple markers together onto a map, but doesn't allow the user to click on
     * individual markers.
     */
    public static void addClusterMarkersAndMoveMapForAccountDetailsActivity(Context context, GoogleMap mapView,
                                                                            List<AutomatedLocation> locations) {
        addClusterMarkersForTrustedLocationsAndMoveMap(context, mapView, locations, false);
    }

    private static void addClusterMarkersForTrustedLocationsAndMoveMap(Context baseContext,
                                                                               GoogleMap mapView,
                                                                               List<AutomatedLocation> locations,
                                                                               boolean shouldAddListeners) {
        ClusterManager<LocationMarker> clusterManager = createClusterManagerAndAddListeners(baseContext, mapView);

        if (shouldAddListeners) {
            clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<LocationMarker>() {
                @Override
                public boolean onClusterClick(Cluster<LocationMarker> clusterMarkers) {
                    List<LocationMarker> locationMarkers = (List<LocationMarker>) clusterMarkers.getItems();
                    // All markers in a cluster share the same context, so the first one decides
                    // the activity.
                    TrustedLocationListActivity activity = (TrustedLocationListActivity) locationMarkers.get(0).context;
                    activity.zoomIntoLatLngAndHighlightListItems(locationMarkers);
                    // Returning false lets the default click behaviour run after the list is
                    // highlighted.
                    return false;
                }
            });

            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<LocationMarker>() {
                @Override
                public boolean onClusterItemClick(LocationMarker locationMarker) {
                    TrustedLocationListActivity activity = (TrustedLocationListActivity) locationMarker.context;
                    activity.zoomIntoLatLngAndHighlightListItem(locationMarker.getPosition(),
                            locationMarker.getListPosition());
                    return false;
                }
            });
        }

        List<LatLng> newMarkerCoordinates = addMarkersToClusterManagerAndRetrieveLatLngs(baseContext,
                clusterManager, locations);

        centerMapOnMarkers(baseContext, mapView, newMarkerCoordinates);
    }

    /**
     * Clusters multiple markers together onto a map and allows the user to click on individual
     * markers. Used for the trusted location list map.
     */
    public static void addClusterMarkersAndMoveMapForTrustedLocationListActivity(Context context,
                                                                                 GoogleMap mapView,
                                                                                 List<AutomatedLocation> locations) {
        addClusterMarkersForTrustedLocationsAndMoveMap(context, mapView, locations, true);
    }

    /**
     * Clusters authentication request markers together onto a map. Used for the authentication
     * request list maps.
     */
    public static void addClusterMarkersAndMoveMapForAuthenticationRequestListActivity(Context baseContext,
                                                                             GoogleMap mapView,
                                                               List<AuthenticationRequest> requests) {
        ClusterManager<LocationMarker> clusterManager = createClusterManagerAndAddListeners(baseContext,
                mapView);
        List<LatLng> newMarkerCoordinates = addMarkersToClusterManagerAndRetrieveLatLngs(clusterManager, requests);

        centerMapOnMarkers(baseContext, mapView, newMarkerCoordinates);
    }

    /**
     * Extracts coordinates from authentication requests with a known location and adds a marker
     * for each of them to the cluster manager. Used for authentication request maps.
     * @return a List of LatLng coordinates
     */
    private static List<LatLng> addMarkersToClusterManagerAndRetrieveLatLngs(
            ClusterManager<LocationMarker> clusterManager,
            List<AuthenticationRequest> requests) {
        List<LatLng> newMarkerCoordinates = new ArrayList<>(requests.size());

        for (AuthenticationRequest request : requests) {
            Location location = request.getLocation();

            // Non-positive accuracy is treated as no known location, so those requests get no
            // marker and do not affect the camera.
            if (location.getAccuracy() > 0.0f) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                LatLng coordinates = new LatLng(lat, lng);

                newMarkerCoordinates.add(coordinates);

                LocationMarker locationMarker = new LocationMarker(coordinates);
                clusterManager.addItem(locationMarker);
            }
        }

        return newMarkerCoordinates;
    }

    /**
     * Adds a marker for each location to the cluster manager. Used for TrustedLocation maps.
     * @return a List of LatLng coordinates
     */
    private static List<LatLng> addMarkersToClusterManagerAndRetrieveLatLngs(Context context,
                                                                                     ClusterManager<LocationMarker> clusterManager,
                                                               List<AutomatedLocation> locations) {
        List<LatLng> newMarkerCoordinates = new ArrayList<>(locations.size());

        for (AutomatedLocation location : locations) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            LatLng coordinates = new LatLng(lat, lng);

            newMarkerCoordinates.add(coordinates);

            // indexOf finds the first equal element, so duplicates in the list share one position,
            // and the scan makes the loop quadratic in list size.
            LocationMarker locationMarker = new LocationMarker(context, coordinates, locations.indexOf(location));
            clusterManager.addItem(locationMarker);
        }

        return newMarkerCoordinates;
    }

    /**
     * Radius 100 m; the last argument is the stroke width, so only the fill colour is drawn.
     */
    private static Circle addCircleForMarker(Context context, final GoogleMap map, LatLng coordinate) {
        return map.addCircle(new CircleOptions()
                .center(coordinate)
                .radius(100.0d)
                .fillColor(context.getResources().getColor(R.color.marker_circle_transparent_blue))
                .strokeWidth(0));
    }

    private static ClusterManager<LocationMarker> createClusterManagerAndAddListeners(
            final Context context, final GoogleMap mapView) {
        // A new cluster manager is made on each call and replaces the map's camera and click
        // listeners set earlier.
        final ClusterManager<LocationMarker> clusterManager = new ClusterManager<>(context, mapView);
        clusterManager.setRenderer(new CustomClusterRenderer(context, mapView, clusterManager));

        // The cluster manager handles the map's camera changes and marker clicks.
        mapView.setOnCameraIdleListener(clusterManager);
        mapView.setOnMarkerClickListener(clusterManager);

        return clusterManager;
    }

    /**
     * Consumes marker clicks so the map does not move or zoom to a clicked marker.
     */
    public static void disableMapMarkerClickZoom(GoogleMap mapView) {
        // Replaces any click listener set by a cluster manager, so call this after the clustering
        // setup only when item clicks should be ignored.
        mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    public static void disableScrollZoomAndToolbar(UiSettings uiSettings) {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    /**
     * Distance along the diagonal of the bounds; with 500 m as the limit, nearby markers are
     * treated as one point.
     */
    private static boolean boundsExceedMinimumBoundsDistance(LatLngBounds bounds) {
        Location northeast = new Location("northeast");
        northeast.setLatitude(bounds.northeast.latitude);
        northeast.setLongitude(bounds.northeast.longitude);

        Location southwest = new Location("southwest");
        southwest.setLatitude(bounds.southwest.latitude);
        southwest.setLongitude(bounds.southwest.longitude);

        return northeast.distanceTo(southwest) > MINIMUM_BOUNDS_DISTANCE_METERS;
    }

    private static void centerMapOnMarker(Context baseContext, GoogleMap mapView, final LatLng coordinate) {
        centerMapOnMarkers(baseContext, mapView, Collections.singletonList(coordinate));
    }

    /**
     * Moves the camera to show the given markers once the map view has been laid out.
     */
    private static void centerMapOnMarkers(final Context baseContext, final GoogleMap mapView,
                                                    final List<LatLng> markerCoordinates) {
        final int mapResourceIdForContext = getMapResourceIdForContext(baseContext);
        // Requires the context to be an Activity whose fragment uses the mapped id; otherwise the
        // cast or the getView call fails.
        final View layout = ((Activity) baseContext).getFragmentManager()
                .findFragmentById(mapResourceIdForContext).getView();

        // If the view is absent or its observer is dead, the camera is never moved.
        if (layout != null && layout.getViewTreeObserver().isAlive()) {
            // Camera updates need the map view's size, so they wait for the first layout pass.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // if there are no locations, default to the center of the US
                    if (markerCoordinates == null || markerCoordinates.isEmpty()) {
                        zoomToCenterOfUSA(mapView);
                    // if there is only one location, skip the marker bounds querying and
                    // directly animate to that location
                    } else if (markerCoordinates.size() == 1) {

                        if (isCurrentLocationView(baseContext) || isActivityDetailView(baseContext)) {
                            zoomToCurrentLocationMarker(mapView, markerCoordinates.get(0));
                        } else if (isTrustedLocationDetailView(baseContext) || isEinsteinAutomationActivityView(baseContext)) {
                            zoomToSingleMarkerWithZoomLevel(mapView, markerCoordinates.get(0), true);
                        } else {
                            zoomToSingleMarkerWithZoomLevel(mapView, markerCoordinates.get(0), false);
                        }

                    } else {
                        zoomToClusterMarkers(mapView, markerCoordinates);
                    }

                    // Removed after the first pass so later layouts do not move the camera again.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public static void zoomToCurrentLocationMarker(GoogleMap mapView, LatLng latLng) {
        mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CURRENT_LOCATION_ZOOM_LEVEL));
    }

    private static void zoomToClusterMarkers(GoogleMap mapView, List<LatLng> markerCoordinates) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng coordinate : markerCoordinates){
            builder.include(coordinate);
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate update;

        // Padding is set on the map itself, so it stays in force for later camera moves too.
        if (boundsExceedMinimumBoundsDistance(bounds)) {
            mapView.setPadding(LEFT_RIGHT_PADDING_PIXELS, TOP_PADDING_PIXELS,
                    LEFT_RIGHT_PADDING_PIXELS, BOTTOM_PADDING_PIXELS);
            // Zero extra padding because the map padding was applied just above.
            update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        } else {
            //this centers map on the bounds' midpoint at the default cluster zoom level
            update = CameraUpdateFactory.newLatLngZoom(getNewCenteredMarker(bounds), CLUSTER_DEFAULT_ZOOM_LEVEL);
        }

        mapView.moveCamera(update);

        //if no markers are visible on the map, zoom out to world level
        if (boundsExceedMinimumBoundsDistance(bounds)) {
            // Reads the visible region right after the move; if the camera has not finished
            // updating, this reflects the old view.
            LatLngBounds visibleRegionBounds = mapView.getProjection().getVisibleRegion().latLngBounds;

            for (LatLng coordinate : markerCoordinates) {
                // Any single visible marker is enough to keep the fitted view.
                if (visibleRegionBounds.contains(coordinate)) {
                    // found a visible marker, nothing to do
                    return;
                }
            }

            // no visible marker, zoom out to world level around the first marker
            mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(markerCoordinates.get(0), WORLD_ZOOM_LEVEL));
        }
    }

    public static void zoomToSingleMarkerWithZoomLevel(GoogleMap mapView, LatLng coordinate, boolean shouldZoomHigher) {
        mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, shouldZoomHigher ?
                SINGLE_MARKER_HIGHER_ZOOM_LEVEL : SINGLE_MARKER_DEFAULT_ZOOM_LEVEL));
    }

    /**
     * Calculates midpoint between bounds northeast and southwest.
     * @param bounds bounds for map markers
     * @return instance of LatLng with new centered marker coordinates
     */
    private static LatLng getNewCenteredMarker(LatLngBounds bounds) {
        // Plain averaging does not handle bounds crossing the 180° meridian. Example: lat 10 and
        // 20 give a midpoint of 15.
        double newCenteredLat = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
        double newCenteredLng = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;

        return new LatLng(newCenteredLat, newCenteredLng);
    }

    private static void zoomToCenterOfUSA(GoogleMap mapView) {
        LatLng usa = new LatLng(USA_LATITUDE, USA_LONGITUDE);
        mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(usa, WORLD_ZOOM_LEVEL));
    }

    private static Bitmap getDefaultResizedPin(Context baseContext) {
        return getScaledBitmapFromDrawable(baseContext, R.drawable.ic_pin_map);
    }

    /**
     * Blank pin used as the background for the marker count drawn in
     * getResizedPinWithTextForCluster().
     */
    private static Bitmap getClusterResizedPin(Context baseContext) {
        return getScaledBitmapFromDrawable(baseContext, R.drawable.ic_blank_marker_icon);
    }

    private static Bitmap getScaledBitmapFromDrawable(Context baseContext, int drawableId) {
        Bitmap iconBitmap = BitmapFactory.decodeResource(baseContext.getResources(), drawableId);
        // Integer division; e.g. a 200×240 bitmap becomes 25×30. Images smaller than 8 pixels on a
        // side give a zero dimension, which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(iconBitmap, iconBitmap.getWidth() / PIN_SIZE_DIVISOR,
                iconBitmap.getHeight() / PIN_SIZE_DIVISOR, false);
    }

    /**
     * Get map resourceId for fragment based on class name
     * @param context Context of the map Activity
     * @return int resourceId of each map from its layout
     */
    private static int getMapResourceIdForContext(Context context) {
        // Matches the exact class only, so subclasses of these activities fall through to the
        // current-location map id.
        if (isAuthenticationRequestView(context)) {
            return R.id.request_history_map;
        } else if (isAccountDetailView(context)){
            return R.id.account_details_map;
        } else if (isTrustedLocationView(context) || isTrustedLocationDetailView(context)){
            return R.id.trusted_location_map;
        } else if (isActivityDetailView(context)){
            return R.id.activity_map;
        } else if (isEinsteinAutomationActivityView(context)){
            return R.id.einstein_automation_activity_map;
        } else {
            return R.id.current_location_map;
        }
    }

    private static boolean isAuthenticationRequestView(Context context) {
        return context.getClass().equals(AuthenticationRequestListActivity.class);
    }

    private static boolean isAccountDetailView(Context context) {
        return context.getClass().equals(TalvatixAccountDetailActivity.class);
    }

    private static boolean isTrustedLocationView(Context context) {
        return context.getClass().equals(TrustedLocationListActivity.class);
    }

    private static boolean isTrustedLocationDetailView(Context context) {
        return context.getClass().equals(TrustedLocationDetailActivity.class);
    }

    private static boolean isActivityDetailView(Context context) {
        return context.getClass().equals(ActivityDetailActivity.class);
    }

    private static boolean isEinsteinAutomationActivityView(Context context) {
        return context.getClass().equals(EinsteinAutomationActivity.class);
    }

    private static boolean isCurrentLocationView(Context context) {
        return context.getClass().equals(CurrentLocationMapActivity.class);
    }

    private static class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View infoWindow;
        private final View infoContents;

        private CustomInfoWindowAdapter(Context context) {
            Activity activity = (Activity) context;
            infoWindow = activity.getLayoutInflater().inflate(R.layout.map_info_window, null);
            FontApplier.applyFontsTo(infoWindow);
            infoContents = activity.getLayoutInflater().inflate(R.layout.map_info_contents, null);
            FontApplier.applyFontsTo(infoContents);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, infoWindow);

            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, infoContents);

            return infoContents;
        }

        private void render(Marker marker, View view) {
            String address = marker.getTitle();
            TextView msgAddress = ((TextView) view.findViewById(R.id.map_info_address));
            msgAddress.setText(address);
        }
    }

    /**
     * Cluster renderer with custom marker icons and a circle drawn around each rendered marker.
     */
    private static class CustomClusterRenderer extends DefaultClusterRenderer<LocationMarker> {
        private List<Circle> circles = new ArrayList<>();
        private GoogleMap map;
        private Context context;
        private boolean shouldRedrawCircles;
        private int clusterCount;

        private CustomClusterRenderer(Context baseContext, final GoogleMap mapView,
                                              ClusterManager<LocationMarker> clusterManager) {
            super(baseContext, mapView, clusterManager);
            map = mapView;
            context = baseContext;
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Two or more items form a cluster, so one item is drawn as a plain pin.
            return cluster.getSize() > 1;
        }

        @Override
        protected void onBeforeClusterRendered(Cluster cluster,
                                                       MarkerOptions markerOptions) {
            int numMarkers = cluster.getSize();
            Bitmap markerIcon;

            if (numMarkers > 1) {
                markerIcon = getResizedPinWithTextForCluster(numMarkers);
            } else {
                markerIcon = getDefaultResizedPin(context);
            }

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        }

        @Override
        protected void onBeforeClusterItemRendered(LocationMarker item,
                                                           MarkerOptions markerOptions) {
            Bitmap markerIcon = getDefaultResizedPin(context);

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        }

        @Override
        protected void onClusterRendered(Cluster cluster, Marker marker) {
            // Circles are only drawn in the pass after handleCircleDrawing cleared them, which
            // avoids duplicates on the map.
            if (shouldRedrawCircles) {
                addCircleToMap(cluster.getPosition());
            }
        }

        @Override
        protected void onClusterItemRendered(LocationMarker clusterItem, final Marker marker) {
            if (shouldRedrawCircles) {
                addCircleToMap(clusterItem.getPosition());
            }
        }

        @Override
        public void onClustersChanged(Set<? extends Cluster<LocationMarker>> clusters) {
            super.onClustersChanged(clusters);
            handleCircleDrawing(clusters.size());
        }

        private void addCircleToMap(LatLng coordinate) {
            Circle circle = addCircleForMarker(context, map, coordinate);
            circles.add(circle);
        }

        private void handleCircleDrawing(int numberOfClusters) {
            //If we don't need to redraw circles and there are circles on the map, don't change anything
            if (clusterCount == numberOfClusters && !circles.isEmpty()) {
                shouldRedrawCircles = false;
            } else {
                //Remove all circles before redrawing them on the map
                for (Circle circle : circles) {
                    circle.remove();
                }

                circles.clear();
                clusterCount = numberOfClusters;

                //Once the circles have been cleared, then we need to redraw them
                shouldRedrawCircles = true;
            }
        }

        /**
         * Draws on the scaled bitmap directly; createScaledBitmap returns a mutable bitmap, which
         * Canvas requires.
         */
        private Bitmap getResizedPinWithTextForCluster(int numMarkers) {
            Bitmap blankPinBitmap = getClusterResizedPin(context);
            Canvas canvas = new Canvas(blankPinBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int color = context.getResources().getColor(R.color.white);
            paint.setColor(color);
            paint.setTypeface(FontApplier.TypefaceCache.regularTypeface());
            int desiredTextSp = 10;

            // Smaller text for larger counts so the digits fit the pin: 14 sp below 10, 12 sp
            // below 100, 10 sp beyond.
            if (numMarkers < 10) {
                desiredTextSp = 14;
            } else if (numMarkers < 100) {
                desiredTextSp = 12;
            }

            paint.setTextSize(DimensionUtils.spToPx(context, desiredTextSp));
            paint.setTextAlign(Paint.Align.CENTER);

            int xPos = (canvas.getWidth() / 2);
            // Baseline at three fifths of the height, e.g. 60 px on a 100 px pin, placing the text
            // in the pin's round head.
            int yPos = (canvas.getHeight() / 5) * 3;

            canvas.drawText(Integer.toString(numMarkers), xPos, yPos, paint);

            return blankPinBitmap;
        }
    }
}
