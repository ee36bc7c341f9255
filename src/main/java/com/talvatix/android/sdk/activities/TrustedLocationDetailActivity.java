/*
 * Shows one automated (trusted) location loaded by the UUID in the launching intent: its user
 * image, action and service names, terminal, address, status and a map marker. A polling
 * coordinator is set to a five-second period and is asked to poll between onResume and onPause.
 * The remove button opens a delete confirmation dialog fragment.
 * startAsyncTaskToDeleteTrustedLocation runs DeleteTrustedLocationTask off the main thread; on
 * success the task broadcasts an action and closes the screen, and on failure it shows a retry
 * dialog that can start the task again.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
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
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.dialogs.AlertModalBuilder;
import com.talvatix.android.sdk.dialogs.DeleteConfirmationDialogFragment;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.DialogUtils;
import com.talvatix.android.sdk.util.GoogleMapUtils;
import com.talvatix.android.sdk.util.ImageUtils;
import com.talvatix.android.sdk.util.PairingUtils;
import com.talvatix.android.sdk.util.UIDateUtils;
import app.util.FontApplier;
import app.util.Logger;
import app.util.LocationPermissions;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class TrustedLocationDetailActivity extends Activity implements OnMapReadyCallback {

    private static final String LOG_TAG = TrustedLocationDetailActivity.class.getName();
    /**
     * Polling period handed to the coordinator, in milliseconds (5000 ms = 5 s).
     */
    private static final long DESIRED_POLLING_PERIOD_MS = 5000;

    /**
     * Loaded once in onCreate and read by the view setup, the map callback and the delete task;
     * each later step assumes the load succeeded.
     */
    private AutomatedLocation automatedLocation;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog errorDialog;
    /**
     * Created in onCreate and switched on and off by onResume and onPause.
     */
    private TalvatixServicesClassProvider.TalvatixPollingCoordinator pollingCoordinator;

    /**
     * Loads the location first, because every later step reads it; if the database lookup throws,
     * the screen finishes before any view or polling setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.trusted_location_details);
        FontApplier.applyFontsTo(findViewById(R.id.trusted_location_details));

        try {
            // Retrieve AutomatedLocation from the database by the UUID
            UUID automatedLocationId = (UUID) getIntent().getSerializableExtra("automated_location_id");
            automatedLocation = TalvatixSDK.getDbManagerFactory().get(this).getAutomatedLocationByRequestId(automatedLocationId);
        } catch (TalvatixSDKException e) {
            // Log the failure and close the screen.
            Logger.error(LOG_TAG, "Failed to retrieve automated location by ID.");
            finish();
            return;
        }
        // Arrange for a polling coordinator to poll while this screen is visible
        pollingCoordinator = TalvatixSDK.getServicesProvider().getPollingCoordinator(this);
        // The period is set here, and polling itself starts only when onResume calls
        // pollingDesired.
        pollingCoordinator.setPollingPeriod(DESIRED_POLLING_PERIOD_MS);

        // Get the GoogleMap asynchronously; onMapReady is called once it has loaded
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.trusted_location_map);
        // The map loads asynchronously, so the marker is drawn later in onMapReady and not here.
        mapFragment.getMapAsync(this);

        setupTrustedLocationDetails();

        // Create DeleteConfirmationDialogFragment to present onto user when Delete button is pressed
        View removeTrustedLocationButton = findViewById(R.id.remove_trusted_location_button);
        removeTrustedLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ever show one delete confirmation dialog
                final FragmentManager fragmentManager = getFragmentManager();
                // Removes any fragment still registered under the same tag before showing a new
                // one, so repeated taps do not stack dialogs.
                final Fragment oldInstance = fragmentManager.findFragmentByTag("delete_confirmation");
                if (oldInstance != null) {
                    fragmentManager.beginTransaction().remove(oldInstance).commit();
                }

                // Identifiers are passed as strings in the arguments bundle, together with this
                // activity's class name.
                final Bundle extras = new Bundle();
                extras.putString("starting_activity", getClass().getName());
                extras.putString("automated_location_id", automatedLocation.getRequestId().toString());
                extras.putString("pairing_id", automatedLocation.getPairing().getId().toString());
                DialogFragment dialogFragment = new DeleteConfirmationDialogFragment();
                dialogFragment.setArguments(extras);
                dialogFragment.show(fragmentManager, "delete_confirmation");
            }
        });
    }
    /**
     * Fills every detail view from automatedLocation; it relies on the layout set in onCreate.
     */
    private void setupTrustedLocationDetails() {
        // Set user image
        Bitmap userImageBitmap = ImageUtils.getUserImageBitmap(this, automatedLocation.getPairing().getId());
        ImageView userImageView = (ImageView) findViewById(R.id.trusted_location_user_image);
        userImageView.setImageBitmap(userImageBitmap);

        // Set action name
        TextView actionNameTextView = (TextView) findViewById(R.id.trusted_location_action_name);
        actionNameTextView.setText(automatedLocation.getActionName());

        // Configure the username of the user with whom this Pairing was established, if available.
        TextView userNameTextView = (TextView) findViewById(R.id.trusted_location_username);
        userNameTextView.setText(automatedLocation.getPairing().getUserNameForDisplay());

        // Configure the name of the service for which this Pairing grants access
        TextView requesterNameTextView = (TextView) findViewById(R.id.trusted_location_service_name);
        requesterNameTextView.setText(automatedLocation.getPairing().getRequesterNameForDisplay());

        // Configure the date last accessed for this trusted location
        TextView dateLastAccessedTextView = (TextView) findViewById(R.id.trusted_location_date_last_accessed);
        String dateLastAccessedString = UIDateUtils.getRelativeDateString(this, automatedLocation.getDateLastAccessed());
        dateLastAccessedTextView.setText(dateLastAccessedString);

        // Configure the Terminal name for the automated location
        TextView terminalName = (TextView) findViewById(R.id.trusted_location_device_name);
        // The label is the terminal name plus the last four characters of the terminal ID in
        // brackets; for an ID string ending in "9f3a" and the name "Front Desk" it reads "Front
        // Desk (9f3a)".
        String terminalIdString = automatedLocation.getTerminalId().toString();
        // Get last 4 digits of the Terminal ID
        String suffix = terminalIdString.substring(terminalIdString.length() - 4);
        suffix = "(" + suffix + ")";

        String displayName = String.format("%s %s",
                automatedLocation.getTerminalName(), suffix);
        terminalName.setText(displayName);

        // Configure the address for the automated location
        if (automatedLocation.getFullAddress().isEmpty()) {
            // Set the unavailable string
            TextView addressLineOneTextView = (TextView) findViewById(R.id.trusted_location_address_line_one);
            // With no full address, line one shows the unavailable text and line two is hidden.
            addressLineOneTextView.setText(R.string.unavailable);
            //Hide the second line
            View addressLineTwoTextView = (View) findViewById(R.id.trusted_location_address_line_two);
            addressLineTwoTextView.setVisibility(View.GONE);
        } else {
            // When only one line has text, that line is shown and the other is hidden; when both
            // have text, both are shown.
            if (automatedLocation.getAddressLineOne().isEmpty()){
                // Hide first address line
                View addressLineOneTextView = (View) findViewById(R.id.trusted_location_address_line_one);
                addressLineOneTextView.setVisibility(View.GONE);

                TextView addressLineTwoTextView = (TextView) findViewById(R.id.trusted_location_address_line_two);
                addressLineTwoTextView.setText(automatedLocation.getAddressLineTwo());
            } else if (automatedLocation.getAddressLineTwo().isEmpty()) {
                //Hide the second line
                View addressLineTwoTextView = (View) findViewById(R.id.trusted_location_address_line_two);
                addressLineTwoTextView.setVisibility(View.GONE);

                TextView addressLineOneTextView = (TextView) findViewById(R.id.trusted_location_address_line_one);
                addressLineOneTextView.setText(automatedLocation.getAddressLineOne());
            } else {
                TextView addressLineOneTextView = (TextView) findViewById(R.id.trusted_location_address_line_one);
                addressLineOneTextView.setText(automatedLocation.getAddressLineOne());

                TextView addressLineTwoTextView = (TextView) findViewById(R.id.trusted_location_address_line_two);
                addressLineTwoTextView.setText(automatedLocation.getAddressLineTwo());
            }
        }

        // Configure status
        TextView statusTextView = (TextView) findViewById(R.id.trusted_location_status);
        // Active or inactive follows isCurrentlyPreauthorized.
        statusTextView.setText(getString(automatedLocation.isCurrentlyPreauthorized()
                ? R.string.active : R.string.inactive));
    }

    /**
     * Handle GoogleMap complete load event. Used to display marker and circle to location map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // add marker and circle corresponding to selected location
        LatLng marker = new LatLng(automatedLocation.getLatitude(), automatedLocation.getLongitude());
        GoogleMapUtils.addMarkerAndCircleAndUpdateMap(this, googleMap, marker);

        // show current location
        if (LocationPermissions.hasLocationPermission(this)) {
            // The my-location layer needs a location permission at runtime, so it is enabled only
            // after the check passes; the stored location's marker and circle are drawn either
            // way.
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Polling is released before the superclass pause, paired with the request in onResume, so the
     * coordinator polls only while this screen is in the foreground.
     */
    @Override
    protected void onPause() {
        pollingCoordinator.pollingNotDesired();
        super.onPause();
    }

    /**
     * The superclass resume runs first, and then polling is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pollingCoordinator.pollingDesired();
    }

    /**
     * Initiates DeleteTrustedLocationTask for the displayed automated location
     */
    public void startAsyncTaskToDeleteTrustedLocation() {
        // Initiate the delete trusted location task.
        DeleteTrustedLocationTask deleteTrustedLocationTask = new DeleteTrustedLocationTask(this);
        // Executes on the AsyncTask executor with the location shown on this screen; calling this
        // again, for example from the retry button, starts a new task.
        deleteTrustedLocationTask.execute(automatedLocation);
    }

    /**
     * The primary button dismisses the dialog and retries the delete; the secondary button only
     * dismisses it and leaves the screen open.
     */
    private void showFailureToRemoveTrustedLocationErrorDialog() {
        errorDialog = new AlertModalBuilder(this)
            .title(getString(R.string.error_removing_one_trusted_location))
            .primaryButtonBlueText(getString(R.string.try_again))
            .primaryButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    startAsyncTaskToDeleteTrustedLocation();
                }
            })
            .secondaryButtonText(getString(R.string.cancel))
            .secondaryButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            })
            .build();
        errorDialog.show();
    }

    /**
     * A static nested class with only a weak reference to the activity, so a running deletion does
     * not keep a closed activity from being garbage collected.
     */
    private static class DeleteTrustedLocationTask extends AsyncTask<AutomatedLocation, Void, Boolean> {

        /**
         * Each step reads this reference and returns early when the activity has already been
         * collected.
         */
        private WeakReference<TrustedLocationDetailActivity> contextWeakReference;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private ProgressDialog progressDialog;

        private DeleteTrustedLocationTask(TrustedLocationDetailActivity context) {
            contextWeakReference = new WeakReference<TrustedLocationDetailActivity>(context);
        }

        private TrustedLocationDetailActivity getActivityFromWeakReference() {
            return contextWeakReference.get();
        }

        /**
         * Shows a progress dialog on the main thread before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            TrustedLocationDetailActivity context = getActivityFromWeakReference();
            if (context == null)
                return;

            progressDialog = DialogUtils.createProgressDialog(context, R.string.removing_trusted_location);
            progressDialog.show();
        }

        /**
         * Runs off the main thread and deletes only the first location passed in.
         */
        @Override
        protected Boolean doInBackground(AutomatedLocation... params) {
            AutomatedLocation automatedLocation = params[0];

            // Remove the automated location for the Pairing
            TrustedLocationDetailActivity context = getActivityFromWeakReference();
            // The activity serves as the Context for the delete, so without it nothing is deleted
            // and the result is failure.
            if (context == null) {
                return false;
            }

            // A TalvatixSDKException is logged and turned into a false result, so onPostExecute
            // shows the retry dialog and nothing is thrown.
            try {
                PairingUtils.deleteTrustedLocationForPairingAndRemoveGeofence(context, automatedLocation);
            } catch (TalvatixSDKException e) {
                Logger.error(LOG_TAG, "Failed to delete AutomatedLocation;");
                return false;
            }

            // True means the trusted location was deleted and its geofence removed without an
            // exception.
            return true;
        }

        /**
         * Back on the main thread, the progress dialog is closed first so it never stays on screen
         * after the task ends.
         */
        @Override
        protected void onPostExecute(Boolean automatedLocationDeleteStatus) {
            progressDialog.dismiss();

            TrustedLocationDetailActivity context = getActivityFromWeakReference();

            // No UI remains to update once the activity is gone, so neither the broadcast nor the
            // error dialog happens.
            if (context == null) {
                return;
            }

            // On success the deletion is announced with the
            // "com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED" broadcast before the
            // screen closes.
            if (automatedLocationDeleteStatus) {
                // Remove automated location succeeded, notify listeners and close this screen
                context.sendBroadcast(new Intent("com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED"));
                context.finish();
                return;
            }

            // On failure the screen stays open, and the dialog offers a retry of the same
            // location.
            context.showFailureToRemoveTrustedLocationErrorDialog();
        }
    }
}
