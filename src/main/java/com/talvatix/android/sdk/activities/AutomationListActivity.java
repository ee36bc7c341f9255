/*
 * Lists the automated locations of one pairing, chosen by the pairing_id extra, beside a map of
 * their positions. Each onResume reloads the items from the pairing store on a worker thread, then
 * switches to the UI thread to fill the adapter and redraw the map. onStop empties the adapter.
 * The map starts hidden and is drawn only once both the map and the items exist, so updateMap runs
 * from both the load path and onMapReady. Marker and cluster selections move the camera, scroll
 * the list and highlight matching rows, and tapping a row opens the detail screen.
 */
package com.talvatix.android.sdk.activities;

import K6.DialogHelper;
import K6.MapHelper;
import K6.ThemeHelper;
import K6.ViewHelper;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.widgets.AutomationListItem;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import M6.AutomationListAdapter;
import M6.ItemAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import x6.NavigationListener;

import storage.PairingStore;

import b6.Services;

public class AutomationListActivity extends ListActivity implements OnMapReadyCallback,
        AdapterView.OnItemClickListener, NavigationListener {
    private GoogleMap googleMap;

    // AutomatedLocation state
    private ItemAdapter adapter;
    private List items;
    private PairingStore pairingManager;
    private UUID pairingId;
    private boolean shouldRefresh = true;

    /**
     * Returns the on-screen row when the position is visible, and otherwise a fresh view built by
     * the adapter that is not attached to the list. Example: first visible position 5 with 4
     * children gives last 8, so index 7 maps to child 2, while index 10 gets a new view.
     */
    private AutomationListItem getListItem(int index) {
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        int lastVisiblePosition = firstVisiblePosition + getListView().getChildCount() - 1;
        if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
            return (AutomationListItem) getListView().getChildAt(index - firstVisiblePosition);
        } else {
            return (AutomationListItem) getListView().getAdapter().getView(index, null,
                    getListView());
        }
    }

    /**
     * The adapter is created lazily on the first load and afterwards only receives new items, so
     * the list keeps the same adapter across reloads.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new AutomationListAdapter(this, items);
            getListView().setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }

        updateMap();
    }

    /**
     * Runs on the worker thread started by reloadItems. The adapter and map are touched only after
     * switching to the UI thread.
     */
    private void loadItems() {
        items = pairingManager.getAutomatedLocations(pairingId);

        runOnUiThread(this::updateAdapter);
    }

    private void goBack() {
        onBackPressed();
    }

    private void updateMap() {
        // Old markers are cleared before drawing, so repeated reloads do not duplicate them.
        if (googleMap != null && items != null) {
            googleMap.clear();
            findViewById(R.id.google_map).setVisibility(View.VISIBLE);
            MapHelper.showLocations(this, googleMap, items);
        }
    }

    private void highlightItem(int itemId) {
        AutomationListItem item = getListItem(itemId);
        item.highlight();
    }

    private void moveMapTo(LatLng coordinate, int itemId) {
        MapHelper.moveCamera(googleMap, coordinate, true);
        getListView().setSelection(itemId);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The settings object is null-checked before setEnabled(false) is called on it. The map is
        // then redrawn in case the items loaded first.
        if (this.googleMap.getSettings() != null) {
            this.googleMap.getSettings().setEnabled(false);
        }
        updateMap();
    }

    @Override
    public void onNavigateBack() {
        // Back navigation is posted to the UI thread, so this callback works even when invoked
        // from another thread.
        runOnUiThread(this::goBack);
    }

    public void reloadItems() {
        new Thread(this::loadItems).start();
    }

    /**
     * The highlight is posted to the list so it runs after setSelection has taken effect and the
     * row is laid out.
     */
    public void selectMarker(LatLng coordinates, final int itemId) {
        moveMapTo(coordinates, itemId);
        getListView().post(new Runnable() {
            @Override
            public void run() {
                highlightItem(itemId);
            }
        });
    }

    /**
     * The camera moves to the first item of the cluster, so an empty list would throw on get(0).
     * After that, the posted step highlights every cluster member whose position lies inside the
     * now-visible map region.
     */
    public void onClusterClick(List clusterItems) {
        MapHelper.MapMarker marker = (MapHelper.MapMarker) clusterItems.get(0);
        moveMapTo(marker.getPosition(), marker.getIndex());

        getListView().post(new Runnable() {
            @Override
            public void run() {
                LatLngBounds mapBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                for (Object markerObject : clusterItems) {
                    MapHelper.MapMarker nextMarker = (MapHelper.MapMarker) markerObject;
                    if (mapBounds.contains(nextMarker.getPosition())) {
                        highlightItem(nextMarker.getIndex());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);

        setContentView(R.layout.activity_automation_list);
        ViewHelper.applyStyle(findViewById(R.id.pairings_empty_view));

        pairingManager = di.ServiceLocator.getPairingStoreProvider().get(this);
        // The pairing_id extra must be a UUID string, because UUID.fromString throws on a
        // malformed value.
        pairingId = UUID.fromString(getIntent().getStringExtra("pairing_id"));

        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
        findViewById(R.id.add_pairing_button).setOnClickListener(DialogHelper.createAddAutomationClickListener(this,
                pairingId));

        // Hidden until updateMap has both the map and the items, and excluded from accessibility.
        findViewById(R.id.google_map).setVisibility(View.INVISIBLE);
        findViewById(R.id.google_map).setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        ((MapFragment) getFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
    }

    /**
     * The clicked view is cast to AutomationListItem, and its request id becomes the
     * automated_location_id extra that the detail screen reads.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, AutomationDetailActivity.class);
        AutomationListItem item = (AutomationListItem) view;
        intent.putExtra("automated_location_id", item.getRequestId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Services.getInstance().logScreen(this.getLocalClassName());
        // Reloading on every resume refreshes the list after returning from the detail screen, for
        // example after a delete.
        reloadItems();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is created asynchronously and may not exist yet
        if (adapter != null) {
            // The list stays empty while stopped, and the next onResume fills it again.
            adapter.setItems(new LinkedList());
        }
    }
}
