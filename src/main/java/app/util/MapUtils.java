/*
 * Places markers, clustered markers and 100 m circles on a GoogleMap, and positions its camera
 * once the map's view has been laid out. Public entry points turn locations into a LatLng list,
 * either by registering items with a ClusterManager, which becomes the map's camera-idle and
 * marker-click listener, or by adding one highlighted marker. They then pass the list to
 * addMarkersOnLayout, which picks a zoom from the list size and the concrete Activity class of the
 * context. The observed view is either passed in or found through a fragment id chosen from that
 * same class. ClusterRenderer draws count badges and keeps circles that it re-creates when the
 * number of clusters changes.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.model.LocationRecord;
import app.model.MapLocation;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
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
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.activities.CurrentLocationMapActivity;
import com.talvatix.android.sdk.activities.EinsteinAutomationActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class MapUtils {

    /**
     * A non-null view is used as given. Otherwise the map fragment for the context's Activity is
     * looked up, and the camera is positioned once that view has been laid out.
     */
    private static void addMarkersWithView(final Context context, final GoogleMap map,
                                          final List<LatLng> locations, final View view) {
        addMarkersOnLayout(context, map, locations, findMapView(context, view));
    }


    /**
     * Camera moves wait for the next global layout because newLatLngBounds, used by zoomToFitAll,
     * needs a map that already has a size. If the view is null or its observer is no longer alive,
     * no listener is registered and the camera is never moved.
     */
    private static void addMarkersOnLayout(final Context context, final GoogleMap map,
                                          final List<LatLng> locations, final View view) {
        if (view != null && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // A null or empty list gives the USA view. One location zooms by
                            // screen: 16 on the location map and activity detail screens, 15.5 on
                            // the trusted detail and Einstein screens, and 14.5 elsewhere. Two or
                            // more locations are fitted together.
                            if (locations == null || locations.isEmpty()) {
                                moveCameraToUsa(map);
                            } else if (locations.size() == 1) {
                                if (isLocationMapActivity(context) || isActivityDetailActivity(context)) {
                                    zoomCloseTo(map, locations.get(0));
                                } else if (isTrustedDetailActivity(context) || isEinsteinActivity(context)) {
                                    zoomNear(map, locations.get(0), true);
                                } else {
                                    zoomNear(map, locations.get(0), false);
                                }
                            } else {
                                zoomToFitAll(map, locations);
                            }
                            // The listener removes itself after its first run, so later layout
                            // passes do not move the camera again.
                            view.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Each call builds a new manager and makes it the map's camera-idle and marker-click listener.
     * This replaces any earlier manager or click handler on the same map, and suppressMarkerClicks
     * called afterwards would in turn replace this one.
     */
    private static ClusterManager<MapMarkerItem> createClusterManager(Context context,
                                                                                GoogleMap map) {
        ClusterManager<MapMarkerItem> clusterManager = new ClusterManager<MapMarkerItem>(context, map);
        clusterManager.setRenderer(new ClusterRenderer(context, map, clusterManager));
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        return clusterManager;
    }

    /**
     * Consuming every click stops the default behaviour of centring on the tapped marker and
     * opening its info window.
     */
    public static void suppressMarkerClicks(GoogleMap map) {
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // return true and no InfoWindow is shown
                return true;
            }
        });
    }

    /**
     * Only scrolling, zooming and the toolbar are switched off; all other UI settings keep their
     * current values.
     */
    public static void disableUiControls(UiSettings uiSettings) {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    /**
     * Cluster item that holds a position and, for clickable markers, the creating context and the
     * item's index in the source list. Title and snippet are null, so the item supplies no info
     * window text.
     */
    public static class MapMarkerItem implements ClusterItem {

        /**
         * Not final because the position-only constructor leaves it null.
         */
        private Context context;
        private final LatLng location;
        private int index;

        /**
         * Only addAccurateLocations uses this constructor. Its items carry a null context and
         * index 0, and its manager has no click listeners that would read them.
         */
        private MapMarkerItem(LatLng location) {
            this.location = location;
        }

        private MapMarkerItem(Context context, LatLng location, int index) {
            this.context = context;
            this.location = location;
            this.index = index;
        }

        @Override
        public LatLng getPosition() {
            return location;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() { return null; }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Inflates both layouts once and reuses them for every marker, rebinding the title on each
     * call. The context must be an Activity for the inflater cast. Because getInfoWindow never
     * returns null, the maps library uses the full window layout and does not reach
     * getInfoContents.
     */
    private static class TitleInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View infoWindow;
        private final View infoContents;

        private TitleInfoWindowAdapter(Context context) {
            Activity activity = (Activity) context;
            infoWindow = activity.getLayoutInflater().inflate(
                    R.layout.item_map_info_window, null);
            FontApplier.applyFontsTo(infoWindow);
            infoContents = activity.getLayoutInflater().inflate(
                    R.layout.item_map_info_content, null);
            FontApplier.applyFontsTo(infoContents);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            bindTitle(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            bindTitle(marker, infoContents);
            return infoContents;
        }

        /**
         * Both layouts must contain the item_map_info_window_title view, because the same id is
         * looked up in whichever view is passed in.
         */
        private void bindTitle(Marker marker, View view) {
            String title = marker.getTitle();
            TextView titleText = (TextView) view
                    .findViewById(R.id.item_map_info_window_title);
            titleText.setText(title);
        }

    }

    /**
     * Decodes the drawable and shrinks it to one eighth in each dimension without filtering; for
     * example, a 400x480 source becomes 50x60. Each call returns a new bitmap, which
     * createClusterIcon relies on when it draws text onto the result.
     */
    private static Bitmap loadScaledBitmap(Context context, int resId) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
        return  Bitmap.createScaledBitmap(icon, icon.getWidth() / 8, icon.getHeight() / 8, false);
    }

    private static Bitmap loadDefaultIcon(Context context) {
        return loadScaledBitmap(context, R.drawable.location_icon);
    }

    private static Bitmap loadHighlightIcon(Context context) {
        return loadScaledBitmap(context, R.drawable.add_location);
    }

    /**
     * These checks compare the exact runtime class, so a subclass of one of these activities does
     * not match and falls to the default branches.
     */
    private static boolean isAccountDetailActivity(Context context) {
        return context.getClass().equals(TalvatixAccountDetailActivity.class);
    }

    private static boolean isActivityDetailActivity(Context context) {
        return context.getClass().equals(ActivityDetailActivity.class);
    }

    private static boolean isAuthRequestListActivity(Context context) {
        return context.getClass().equals(AuthenticationRequestListActivity.class);
    }

    private static boolean isAuthRequestActivity(Context context) {
        return context.getClass().equals(AuthenticationRequestActivity.class);
    }

    private static boolean isLocationMapActivity(Context context) {
        return context.getClass().equals(CurrentLocationMapActivity.class);
    }

    private static boolean isEinsteinActivity(Context context) {
        return context.getClass().equals(EinsteinAutomationActivity.class);
    }

    private static boolean isTrustedDetailActivity(Context context) {
        return context.getClass().equals(TrustedRequestDetailActivity.class);
    }

    private static boolean isTrustedListActivity(Context context) {
        return context.getClass().equals(TrustedRequestListActivity.class);
    }

    /**
     * Bounds count as wide when their north-east and south-west corners are more than 500 metres
     * apart along the diagonal, measured with Location.distanceTo. Corners 300 m apart north-south
     * and 400 m apart east-west are 500 m apart, so they are not wide.
     */
    private static boolean isWideBounds(LatLngBounds bounds) {
        Location northeast = new Location("northeast");
        northeast.setLatitude(bounds.northeast.latitude);
        northeast.setLongitude(bounds.northeast.longitude);
        Location southwest = new Location("southwest");
        southwest.setLatitude(bounds.southwest.latitude);
        southwest.setLongitude(bounds.southwest.longitude);
        return northeast.distanceTo(southwest) > 500; // in metres
    }

    /**
     * The authentication request screen maps to the current-location fragment id. Any context not
     * listed, including the location map screen, gets map_view.
     */
    private static int getMapFragmentId(Context context) {
        if (isAuthRequestListActivity(context)) {
            return R.id.authentication_request_map_frag;
        } else if (isAccountDetailActivity(context)) {
            return R.id.account_detail_map_frag;
        } else if (isTrustedListActivity(context) || isTrustedDetailActivity(context)) {
            return R.id.trusted_map_frag;
        } else if (isActivityDetailActivity(context)) {
            return R.id.activity_detail_map_frag;
        } else if (isEinsteinActivity(context)) {
            return R.id.einstein_map_fragment;
        } else if (isAuthRequestActivity(context)) {
            return R.id.current_location_map_frag;
        } else { // base map for the location map screen
            return R.id.map_view;
        }
    }

    /**
     * When no view is passed, the context is cast to Activity to reach its fragment manager. The
     * result is null if the fragment is missing or has no view, and addMarkersOnLayout then skips
     * camera setup.
     */
    private static View findMapView(Context context, View view) {
        if (view == null) {
            int fragId = getMapFragmentId(context);
            Fragment frag = ((Activity) context).getFragmentManager().findFragmentById(fragId);
            if (frag != null) {
                return frag.getView();
            }
        }
        return view;
    }

    /**
     * Takes a plain average of the corner coordinates; corners (41, -73) and (40, -74) give (40.5,
     * -73.5).
     */
    private static LatLng getBoundsCenter(LatLngBounds bounds) {
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        double clat = (ne.latitude + sw.latitude) / 2;
        double clng = (ne.longitude + sw.longitude) / 2;
        return new LatLng(clat, clng);
    }

    /**
     * Zoom 0 is the widest level, so the fixed point only centres the world view. This is used
     * whenever no location is available.
     */
    private static void moveCameraToUsa(GoogleMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(39.8282, -98.5795), 0.0f));
    }

    /**
     * Called only with two or more locations, so the builder is never empty. Wide spreads fit the
     * bounds inside padding set on the map. Spreads of 500 m or less centre on the bounds at zoom
     * 14, so points that lie almost on top of each other are not shown at extreme zoom.
     */
    private static void zoomToFitAll(GoogleMap map, List<LatLng> locations) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng location : locations) {
            builder.include(location);
        }
        LatLngBounds bounds = builder.build();
        CameraUpdate update;
        if (isWideBounds(bounds)) {
            // The padding is set on the map rather than on the update, so it stays in effect for
            // later camera moves. That is why the update's own padding is 0.
            map.setPadding(100, 120, 100, 80);
            update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        } else {
            update = CameraUpdateFactory.newLatLngZoom(
                    getBoundsCenter(bounds), 14.0f);
        }
        map.moveCamera(update);

        // check whether any of the locations is in the visible region
        if (isWideBounds(bounds)) {
            // moveCamera takes effect at once, so the projection already describes the new
            // position and its visible region can be tested directly.
            bounds = map.getProjection().getVisibleRegion().latLngBounds;
            for (LatLng location : locations) {
                if (bounds.contains(location)) {
                    return;
                }
            }
            // none of the locations is visible, so move to the first one
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(locations.get(0), 0.0f));
        }
    }

    /**
     * Zoom 16 is the closest level these helpers use.
     */
    public static void zoomCloseTo(GoogleMap map, LatLng location) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16.0f));
    }

    /**
     * The flag only selects the zoom: 15.5 when a circle is shown and 14.5 otherwise. No circle is
     * drawn here.
     */
    public static void zoomNear(GoogleMap map, LatLng location, boolean withCircle) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, withCircle ? 15.5f : 14.5f));
    }

    /**
     * The circle has a fixed 100 m radius, theme grey fill and no outline. It is added to the map
     * immediately and returned, so callers can remove it later.
     */
    private static Circle createCircle(Context context,
                                              GoogleMap map, LatLng position) {
        return map.addCircle(new CircleOptions()
                .center(position)
                .radius(100)
                .fillColor(context.getResources().getColor(
                        R.color.themeMidGrey)).strokeWidth(0.0f));
    }

    /**
     * Clustered markers with no click listeners; the camera fits every location given.
     */
    public static void addMarkers(Context context, GoogleMap map,
                                             List<? extends MapLocation> locations) {
        addClusteredMarkers(context, map, locations, false);
    }


    /**
     * Only records whose Location reports a positive accuracy are mapped. The camera fits the
     * records that remain, and if none remain it falls back to the USA view.
     */
    public static void addLocationMarkers(Context context, GoogleMap map,
                                          List<LocationRecord> locations) {
        ClusterManager<MapMarkerItem> clusterManager =
                createClusterManager(context, map);
        List<LatLng> mappedLocations = addAccurateLocations(clusterManager, locations);
        addMarkerList(context, map, mappedLocations);
    }

    /**
     * The context must be a TrustedRequestListActivity, because both click listeners cast the
     * item's context to that class.
     */
    public static void addMarkersWithClicks(Context context, GoogleMap map,
                                            List<? extends MapLocation> locations) {
        addClusteredMarkers(context, map, locations, true);
    }

    /**
     * Items are added only after the listeners are set. This code adds items and places the camera
     * once the map's fragment view is laid out; the markers themselves are drawn by the manager's
     * renderer.
     */
    private static void addClusteredMarkers(final Context context, GoogleMap map,
                                            final List<? extends MapLocation> locations, boolean withClicks) {
        final ClusterManager<MapMarkerItem> clusterManager =
                createClusterManager(context, map);
        if (withClicks) {
            clusterManager.setOnClusterClickListener(
                    new ClusterManager.OnClusterClickListener<MapMarkerItem>() {
                @Override
                public boolean onClusterClick(Cluster<MapMarkerItem> cluster) {
                    // The first item's context stands in for the whole cluster, since every item
                    // in this manager is built with the same context. Returning false lets the
                    // manager's default handling carry on after the activity is notified.
                    List<MapMarkerItem> items = (List<MapMarkerItem>) cluster.getItems();
                    TrustedRequestListActivity activity =
                            (TrustedRequestListActivity) items.get(0).context;
                    activity.focusItems(items);
                    return false;
                }
            });
            clusterManager.setOnClusterItemClickListener(
                    new ClusterManager.OnClusterItemClickListener<MapMarkerItem>() {
                @Override
                public boolean onClusterItemClick(MapMarkerItem item) {
                    TrustedRequestListActivity activity =
                            (TrustedRequestListActivity) item.context;
                    // Passes the item's position and its index in the source list to the activity.
                    activity.focusAt(item.getPosition(),item.getIndex());
                    return false;
                }
            });
        }
        List<LatLng> mappedLocations = addClusterItems(context, clusterManager, locations);
        addMarkerList(context, map, mappedLocations);
    }

    /**
     * The variants without a view look up the map fragment from the context's Activity class,
     * while the InView variants observe the view they are given.
     */
    public static void showLocationWithCircle(Context context,
                                              GoogleMap map, LatLng location) {
        showLocationWithCircleInView(context, map, location, null);
    }

    public static void showLocationWithCircleInView(Context context,
                                                    GoogleMap map, LatLng location, View view) {
        showLocationMarker(context, map, location, true, view);
    }

    public static void showLocationNoCircle(Context context,
                                            GoogleMap map, LatLng location) {
        showLocationNoCircleInView(context, map, location, null);
    }

    public static void showLocationNoCircleInView(Context context,
                                            GoogleMap map, LatLng location, View view) {
        showLocationMarker(context, map, location, false, view);
    }

    /**
     * Adds a plain marker with the highlight icon rather than a cluster item, plus an optional
     * circle, then schedules the single-location zoom. A null location skips the marker and moves
     * straight to the USA view, without waiting for layout.
     */
    private static void showLocationMarker(Context context, GoogleMap map,
                                           LatLng location, boolean addCircle, View view) {
        if (location != null) {
            map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(loadHighlightIcon(context)))
                    .position(location));
            if (addCircle) {
                createCircle(context, map, location);
            }
            addSingleMarkerInView(context, map, location, view);
        } else {
            moveCameraToUsa(map);
        }
    }

    /**
     * Opens the marker's info window straight away and installs the adapter that shows the label
     * in the custom layout. The camera zoom waits for the layout of the fragment found for this
     * context.
     */
    public static void showLabeledLocation(Context context, GoogleMap map,
                                           LatLng location, String label) {
        MarkerOptions marker = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(loadHighlightIcon(context)))
                .position(location).title(label);
        map.addMarker(marker).showInfoWindow();
        addSingleMarker(context, map, location);
        // set the custom info window adapter to show the label
        map.setInfoWindowAdapter(new TitleInfoWindowAdapter(context));
    }

    /**
     * indexOf returns the first element equal under MapLocation's equals, so a repeated location
     * gets the earlier entry's index. Each lookup also scans the list, so the loop takes time
     * quadratic in the list size.
     */
    private static List<LatLng> addClusterItems(Context context,
                                        ClusterManager<MapMarkerItem> clusterManager,
                                        List<? extends MapLocation> locations) {
        List<LatLng> mappedLocations = new ArrayList<>(locations.size());
        for (MapLocation salesLocation : locations) {
            LatLng latlng = new LatLng(salesLocation.getLatitude(), salesLocation.getLongitude());
            mappedLocations.add(latlng);
            clusterManager.addItem(new MapMarkerItem(context, latlng, locations.indexOf(salesLocation)));
        }
        return mappedLocations;
    }

    /**
     * Location reports an accuracy of 0 when none is set, so such records are skipped and the
     * returned list may be shorter than the input.
     */
    private static List<LatLng> addAccurateLocations(ClusterManager<MapMarkerItem> clusterManager,
                                                     List<LocationRecord> locations) {
        List<LatLng> mappedLocations = new ArrayList<>(locations.size());
        for (LocationRecord request : locations) {
            Location location = request.getLocation();
            if (location.getAccuracy() > 0) {
                LatLng latlng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mappedLocations.add(latlng);
                clusterManager.addItem(new MapMarkerItem(latlng));
            }
        }
        return mappedLocations;
    }

    private static void addSingleMarker(Context context, GoogleMap map,
                                        LatLng location) {
        addSingleMarkerInView(context, map, location, null);
    }

    private static void addSingleMarkerInView(Context context, GoogleMap map,
                                        LatLng location, View view) {
        addMarkersWithView(context, map, Collections.singletonList(location), view);
    }

    private static void addMarkerList(Context context, GoogleMap map,
                                              List<LatLng> locations) {
        addMarkersWithView(context, map, locations, null);
    }

    /**
     * Only clusters of two or more items are drawn as clusters. Single items use the highlight
     * icon, and clusters use a default icon with the count drawn on it. The circle list holds
     * every circle drawn for the current cluster count; the rendered callbacks add to it only
     * while zoomChanged is set.
     */
    private static class ClusterRenderer extends DefaultClusterRenderer<MapMarkerItem> {

        private GoogleMap map;
        private Context context;
        /**
         * Stores the last number of clusters, not a camera zoom level, and starts at 0.
         */
        private int lastZoom;
        private boolean zoomChanged;
        private List<Circle> markerOptions = new ArrayList<>();

        private ClusterRenderer(Context context, GoogleMap map,
                                ClusterManager<MapMarkerItem> clusterManager) {
            super(context, map, clusterManager);
            this.map = map;
            this.context = context;
        }

        @Override
        protected void onBeforeClusterItemRendered(
                MapMarkerItem item,
                MarkerOptions markerOptions) {

            setItemIcon(item, markerOptions);
        }

        protected void setItemIcon(
                MapMarkerItem item,
                MarkerOptions markerOptions) {

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(loadHighlightIcon(context)));
        }

        /**
         * Given shouldRenderAsCluster, clusters that reach here have at least two items; the else
         * branch covers a single item.
         */
        @Override
        protected void onBeforeClusterRendered(Cluster<MapMarkerItem> cluster,
                                            MarkerOptions markerOptions) {
            int size = cluster.getSize();
            BitmapDescriptor icon;
            if (size > 1) {
                icon = BitmapDescriptorFactory.fromBitmap(createClusterIcon(size));
            } else {
                icon = BitmapDescriptorFactory.fromBitmap(loadHighlightIcon(context));
            }
            markerOptions.icon(icon);
        }

        /**
         * Loads a fresh icon on each call, so the number is never drawn over a shared bitmap. The
         * text is centred horizontally, with its baseline at three fifths of the height computed
         * in integer steps. For example, count 42 on a 60 px tall icon uses 12 sp text with its
         * baseline at y 36.
         */
        private Bitmap createClusterIcon(int count) {
            Bitmap bitmap = loadDefaultIcon(context);
            Canvas drawable = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(context.getResources().getColor(R.color.themePrimaryColor));
            paint.setTypeface(FontApplier.TypefaceCache.regularTypeface());
            // Text shrinks as digits are added: 14 sp below 10, 12 sp below 100, and 10 sp from
            // 100 upward.
            int spSize = count < 10 ? 14 : count < 100 ? 12 : 10;
            paint.setTextSize(DimensionUtils.spToPx(context, spSize));
            paint.setTextAlign(Paint.Align.CENTER);
            drawable.drawText(Integer.toString(count), drawable.getWidth()/2,
                    (drawable.getHeight()/5)*3, paint);

            return bitmap;
        }

        @Override
        protected void onClusterItemRendered(MapMarkerItem item, Marker marker) {
            addItemCircle(item, marker);
        }

        /**
         * Circles are added only while zoomChanged is set, that is, after the cluster count has
         * changed or no circles were present; otherwise the existing circles stay.
         */
        protected void addItemCircle(MapMarkerItem item, Marker marker) {
            if (zoomChanged) {
                addCircleOverlay(item.getPosition());
            }
        }

        @Override
        protected void onClusterRendered(Cluster<MapMarkerItem> cluster, Marker marker) {
            if (zoomChanged) {
                addCircleOverlay(cluster.getPosition());
            }
        }

        /**
         * A handle to each circle is kept so that updateZoom can remove it.
         */
        private void addCircleOverlay(LatLng position) {
            Circle circle = createCircle(context, map, position);
            markerOptions.add(circle);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MapMarkerItem> cluster) {
            return cluster.getSize() > 1;
        }

        /**
         * The set's size, the number of clusters, is what updateZoom tracks, not the camera zoom.
         */
        @Override
        public void onClustersChanged(Set<? extends Cluster<MapMarkerItem>> clusters) {
            super.onClustersChanged(clusters);
            updateZoom(clusters.size());
        }

        // circles are redrawn only when the cluster count changes or none are shown
        private void updateZoom(int zoom) {
            // For example, 3 clusters followed by 5 removes all circles and sets zoomChanged. A
            // second 5 with circles present leaves them in place and clears the flag, so the
            // rendered callbacks add none.
            if (lastZoom != zoom || markerOptions.isEmpty()) {
                for (Circle circle : markerOptions) {
                    circle.remove();
                }
                markerOptions.clear();
                lastZoom = zoom;
                zoomChanged = true;
            } else {
                zoomChanged = false;
            }
        }
    }
}
