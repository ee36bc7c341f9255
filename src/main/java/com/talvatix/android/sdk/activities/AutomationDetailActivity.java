/*
 * Shows one automated location of a pairing on a detail screen with a map, and lets the user
 * delete it. onCreate applies the theme and starts a worker thread. That thread reads the location
 * id from the intent, fetches the location and then its pairing from the registry, and switches to
 * the UI thread to build the views. The map fragment stays invisible until both the map (via
 * onMapReady) and the location are available, so updateMap is called from both paths. Deletion
 * runs in a static AsyncTask that holds the activity weakly; on success it broadcasts and finishes
 * the activity, and on failure it shows the confirmation dialog again.
 */
package com.talvatix.android.sdk.activities;

import K6.AutomatedLocationManager;
import K6.BitmapLoader;
import K6.DateFormatter;
import K6.DialogHelper;
import K6.LocationFormatter;
import K6.Logger;
import K6.MapHelper;
import K6.ThemeHelper;
import K6.ViewHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.talvatix.android.sdk.R;

import java.lang.ref.WeakReference;
import java.util.UUID;

import u6.DeleteConfirmationDialog;
import u6.DialogBuilder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import y6.AutomatedLocation;
import y6.AutomatedLocationException;
import y6.Pairing;

import b6.Services;

public class AutomationDetailActivity extends Activity implements OnMapReadyCallback {
    private static final String TAG = AutomationDetailActivity.class.getName();
    private AutomatedLocation automatedLocation;
    private Pairing pairing;

    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private AlertDialog deleteDialog;

    /**
     * True only when a location exists, its coordinates are not both exactly zero, and the address
     * is non-empty. For example, lat 0, lng 12.5 with a non-empty address passes, while 0/0 fails
     * even with an address.
     */
    private boolean hasValidLocation() {
        if (automatedLocation.getLocation() == null) return false;
        return (automatedLocation.getLocation().getLatitude() != 0 || automatedLocation.getLocation().getLongitude() != 0)
                && !automatedLocation.getAddress().isEmpty();
    }

    /**
     * Must run on the UI thread after loadAutomation has set both fields, because populateViews
     * dereferences them. The map view is hidden before getMapAsync so an unpositioned map is never
     * shown. The updateMap call here only has an effect if googleMap is already set.
     */
    private void initViews() {
        setContentView(R.layout.activity_automation_detail);
        ViewHelper.applyStyle(findViewById(R.id.requests_empty_detail_view));
        LocationFormatter.configureLabel((TextView) findViewById(R.id.pairing_location_name));

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.INVISIBLE);
        mapFragment.getMapAsync(this);

        populateViews();

