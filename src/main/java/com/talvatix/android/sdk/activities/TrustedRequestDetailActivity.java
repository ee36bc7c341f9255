/*
 * Shows one automated location in full and lets the user delete it. onCreate starts a thread that
 * reads the location by the UUID in the "automated_location_id" extra, then the pairing it belongs
 * to, and hands over to initViews on the UI thread. The map stays invisible until both the
 * GoogleMap from onMapReady and the location exist; updateMap is called from both paths. A
 * deletion run through DeleteLocationTask broadcasts a change and finishes the activity on
 * success, or falls back to showDeleteDialog on failure, whose confirm button starts another
 * attempt.
 */
package com.talvatix.android.sdk.activities;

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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.talvatix.android.sdk.R;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import app.authentication.entity.AutomatedLocation2;
import android.database.SQLException;

import com.talvatix.android.sdk.dialogs.DeleteConfirmationDialogFragment;
import app.dialogs.MessageDialogBuilder;

import di.ServiceLocator;

import app.util.AutomatedLocationUtils;
import app.util.DateTimeFormatUtils;
import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import app.util.MapUtils;
import app.util.PairingHelper;
import app.util.PairingImages;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class TrustedRequestDetailActivity extends Activity implements OnMapReadyCallback {
    private static final String TAG = TrustedRequestDetailActivity.class.getName();

    private MapFragment mapFragment;
    /**
     * Null until onMapReady; updateMap draws nothing while it is null.
     */
    private GoogleMap pairingState;

    /**
     * Both are written by the loader thread before initViews is queued, and read on the UI thread
     * afterwards.
     */
    private Pairing pairing;
    private AutomatedLocation2 location;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog deleteDialog;

    static String getLogTag() {
        return TAG;
    }

    /**
     * A point counts only when getLocation() is non-null, at least one coordinate is non-zero and
     * getFullAddress() is non-empty. For example latitude 0.0 with longitude 0.0 returns false
     * even when an address is present.
     */
    private boolean hasLocation() {
        return location.getLocation() == null ? false :
                (location.getLocation().getLatitude() != 0.0 || location.getLocation().getLongitude() != 0.0) &&
                        !location.getFullAddress().isEmpty();
    }

    private void bindDeleteButton() {
        findViewById(R.id.del_request).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FragmentManager fm = getFragmentManager();
                        // Any earlier confirmation fragment under the same tag is removed first,
                        // so only one is shown.
                        Fragment previous = fm.findFragmentByTag("delete_confirmation");
                        if (previous != null) {
                            fm.beginTransaction().remove(previous).commit();
                        }
                        Bundle bundle = new Bundle();
                        // Here this is the anonymous OnClickListener, so the stored value is that
                        // listener's class name, not the activity's.
                        bundle.putString("starting_activity", this.getClass().getName());
                        // Both ids come from the loaded location; the button is bound in
                        // initViews, which only runs after loading has set it.
                        bundle.putString("automated_location_id",
                                getLocation(TrustedRequestDetailActivity.this)
                                .getRequestId().toString());
                        bundle.putString("pairing_id", getLocation(TrustedRequestDetailActivity.this)
                                .getPairingId().toString());
                        DeleteConfirmationDialogFragment newFragment = new DeleteConfirmationDialogFragment();
                        newFragment.setArguments(bundle);
                        newFragment.show(fm, "delete_confirmation");
                    }
                }
        );
        AutomatedLocationUtils.attachMaxLinesToggle((TextView) findViewById(R.id.datarequest_name));
    }


    private void initViews() {
        // Runs on the UI thread after loading, so populateDetails can read location and pairing
        // directly.
        setContentView(R.layout.activity_trusted_request_detail);
        FontApplier.applyFontsTo(findViewById(R.id.activity_trusted_request_detail_root));
        AutomatedLocationUtils.attachMaxLinesToggle((TextView) findViewById(R.id.datarequest_name));
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // Kept invisible until updateMap has both the map and the location to centre on.
        mapFragment.getView().setVisibility(View.INVISIBLE);
        mapFragment.getMapAsync(this);
        populateDetails();
        updateMap();
        bindDeleteButton();
    }

    private void loadAutomatedLocation() {
        // The extra must hold a UUID; the result is cast, so any other type throws
        // ClassCastException on the loader thread.
        UUID automatedLocationId =
                (UUID) getIntent().getSerializableExtra("automated_location_id");

        location = ServiceLocator.getPairingStoreProvider().get(this).getAutomatedLocation(automatedLocationId);
        // The pairing is found through the location's own pairing id, not through an intent extra.
        pairing = ServiceLocator.getPairingStoreProvider().get(this).getPairing(location.getPairingId());

        runOnUiThread(this::initViews);
    }

    private void populateDetails() {
        final String matchName = AutomatedLocationUtils
                .formatMatchingLabel(location.getActionName(), pairing.getRequesterNameForDisplay(),
                        getString(R.string.activity), getString(R.string.sign_in));
        ((TextView) findViewById(R.id.activity_name)).setText(matchName);
        ((TextView) findViewById(R.id.pairing_detail_pairing_name_view)).setText(pairing.getUserNameForDisplay());
        ((TextView) findViewById(R.id.pairing_detail_pairing_source_view)).setText(pairing.getRequesterNameForDisplay());
        final String deviceName = AutomatedLocationUtils
                .formatNameWithId(matchName, location.getActionId());
        TextView datarequestName =
                ((TextView) findViewById(R.id.datarequest_name));
        datarequestName.setText(deviceName);

        // user image
        Bitmap userImage = PairingImages.loadUserImage(this, location.getPairingId());
        ((ImageView) findViewById(R.id.pairing_image)).setImageBitmap(userImage);

        // last accessed date
        ((TextView) findViewById(R.id.datarequest_created))
                .setText(DateTimeFormatUtils.formatRelativeDateTime(this, location.getDateLastAccessed()));

        // action
        String action = location.isResponse() ? getString(R.string.allowed) : getString(R.string.denied);
        ((TextView) findViewById(R.id.datarequest_action)).setText(action);

        ((TextView) findViewById(R.id.datarequest_name)).setText(deviceName);

        final String mobileUserName =
                AutomatedLocationUtils.formatNameWithId(location.getTerminalName(), location.getTerminalId());
        TextView phoneNameView = (TextView) findViewById(R.id.datarequest_phonename);
        phoneNameView.setText(mobileUserName);

        TextView locNameView = ((TextView) findViewById(R.id.datarequest_location));
        // Without a usable point as hasLocation defines it, the address line shows the
        // location_permission_denied text instead.
        if (hasLocation() && !location.getFullAddress().isEmpty()) {
            locNameView.setText(location.getFullAddress());
        } else { locNameView.setText(R.string.location_permission_denied); }
    }

    /**
     * Used after a failed delete: confirm dismisses the dialog and starts a new
     * DeleteLocationTask, while cancel only dismisses it and leaves the activity open.
     */
    private void showDeleteDialog() {
        deleteDialog = (new MessageDialogBuilder(this))
                .setTitle(getString(R.string.delete_dialog_title))
                .setPrimaryButtonText(getString(R.string.delete_confirm))
                .setPrimaryClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                deleteLocation();
                            }
                        }
                )
                .setExtraButtonText(getString(R.string.cancel_button))
                .setExtraClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        }
                )
                .create();
        deleteDialog.show();
    }

    /**
     * Centres on getLatitude and getLongitude rather than the getLocation() value that hasLocation
     * checks, so the map can show even when the address line shows the denied text.
     */
    private void updateMap() {
        if (pairingState != null && location != null) {
            mapFragment.getView().setVisibility(View.VISIBLE);
            final LatLng startUpLatLng =
                    new LatLng(location.getLatitude(),
                            location.getLongitude());
            MapUtils.showLocationWithCircle(this, pairingState, startUpLatLng);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.pairingState = googleMap;
        // setMyLocationEnabled throws SecurityException without location permission, so the
        // my-location layer is turned on only when fine location is granted.
        if (LocationPermissions.hasFineLocationPermission(this)) {
            this.pairingState.setMyLocationEnabled(true);
        }
        updateMap();
    }


    /**
     * Each call starts a new task, which holds the activity only through a weak reference.
     */
    public void deleteLocation() {
        (new DeleteLocationTask(this)).execute(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        // The store reads run on this thread; content is set later when initViews is queued.
        new Thread(this::loadAutomatedLocation).start();
    }

    private static class DeleteLocationTask extends AsyncTask<AutomatedLocation2, Void, Boolean> {
        /**
         * Lets the activity be collected if it is destroyed while the delete runs; each step
         * re-reads it and stops if it is gone.
         */
        private WeakReference<TrustedRequestDetailActivity> activityRef;
        /**
         * Stays null if the activity was already gone in onPreExecute; onPostExecute checks for
         * that.
         */
        private ProgressDialog progressDialog;

        private DeleteLocationTask(TrustedRequestDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        private TrustedRequestDetailActivity getActivity() {
            return activityRef.get();
        }

        @Override
        protected Boolean doInBackground(AutomatedLocation2... params) {
            // Only the first argument is used; deleteLocation passes exactly one location.
            AutomatedLocation2 automatedLocation = params[0];

            TrustedRequestDetailActivity activity = getActivity();

            if (activity == null) {
                return false;
            }

            try {
                // A SQLException from the removal is logged and reported as false; other
                // exceptions are not caught here.
                PairingHelper.removeTrustedRequest(activity, automatedLocation);
                return true;
            } catch (SQLException e) {
                Logger.error(getLogTag(), "Failed to delete AutomatedLocation2;");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dismiss is guarded because the dialog's window may have gone with the activity,
            // which makes dismiss throw IllegalArgumentException.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Logger.error(getLogTag(), "Progress dialog window no longer attached;");
                }
            }
            TrustedRequestDetailActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // On success the AUTOMATED_LOCATION_DELETED broadcast announces the deletion and the
            // screen closes; on failure the confirm dialog is offered for a retry.
            if (success) {
                activity.sendBroadcast(
                        new Intent("com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED"));
                activity.finish();
            } else {
                showDeleteDialogFor2(activity);
            }
        }

        @Override
        protected void onPreExecute() {
            TrustedRequestDetailActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            progressDialog =
                    DialogFactory
                            .createProgressDialog(activity, R.string.message_progress_delete_request);
            progressDialog.show();
        }
    }

    /**
     * Package-level accessors that read or act on private state of a given activity; the delete
     * listener and DeleteLocationTask go through them.
     */
    static AutomatedLocation2 getLocation(TrustedRequestDetailActivity activity) {
        return activity.location;
    }

    static AlertDialog getDeleteDialog(TrustedRequestDetailActivity activity) {
        return activity.deleteDialog;
    }

    static void showDeleteDialogFor2(TrustedRequestDetailActivity activity) {
        activity.showDeleteDialog();
    }
}
