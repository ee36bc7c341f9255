/*
 * Lists the automated locations of one pairing beside a map of their markers. onCreate reads the
 * pairing id from the "pairing_id" string extra and requests the map. Every onResume reloads the
 * locations on a worker thread and hands them to updateAdapter on the UI thread. The map stays
 * hidden until both the GoogleMap and the location list exist, then updateMap draws them. focusAt
 * and focusItems move the camera and list to a location, then highlight the matching rows through
 * getItemView once the list has handled the move.
 */
package com.talvatix.android.sdk.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.widgets.TrustedLocationListItem;

import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import app.notifications.BaseListAdapter;
import app.notifications.TrustedRequestAdapter;

import di.ServiceLocator;

import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.MapUtils;

import callbacks.TrustedRequestDetailCallback;

public class TrustedRequestListActivity extends ListActivity implements OnMapReadyCallback,
        TrustedRequestDetailCallback, AdapterView.OnItemClickListener {
    private GoogleMap accountState;

    /**
     * Created on the first load and reused afterwards; onStop empties it, and the next onResume
     * refills it.
     */
    private BaseListAdapter adapter;
    private List<AutomatedLocation2> locations;

    private UUID pairingId;
    private PairingStore pairingManager;

    private boolean active = true;

    static GoogleMap getAccountState(TrustedRequestListActivity activity) {
        return activity.accountState;
    }

    static void selectItemAt(TrustedRequestListActivity activity, int position) {
        activity.selectItem(position);
    }

    /**
     * Positions on screen return the live child view; any other position gets a freshly built view
     * from the adapter that is not attached to the list. For example, with first visible position
     * 5 and 4 children, positions 5 to 8 map to children 0 to 3, so position 7 is child 2 and
     * position 10 is built anew.
     */
    private TrustedLocationListItem getItemView(int position) {
        final int firstListItemPosition = getListView().getFirstVisiblePosition();
        final int lastListItemPosition =
                firstListItemPosition + getListView().getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return (TrustedLocationListItem)
                    getListView().getAdapter().getView(position, null, getListView());
        } else {
            final int childIndex = position - firstListItemPosition;
            return (TrustedLocationListItem) getListView().getChildAt(childIndex);
        }
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new TrustedRequestAdapter(this, locations);
            getListView().setAdapter(adapter);
        } else {
            adapter.updateItems(locations);
        }
        updateMap();
    }

    private void loadLocations() {
        // Runs on the thread from startLoading, so the store read stays off the UI thread.
        locations = pairingManager.getAutomatedLocations(pairingId);
        runOnUiThread(this::updateAdapter);
    }

    private void goBack() {
        onBackPressed();
    }

    /**
     * clear removes earlier markers, so each reload redraws the set instead of adding duplicates;
     * the map is made visible only here.
     */
    private void updateMap() {
        if (accountState != null && locations != null) {
            accountState.clear();
            findViewById(R.id.map).setVisibility(View.VISIBLE);
            MapUtils.addMarkersWithClicks(this, accountState, locations);
        }
    }

    private void selectItem(int position) {
        getItemView(position).highlightListItem();
    }

    private void moveCameraTo(LatLng latLng, int position) {
        MapUtils.zoomNear(accountState, latLng, true);
        getListView().setSelection(position);
    }

    /**
     * A change does not reload the list; the activity leaves through onBackPressed instead.
     */
    @Override
    public void onAutomatedLocationsChanged() {
        runOnUiThread(this::goBack);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.accountState = googleMap;
        if (googleMap.getUiSettings() != null) {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
        }
        updateMap();
    }

    public void startLoading() { new Thread(this::loadLocations).start(); }

    public void focusAt(final LatLng position, final int index) {
        moveCameraTo(position, index);
        // The highlight is posted so getItemView looks for the row after the list has handled the
        // new selection from moveCameraTo.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                selectItemAt(TrustedRequestListActivity.this, index);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.activity_trusted_requestlist);
        FontApplier.applyFontsTo(findViewById(R.id.activity_trusted_requestlist_root));
        pairingManager = ServiceLocator.getPairingStoreProvider().get(this);
        // UUID.fromString throws if the extra is missing or not a UUID string;
        // TalvatixAccountDetailActivity passes pairingId.toString().
        pairingId = UUID.fromString(getIntent().getStringExtra("pairing_id"));
        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
        findViewById(R.id.help).setOnClickListener(
                DialogFactory.createAccountOptionsListener(this, pairingId)
        );
        // Hidden and kept from accessibility services until updateMap has markers to show.
        findViewById(R.id.map).setVisibility(View.INVISIBLE);
        findViewById(R.id.map).setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onItemClick(AdapterView defaultAdapter,
                            View item,
                            int pos,
                            long id) {
        Intent intent = new Intent(this, TrustedRequestDetailActivity.class);
        // TrustedRequestDetailActivity reads this extra with getSerializableExtra and casts it to
        // UUID.
        intent.putExtra("automated_location_id",
                ((TrustedLocationListItem) item).getRequestId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getAnalytics().trackScreen(getLocalClassName());
        startLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.updateItems(new LinkedList<AutomatedLocation2>());
        }
    }

    public void focusItems(final List<MapUtils.MapMarkerItem> items) {
        // Needs a non-empty list, since get(0) throws IndexOutOfBoundsException otherwise. The
        // camera follows the first item, and after the move every item inside the visible bounds
        // is highlighted, not only the first.
        MapUtils.MapMarkerItem bestItem = items.get(0);
        moveCameraTo(bestItem.getPosition(), bestItem.getIndex());
        getListView().post(new Runnable() {
            @Override
            public void run() {
                LatLngBounds bounds = getAccountState(TrustedRequestListActivity.this)
                        .getProjection().getVisibleRegion().latLngBounds;
                for (MapUtils.MapMarkerItem item : items) {
                    if (bounds.contains(item.getPosition())) {
                        selectItemAt(TrustedRequestListActivity.this, item.getIndex());
                    }
                }
            }
        });
    }
}