        updateMap();
        setupDeleteListener();
    }

    /**
     * Runs off the main thread, started from onCreate. The id extra must be a serialized UUID. The
     * pairing lookup needs the location found first, so the two registry calls cannot be swapped.
     * Views are touched only after switching back with runOnUiThread.
     */
    private void loadAutomation() {
        UUID automatedLocationId = (UUID) getIntent().getSerializableExtra(
                "automated_location_id");
        automatedLocation = Services.getRegistry().get(this).getAutomatedLocation(automatedLocationId);

        pairing = Services.getRegistry().get(this).getPairing(automatedLocation.getPairingId());

        runOnUiThread(this::initViews);
    }

    private void populateViews() {
        // Passes the location's name and the pairing's name, together with two no-location
        // fallback strings. The result is reused below to build the displayed address.
        String pairingLocationName = LocationFormatter.formatLocationName(automatedLocation.getLocationName(),
                pairing.getLocationName(), getString(R.string.location_names_no_location_current),
                getString(R.string.location_names_no_location_recent));

        ((TextView) findViewById(R.id.detail_location_name)).setText(pairingLocationName);
        ((TextView) findViewById(R.id.pairing_username)).setText(pairing.getUserName());
        ((TextView) findViewById(R.id.detail_pairing_name)).setText(pairing.getName());

        final String displayAddress = LocationFormatter.formatDetail(pairingLocationName, automatedLocation.getLocationDetail());
        ((TextView) findViewById(R.id.pairing_location_name)).setText(displayAddress);

        Bitmap pairingImage = BitmapLoader.loadPairingImage(this, automatedLocation.getPairingId());
        ((ImageView) findViewById(R.id.pairing_image_64x64)).setImageBitmap(pairingImage);

        ((TextView) findViewById(R.id.automation_start)).setText(DateFormatter.formatDate(this,
                automatedLocation.getStartTime()));

        // isArmed picks the label: true shows pairing_list_armed and false shows
        // pairing_list_disarmed.
        String armedStatus = getString(automatedLocation.isArmed() ? R.string.pairing_list_armed
                : R.string.pairing_list_disarmed);
        ((TextView) findViewById(R.id.detail_pairing_status)).setText(armedStatus);

        ((TextView) findViewById(R.id.pairing_location_name)).setText(displayAddress);

        String detailHeaderText = LocationFormatter.formatDetail(automatedLocation.getTitle(),
                automatedLocation.getTitleDetail());
        ((TextView) findViewById(R.id.pairing_list_item_detail)).setText(detailHeaderText);

        // The formatted address is shown only when hasValidLocation holds and the address is
        // non-empty. Otherwise, for example with coordinates 0/0, the reset_location string is
        // shown.
        TextView addressSubheader = (TextView) findViewById(R.id.pairing_list_item_subdetail);
        if (hasValidLocation() && !automatedLocation.getFormattedAddress().isEmpty())
            addressSubheader.setText(automatedLocation.getFormattedAddress());
        else
            addressSubheader.setText(R.string.reset_location);
    }

    /**
     * The revoke button does not delete directly. It opens a DeleteConfirmationDialog fragment
     * whose arguments carry the location id and pairing id as strings.
     */
    private void setupDeleteListener() {
        findViewById(R.id.revoke_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getFragmentManager();
                // Any earlier fragment with the same tag is removed first, so repeated taps do not
                // stack two confirmation dialogs.
                Fragment prev = manager.findFragmentByTag("delete_confirmation");
                if (prev != null) {
                    manager.beginTransaction().remove(prev).commit();
                }

                Bundle extras = new Bundle();
                extras.putString("starting_activity", this.getClass().getName());
                extras.putString("automated_location_id", automatedLocation.getId().toString());
                extras.putString("pairing_id", automatedLocation.getPairingId().toString());

                DeleteConfirmationDialog newFragment = new DeleteConfirmationDialog();
                newFragment.setArguments(extras);
                newFragment.show(manager, "delete_confirmation");
            }
        });
        LocationFormatter.configureLabel((TextView) findViewById(R.id.pairing_location_name));
    }

    /**
     * The positive button dismisses the dialog and starts the deletion task; the negative button
     * only dismisses it. The delete task also calls this after a failed delete, which offers the
     * user a retry. deleteDialog is assigned before show, so the listeners can reach it.
     */
    private void showDeleteDialog() {
        deleteDialog = new DialogBuilder(this)
                .setTitle(getString(R.string.label_delete_pairing))
                .setPositiveButtonText(getString(R.string.delete_pairing_confirm))
                .setPositiveButton(new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deleteAutomatedLocation();
                    }
                })
                .setNegativeButtonText(getString(R.string.dialog_cancel))
                .setNegativeButton(new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                }).create();
        deleteDialog.show();
    }

    /**
     * Called from both initViews and onMapReady. Whichever call comes second finds googleMap and
     * automatedLocation both set, reveals the fragment and centres it on the location's
     * coordinates.
     */
    private void updateMap() {
        if (googleMap != null && automatedLocation != null) {
            mapFragment.getView().setVisibility(View.VISIBLE);
            LatLng pairingLatLng = new LatLng(automatedLocation.getLatitude(), automatedLocation.getLongitude());
            MapHelper.showLocation(this, googleMap, pairingLatLng);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The my-location layer is enabled only when ThemeHelper.canShowMyLocation approves it for
        // this activity.
        if (ThemeHelper.canShowMyLocation(this)) {
            this.googleMap.setMyLocationEnabled(true);
        }
        updateMap();
    }

    public void deleteAutomatedLocation() {
        new DeleteAutomatedLocationTask(this).execute(automatedLocation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);

        // Loading runs off the main thread. No content view is set until loadAutomation finishes,
        // so the screen stays blank until then.
        new Thread(this::loadAutomation).start();
    }

    /**
     * Static nested class that holds the activity only through a WeakReference, so a running
     * delete does not keep a destroyed activity alive. Each step returns early once the activity
     * has been collected.
     */
    private static class DeleteAutomatedLocationTask extends
            AsyncTask<AutomatedLocation, Void, Boolean> {
        private WeakReference<AutomationDetailActivity> activityRef;
        private ProgressDialog progressDialog;

        private DeleteAutomatedLocationTask(AutomationDetailActivity activity) {
            activityRef = new WeakReference<AutomationDetailActivity>(activity);
        }

        private AutomationDetailActivity getActivity() {
            return activityRef.get();
        }

        @Override
        protected void onPreExecute() {
            AutomationDetailActivity activity = getActivity();
            if (activity == null) return;

            progressDialog = DialogHelper.createProgressDialog(activity, R.string.progress_deleting_pairing);
            progressDialog.show();
        }

        /**
         * Only the first argument is used. Returns false when the activity is gone or the manager
         * throws AutomatedLocationException, and true only after a delete that did not throw.
         */
        protected Boolean doDelete(AutomatedLocation... as) {
            AutomatedLocation automatedLocation = as[0];

            AutomationDetailActivity activity = getActivity();
            if (activity == null)
                return false;

            try {
                AutomatedLocationManager.delete(activity, automatedLocation);
                return true;
            } catch (AutomatedLocationException e) {
                Logger.error(TAG, "Failed to delete AutomatedLocation;");
                return false;
            }
        }

        @Override
        protected Boolean doInBackground(AutomatedLocation... as) {
            return doDelete(as);
        }

        /**
         * Runs on the UI thread via onPostExecute. On success an AUTOMATED_LOCATION_DELETED
         * broadcast is sent before the activity finishes; on failure the confirmation dialog is
         * shown again.
         */
        protected void onDeleteResult(Boolean result) {
            progressDialog.dismiss();

            AutomationDetailActivity activity = getActivity();
            if (activity == null) return;

            if (result) {
                activity.sendBroadcast(new Intent("com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED"));
                activity.finish();
            } else {
                activity.showDeleteDialog();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDeleteResult(result);
        }
    }
}
