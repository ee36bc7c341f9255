/*
 * Shows one pairing's detail screen: counts of its stored requests and automated locations, a
 * short list of the newest requests, and a map of its automated locations. onCreate starts a
 * worker thread that runs loadPairing, which fills recentRequests, requestCount,
 * automatedLocationCount and automatedLocations from pairingManager. Only after that does it hand
 * over to initialize2 on the UI thread to build the views. Later refreshes follow the same split:
 * data is reloaded off the UI thread (onResume and the two change callbacks), then labels, list
 * and map are redrawn through runOnUiThread. Markers are drawn by syncWithAccount only once both
 * the map from onMapReady and the location list exist.
 */
package com.talvatix.android.sdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;

import java.util.List;

import app.notifications.AuthenticationRequestAdapter;
import callbacks.DeleteCallback;
import callbacks.TrustedRequestDetailCallback;
import app.authentication.entity.AutomatedLocation2;
import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.Logger;
import app.util.MapUtils;

public class TalvatixAccountDetailActivity extends AbstractPairingActivity implements OnMapReadyCallback,
        AdapterView.OnItemClickListener, DeleteCallback, TrustedRequestDetailCallback {
    private static final String TAG = TalvatixAccountDetailActivity.class.getName();
    /**
     * Cap passed to getRequests for the recent list; the totals in the labels come from the
     * separate count queries instead.
     */
    private static final Integer RECENT_LIMIT = 3;
    /**
     * The map handed over by onMapReady; it stays null until then, and syncWithAccount skips
     * drawing while it is null.
     */
    private GoogleMap accountState;
    private MapFragment mapFragment;
    private TextView recentRequestsButton;
    private TextView trustedRequestsButton;

    private AuthenticationRequestAdapter adapter;
    private ListView listView;

    /**
     * Written by loadRequests on a worker thread and read by updateCountLabels on the UI thread;
     * the total can exceed the number of rows in the recent list.
     */
    long requestCount;
    long automatedLocationCount;

    /**
     * Null until the first load finishes; updateButtonLayout treats null like an empty list, and
     * syncWithAccount waits for it.
     */
    private List<AutomatedLocation2> automatedLocations = null;
    /**
     * Rows for the adapter; updateAdapter does nothing while this is still null.
     */
    private List recentRequests = null;

    /**
     * Set at the end of initialize2. onResume reloads only once this is true, so a resume before
     * the first load has built the views does not start a second load into views that do not exist
     * yet.
     */
    boolean initialized = false;

    private void setUpViews() {
        initialize2();
    }

    /**
     * Runs on the thread started in onCreate. The store reads happen here, and view setup is
     * queued to the UI thread only after they finish, so initialize2 sees the results of this
     * load.
     */
    private void loadInBackground() {
        loadPairing();
        runOnUiThread(this::setUpViews);
    }

    /**
     * UI-thread half of reloadAndRefresh; it redraws labels, list and map from the fields the
     * worker thread just refreshed.
     */
    private void refreshAllOnUi() {
        updateCountLabels();
        updateAdapter();
        refreshPairingStatus();
    }

    private void reloadAndRefresh() {
        reloadAll();
        runOnUiThread(this::refreshAllOnUi);
    }


    /**
     * The pairing id travels as a string; TrustedRequestListActivity parses it back with
     * UUID.fromString.
     */
    private void openTrustedRequestList(View view) {
        final Intent launchAutomatedLocationsIntent =
                new Intent(this, TrustedRequestListActivity.class);
        launchAutomatedLocationsIntent.putExtra("pairing_id", pairingId.toString());
        startActivity(launchAutomatedLocationsIntent);
    }

    private void refreshListAndCounts() {
        updateAdapter();
        updateCountLabels();
    }

    private void refreshPairingStatusOnUi() {
        refreshPairingStatus();
    }

    /**
     * Fills the fields read by updateCountLabels and updateAdapter; getRequests returns the newest
     * RECENT_LIMIT requests, and getRequestCount counts the requests stored for the pairing.
     */
    private void loadRequests() {
        recentRequests = pairingManager.getRequests(pairingId, RECENT_LIMIT);
        requestCount = pairingManager.getRequestCount(pairingId);
        automatedLocationCount = pairingManager.getTrustedCount(pairingId);
    }

    /**
     * Refreshes every field the screen draws from; it runs on a worker thread, called from
     * loadPairing and reloadAndRefresh.
     */
    private void reloadAll() {
        loadRequests();
        automatedLocations = pairingManager.getAutomatedLocations(pairingId);
    }

    /**
     * With at least one automated location, the trusted-requests button is shown and serial_label
     * is anchored to its start so the two do not overlap. Otherwise the button is made INVISIBLE,
     * which keeps its space, and the anchor rule is dropped.
     */
    private void updateButtonLayout() {
        if (automatedLocations != null && automatedLocations.size() > 0) {
            trustedRequestsButton.setVisibility(View.VISIBLE);
            TextView serialLabel = (TextView) findViewById(R.id.serial_label);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) serialLabel.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, trustedRequestsButton.getId());
            serialLabel.setLayoutParams(layoutParams);
        } else {
            trustedRequestsButton.setVisibility(View.INVISIBLE);
            ((RelativeLayout.LayoutParams) findViewById(R.id.serial_label).getLayoutParams()).
                    removeRule(RelativeLayout.START_OF);
        }
    }

    private void resizeListToContent() {
        // A null adapter counts as zero rows, which hides the notifications heading.
        int numItems = adapter == null ? 0 : adapter.getCount();
        if (numItems == 0) {
            findViewById(R.id.notifications_label).setVisibility(View.GONE);
        } else {
            findViewById(R.id.notifications_label).setVisibility(View.VISIBLE);

            // measure every item so the list is tall enough to show all of them
            int totalHeight = 0;
            for (int i = 0; i < numItems; i++) {
                View item = adapter.getView(i, null, listView);
                // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so each row reports its
                // natural height.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows; for example three rows of 100 px with a 2 px divider
            // give 300 + 2 × 2 = 304 px.
            params.height = totalHeight + (listView.getDividerHeight() * (numItems - 1));
            listView.setLayoutParams(params);
            listView.setFocusable(false);
            listView.requestLayout();
        }
    }

    private void bindClickListeners() {
        // open notifications
        recentRequestsButton = (TextView) findViewById(R.id.request_list_button);
        recentRequestsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent launchLoginRequestListIntent =
                                new Intent(TalvatixAccountDetailActivity.this,
                                        AuthenticationRequestListActivity.class);
                        launchLoginRequestListIntent
                                .putExtra("pairing_id", pairingId.toString());
                        startActivity(launchLoginRequestListIntent);
                    }
                });

        // open automated locations
        trustedRequestsButton = (TextView) findViewById(R.id.automated_location_list_button);
        trustedRequestsButton.setOnClickListener((v) -> openTrustedRequestList(v));
    }

    /**
     * Returns early if the activity was destroyed while the worker thread was loading, so no views
     * are built for an activity that is gone.
     */
    private void initialize2() {
        if (isDestroyed()) { return; }
        setContentView(R.layout.activity_pairing_detail);
        FontApplier.applyFontsTo(findViewById(R.id.pairing_detail_root));

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.pairing_detail_map);
        mapFragment.getMapAsync(this);

        initialize();
        updateCountLabels();
        // Must run before refreshPairingStatus, because updateButtonLayout dereferences
        // trustedRequestsButton, which is only assigned here.
        bindClickListeners();
        refreshPairingStatus();
        updateAdapter();
        initialized = true;
    }

    private void updateCountLabels() {
        // pending request count
        ((TextView) findViewById(R.id.pending_request_count))
                .setText(String.valueOf(requestCount));
        // Only a count of exactly 1 takes the singular string; 0 and any larger count take the
        // plural.
        String notificationsLabel = requestCount == 1 ?
                getString(R.string.pending_notification) : getString(R.string.pending_notifications);
        ((TextView) findViewById(R.id.pending_notifications_label))
                .setText(notificationsLabel);
        // Gives the tappable area a spoken label made of the number followed by the chosen word,
        // for example 3 followed by the plural label.
        findViewById(R.id.notifications_button).setContentDescription(
                String.format("%s %s", requestCount, notificationsLabel));

        // trusted request count
        ((TextView) findViewById(R.id.automated_location_count))
                .setText(String.valueOf(automatedLocationCount));
        String locationsLabel = automatedLocationCount == 1 ?
                getString(R.string.automated_location) : getString(R.string.automated_locations);
        ((TextView) findViewById(R.id.automated_locations_label))
                .setText(locationsLabel);
        findViewById(R.id.automated_locations_button).setContentDescription(
                String.format("%s %s", automatedLocationCount, locationsLabel));
    }

    /**
     * clear removes the earlier markers first, so a reload redraws the set instead of stacking
     * duplicates; nothing happens until both the map and the location list exist.
     */
    private void syncWithAccount() {
        if (automatedLocations != null && accountState != null) {
            accountState.clear();
            MapUtils.addMarkers(this, accountState, automatedLocations);
            MapUtils.suppressMarkerClicks(accountState);
            updateButtonLayout();
        }
    }

    /**
     * Builds the adapter on first use and afterwards only swaps its items, so the ListView keeps
     * the same adapter; the list height is recomputed each time because the row count may change.
     */
    private void updateAdapter() {
        if (recentRequests == null) { return; }
        if (adapter == null) {
            setAdapter(new AuthenticationRequestAdapter(this, recentRequests));
            listView.setAdapter(adapter);
        } else {
            adapter.updateItems(recentRequests);
        }
        resizeListToContent();
    }

    /**
     * updateButtonLayout runs even before the map is ready; syncWithAccount repeats it once the
     * markers are drawn.
     */
    private void refreshPairingStatus() {
        updateButtonLayout();
        syncWithAccount();
    }

    public void setAdapter(AuthenticationRequestAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Reloads the request rows and both counts but leaves automatedLocations as they were, then
     * redraws the list and count labels on the UI thread.
     */
    @Override
    public void onAuthenticationRequestsChanged() {
        loadRequests();
        runOnUiThread(this::refreshListAndCounts);
    }

    /**
     * Reloads only the location list; the automated-location count label is not refreshed on this
     * path.
     */
    @Override
    public void onAutomatedLocationsChanged() {
        automatedLocations = pairingManager.getAutomatedLocations(pairingId);
        runOnUiThread(this::refreshPairingStatusOnUi);
    }


    /**
     * getMapAsync is only requested in initialize2, after the first load has set the fields;
     * syncWithAccount still checks both before drawing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.accountState = googleMap;
        this.syncWithAccount();
        MapUtils.disableUiControls(googleMap.getUiSettings());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; it appears only when loadInBackground hands over to
        // initialize2.
        new Thread(this::loadInBackground).start();
    }


    @Override
    public void onItemClick(AdapterView defaultAdapter, View item, int pos, long id) {
        Intent intent = new Intent(this, ActivityDetailActivity.class);
        intent.putExtra("authentication_request_id",
                ((AuthenticationRequestListItem) item).getAuthenticationRequestId());
        try {
            intent.putExtra("origin_activity", TalvatixAccountDetailActivity.class.getSimpleName());
            intent.putExtra("pairing_id",
                    ((AuthenticationRequestListItem) item).getAuthenticationRequestPairingId());
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to add extra items to the intent.");
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load belongs to onCreate's thread, so this reload runs only after initialize2
        // has finished.
        if (initialized) {
            new Thread(this::reloadAndRefresh).start();
        }
    }

    @Override
    protected void refreshSubclassViews() {
        avatarView = (ImageView) findViewById(R.id.pairing_detail_avatar);
        avatarView.setOnClickListener(
                DialogFactory.createAccountOptionsListener(this, pairingId, pairing.getRequesterNameForDisplay())
        );
    }

    @Override
    protected void loadPairing() {
        // Runs on the worker thread from loadInBackground; after the superclass load, reloadAll
        // fills the request and location fields that initialize2 reads.
        super.loadPairing();
        reloadAll();
    }

    @Override
    protected void setEditable(boolean editable) {
        // Relies on both buttons having been assigned by bindClickListeners. A false value
        // disables them and hides them and both tap areas from accessibility services.
        codeView.setEnabled(editable);
        recentRequestsButton.setEnabled(editable);
        trustedRequestsButton.setEnabled(editable);
        int importantForAccessibility = editable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        findViewById(R.id.notifications_button).setImportantForAccessibility(
                importantForAccessibility);
        findViewById(R.id.automated_locations_button).setImportantForAccessibility(
                importantForAccessibility);
        codeView.setImportantForAccessibility(importantForAccessibility);
        recentRequestsButton.setImportantForAccessibility(importantForAccessibility);
        trustedRequestsButton.setImportantForAccessibility(importantForAccessibility);
    }
}
