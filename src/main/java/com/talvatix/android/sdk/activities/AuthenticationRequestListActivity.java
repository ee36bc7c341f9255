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
import com.talvatix.android.R;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;

import callbacks.DeleteCallback;
import di.ServiceLocator;
import app.notifications.AuthenticationRequestAdapter;
import storage.PairingStore;
import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import app.util.MapUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Activity which displays a list of authentication request,
 * allowing the user to tap on each event to examine details about
 * the event.
 */
public class AuthenticationRequestListActivity extends ListActivity
        implements OnMapReadyCallback, AdapterView.OnItemClickListener, DeleteCallback {

    private static final String TAG = AuthenticationRequestListActivity.class.getName();

    private PairingStore requestDao;

    /**
     * Particular Pairing whose events are being displayed
     */
    private UUID pairingId;

    private List requests;

    private GoogleMap pairing;

    /**
     * Specialized list-item adapter class for rendering authentication requests
     */
    public AuthenticationRequestAdapter adapter;

    private void updateAdapter() {
        setupAdapter();
    }

    private void fetchRequests() {
        requests = this.requestDao.findAuthenticationRequests(this.pairingId);

        // The store is read on a worker thread; the adapter must be built on the UI thread.
        runOnUiThread(this::updateAdapter);
    }

    private void showRequests() {
        adapter.updateItems(this.requests);
        refreshMap();
    }

    private void fetchAndShowRequests() {
        // set 'requests' to from DAO
        requests = this.requestDao.findAuthenticationRequests(this.pairingId);
        // now update the UI on the necessary events
        runOnUiThread(this::showRequests);
    }

    private void goBack() {
        this.onBackPressed();
    }

    /**
     * Reload the list of authentication requests in the background and show it once loaded.
     */
    private void refreshInBackground() {
        // The store query stays off the UI thread; showRequests is posted back to it.
        new Thread(this::fetchAndShowRequests).start();
    }

    private void refreshMap() {
        // The map and the request list load independently; whichever arrives second draws the
        // markers.
        if (pairing == null || requests == null) {
            return;
        }

        // Old markers are cleared first so a refresh does not stack duplicates.
        pairing.clear();
        MapUtils.addLocationMarkers(this, pairing, requests);
        MapUtils.suppressMarkerClicks(pairing);
    }

    private void setupAdapter() {
        if (this.requests != null) {
            if (adapter == null) {
                // instantiate the adapter and set the list adapter
                adapter = new AuthenticationRequestAdapter(this, this.requests);
                getListView().setAdapter(adapter);
                refreshMap();
            } else {
                // An empty adapter means onStop cleared it, so coming back reloads from the store.
                if (adapter.getData().isEmpty()) {
                    refreshInBackground();
                }
            }
        }
    }

    @Override
    public void onAuthenticationRequestsChanged() {
        // Request history has been deleted
        runOnUiThread(this::goBack);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        pairing = googleMap;
        refreshMap();

        // Map controls are turned off because the map only shows request locations.
        MapUtils.disableUiControls(pairing.getUiSettings());
    }

    /**
     * Initialize an instance of this activity, fetching relevant views
     * from the layout inflater
     *
     * @param savedInstanceState Bundle containing data from most recent instance
     *                           of this activity (may be <code>null</code>)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);

        setContentView(R.layout.authentication_request_list);

        FontApplier.applyFontsTo(findViewById(R.id.authentication_request_root_view));

        // get the pairing id from the intent
        String pairingIdExtra = getIntent().getStringExtra("pairing_id");
        // A missing or malformed "pairing_id" extra throws here and the activity fails to start.
        this.pairingId = UUID.fromString(pairingIdExtra);

        // get an instance of the authentication request DAO
        this.requestDao = ServiceLocator.getPairingStoreProvider().get(this);

        ListView listView = findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        findViewById(R.id.show_account_options_button)
                .setOnClickListener(DialogFactory.createAccountOptionsListener(this, pairingId));

        findViewById(R.id.map).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        // The fetch runs in the background and ends by posting updateAdapter to the UI thread.
        new Thread(this::fetchRequests).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityDetailActivity.class);

        intent.putExtra(
                "authentication_request_id",
                ((AuthenticationRequestListItem) view).getAuthenticationRequestId()
        );
        try {
            intent.putExtra("origin_activity", AuthenticationRequestListActivity.class.getSimpleName());
            intent.putExtra("pairing_id", ((AuthenticationRequestListItem) view).getAuthenticationRequestPairingId());
        } catch (Exception e) {
            Logger.error(TAG, "Failed to add extra items to the intent.");
        }

        startActivity(intent);
    }

    /**
     * Handler for onResume() callback
     */
    @Override
    protected void onResume() {
        super.onResume();

        setupAdapter();
    }

    /**
     * Handler for onStop() callback
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // Clearing the rows on stop makes setupAdapter reload them when the screen comes back.
            adapter.updateItems(new LinkedList());
        }
    }
}
