/*
 * Shows the trusted locations of one pairing in two places: a list backed by a database cursor,
 * and clustered markers on a Google map. Tapping a row opens the detail screen for that location.
 * onCreate reads the pairing id from the intent, configures polling and requests the map
 * asynchronously. onResume then refreshes the list adapter, reloads the cached locations when
 * their count no longer matches the adapter's, and redraws the map. The map can arrive before or
 * after onResume, so onMapReady and populateTrustedLocationMap both go through updateMapIfNeeded,
 * and the isMapUpdateNeeded flag makes each queued redraw run once.
 */
package com.talvatix.android.sdk.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.DialogUtils;
import com.talvatix.android.sdk.util.GoogleMapUtils;
import com.talvatix.android.sdk.widgets.TrustedLocationListAdapter;
import com.talvatix.android.sdk.widgets.TrustedLocationListItem;
import app.util.FontApplier;
import app.util.Logger;
import app.util.LocationPermissions;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TrustedLocationListActivity extends ListActivity implements OnMapReadyCallback, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = TrustedLocationListActivity.class.getName();
    /**
     * Polling period handed to the coordinator, 5 * 1000 = 5000 ms; polling is requested in
     * onResume and withdrawn in onPause.
     */
    private static final long DESIRED_POLLING_PERIOD_MS = 5 * 1000;
    private GoogleMap map;

    private TalvatixDbManager dbManager;
    private TrustedLocationListAdapter locationListAdapter;
    private UUID pairingId;

    /**
     * Locations drawn on the map. Its size is compared with the list adapter's row count to decide
     * whether to reload it from the database.
     */
    private List<AutomatedLocation> automatedLocationList = new ArrayList<>();
    /**
     * Set when automatedLocationList is reloaded and cleared once the map is redrawn, so a redraw
     * queued before the map is ready waits for onMapReady.
     */
    private boolean isMapUpdateNeeded = false;
    private TalvatixServicesClassProvider.TalvatixPollingCoordinator pollingCoordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.trusted_location_list);
        FontApplier.applyFontsTo(findViewById(R.id.trusted_location_list));
        dbManager = TalvatixSDK.getDbManagerFactory().get(this);
        // The intent must carry "pairing_id" as a UUID string; a missing or malformed extra makes
        // UUID.fromString throw, so the screen cannot start without it.
        pairingId = UUID.fromString(getIntent().getStringExtra("pairing_id"));
        pollingCoordinator = TalvatixSDK.getServicesProvider().getPollingCoordinator(this);
        pollingCoordinator.setPollingPeriod(DESIRED_POLLING_PERIOD_MS);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setOnItemClickListener(this);

        View options = findViewById(R.id.trusted_location_options_icon);
        options.setOnClickListener(DialogUtils.createOnClickListenerForAccountOptionsDialog(this, pairingId));

        View mapView = findViewById(R.id.trusted_location_map);
        mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        MapFragment map = (MapFragment) getFragmentManager().findFragmentById(R.id.trusted_location_map);

        // Until onMapReady runs, the map field stays null and populateTrustedLocationMap skips
        // drawing.
        map.getMapAsync(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows are cast to TrustedLocationListItem, and the extra passed on is the row's request
        // id, not the adapter id parameter.
        TrustedLocationListItem item = (TrustedLocationListItem) view;
        Intent intent = new Intent(this, TrustedLocationDetailActivity.class);
        intent.putExtra("automated_location_id", item.getRequestId());
        startActivity(intent);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // Draws any markers that onResume queued while the map was still loading.
        updateMapIfNeeded();
        this.map.getUiSettings().setMapToolbarEnabled(false);
    }

    @Override
    protected void onPause() {
        pollingCoordinator.pollingNotDesired();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalvatixSDK.getAnalytics().tagScreen(getLocalClassName());
        // Paired with pollingNotDesired in onPause, so polling at the five-second period is only
        // wanted while this screen is in the foreground.
        pollingCoordinator.pollingDesired();
        // The order matters: the adapter is refreshed first so checkIfMapUpdateIsNeeded compares
        // against the current row count, and only then is the map drawn if it is ready.
        updateLocationListAdapter();
        checkIfMapUpdateIsNeeded();
        populateTrustedLocationMap();
    }

    @Override
    protected void onStop() {
        if (locationListAdapter != null) {
            // Drops the cursor while stopped, and CursorAdapter.changeCursor closes the old one.
            // On the next onResume, updateLocationListAdapter sees the null cursor and queries a
            // fresh one.
            locationListAdapter.changeCursor(null);
        }
        super.onStop();
    }

    /**
     * Zooms to one marker, scrolls the list to its row, then highlights that row.
     */
    public void zoomIntoLatLngAndHighlightListItem(LatLng latLng, final int position) {
        zoomIntoLatLngAndSetListViewSelection(latLng, position);
        // Posting delays the highlight until the list has handled setSelection, so the row is
        // looked up after the scroll.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                retrieveAndHighlightListItem(position);
            }
        });
    }

    /**
     * For a cluster, zooms to the first marker and then highlights every row whose marker lies
     * inside the visible map region. The list must not be empty, or get(0) throws.
     */
    public void zoomIntoLatLngAndHighlightListItems(final List<GoogleMapUtils.LocationMarker> locationMarkerList) {
        GoogleMapUtils.LocationMarker locationMarker = locationMarkerList.get(0);
        zoomIntoLatLngAndSetListViewSelection(locationMarker.getPosition(), locationMarker.getListPosition());
        getListView().post(new Runnable() {
            @Override
            public void run() {
                // Bounds are read when the posted runnable runs, after the zoom call, so only
                // markers inside the region shown at that moment are highlighted.
                LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
                for (GoogleMapUtils.LocationMarker locationMarker : locationMarkerList) {
                    if (latLngBounds.contains(locationMarker.getPosition())) {
                        retrieveAndHighlightListItem(locationMarker.getListPosition());
                    }
                }
            }
        });
    }

    public void updateCursor() {
        // Queries a new cursor for this pairing; changeCursor closes the previous one.
        locationListAdapter.changeCursor(dbManager.getTrustedLocationListCursor(pairingId));
    }

    /**
     * Reloads the list and empties both the map and the cached locations, so the next size check
     * compares 0 with the new row count.
     */
    public void updateViewAfterClearingTrustedLocations() {
        updateCursor();
        map.clear();
        automatedLocationList.clear();
    }

    private void updateMapIfNeeded() {
        // Does nothing unless checkIfMapUpdateIsNeeded set the flag. Clearing first keeps markers
        // from an earlier draw from piling up.
        if (isMapUpdateNeeded) {
            map.clear();
            GoogleMapUtils.addClusterMarkersAndMoveMapForTrustedLocationListActivity(this,map, automatedLocationList);
            isMapUpdateNeeded = false;
        }
    }

    private void checkIfMapUpdateIsNeeded() {
        try {
            // Before the adapter exists, the count is taken as 0. Example: 3 cached locations and
            // 4 rows differ, so the list is reloaded and a redraw is queued; equal counts keep the
            // old list even if its entries changed.
            int listViewSize = locationListAdapter == null ? 0 : locationListAdapter.getCount();
            if (automatedLocationList.size() != listViewSize) {
                automatedLocationList = dbManager.findAutomatedLocationsForPairingOrderedByDateLastAccessed(pairingId);
                isMapUpdateNeeded = true;
            }
        } catch (TalvatixSDKException e) {
            // On failure, the previous list and flag are left untouched, so the map keeps its last
            // drawing.
            Logger.error(LOG_TAG, "Failed to retrieve AutomatedLocations for pairing.");
        }
    }

    private void populateTrustedLocationMap() {
        if (map != null) {
            updateMapIfNeeded();
        }
    }

    private void updateLocationListAdapter() {
        CursorAdapter adapter = locationListAdapter;
        // The first call builds and attaches the adapter; later calls only requery when onStop has
        // dropped the cursor.
        if (adapter == null) {
            try {
                locationListAdapter = dbManager.getLocationListAdapter(pairingId);
                getListView().setAdapter(locationListAdapter);
            } catch (TalvatixSDKException e) {
                // The adapter stays null here, so the next onResume tries again and the size check
                // treats the list as empty.
                Logger.errorWithCause(LOG_TAG, "Error filling trusted location list view", e);
            }
        } else if (locationListAdapter.getCursor() == null) {
            updateCursor();
        }
    }

    private TrustedLocationListItem getListItemByPosition(int position) {
        int firstListItemPosition = getListView().getFirstVisiblePosition();
        // Visible rows cover positions first through first + childCount - 1. Example: first
        // visible 10 with 6 children covers 10..15, so position 12 is child 12 - 10 = 2.
        int lastListItemPosition = firstListItemPosition + getListView().getChildCount() - 1;
        if (position < firstListItemPosition || position > lastListItemPosition) {
            // A position outside the visible range has no child view, so the adapter builds a new
            // view that is not attached to the list.
            View view = getListView().getAdapter().getView(position, null, getListView());
            return ((TrustedLocationListItem) view);
        } else {
            return ((TrustedLocationListItem) getListView().getChildAt(position - firstListItemPosition));
        }
    }

    private void zoomIntoLatLngAndSetListViewSelection(LatLng latLng, int position) {
        GoogleMapUtils.zoomToSingleMarkerWithZoomLevel(map, latLng, true);
        getListView().setSelection(position);
    }

    private void retrieveAndHighlightListItem(int position) {
        TrustedLocationListItem listRow = getListItemByPosition(position);
        listRow.highlightListItem();
    }

}
