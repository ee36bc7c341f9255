/*
 * Processes one geofence transition handed over by the broadcast receiver. It reads the transition
 * type and request IDs from its input data and looks up the stored automated location for each ID.
 * If no location is stored, the geofence is removed. If the location's pairing is gone, the
 * geofence is removed, the location is deauthorized with the API if it was preauthorized, and it
 * is deleted. Otherwise an enter transition submits preauthorization and an exit submits
 * deauthorization, and the stored preauth status is updated to match.
 */
package com.talvatix.android.sdk.geofence;

import di.ServiceLocator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.analytics.Analytics;
import app.backupclient.PairingClient;
import app.geofence.AutomatedLocationBroadcaster;
import app.util.AutomatedLocationUtils;
import app.util.Logger;

import app.authentication.entity.AutomatedLocation2;
import android.database.SQLException;
import storage.PairingStore;

import com.google.android.gms.location.Geofence;

import java.util.UUID;

public class GeofencingEventWorker extends Worker {
    private static final String LOG_TAG = GeofencingEventWorker.class.getSimpleName();

    public GeofencingEventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // A default of 0 marks the value as missing, because the Geofence transition constants are
        // all nonzero.
        int transitionType = getInputData().getInt("transition_event", 0);
        String[] requestIds = getInputData().getStringArray("request_ids");

        // Failure is returned only when the input itself is unusable. An empty ID array passes
        // this check and simply loops zero times.
        if (transitionType == 0 || requestIds == null) {
            Logger.info(LOG_TAG, "Unable to process geofencing event: Missing transition type and/or request IDs.");
            return ListenableWorker.Result.failure();
        }

        // The log labels every non-enter value as EXIT, including dwell. handleTransition still
        // tells them apart and ignores anything other than enter or exit.
        Logger.info(LOG_TAG, String.format("Handling geofencing event: %s",
                (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) ? "ENTER" : "EXIT"));

        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(getApplicationContext());

        for (String requestId: requestIds) {

            // Request IDs are parsed as UUIDs because the geofence ID is the key of the stored
            // automated location.
            UUID geofenceId = UUID.fromString(requestId);
            AutomatedLocation2 location;
            // The try covers the lookup and the handling of each ID. An SQLException therefore
            // skips only the current ID, and the loop goes on with the rest.
            try {
                location = pairingStore.getAutomatedLocation(geofenceId);

                // Remove geofence if the location no longer exists.
                if (location == null) {
                    removeUnknownGeofence(geofenceId);
                }
                // Remove geofence if the pairing no longer exists.
                else if (pairingStore.getPairing(location.getPairingId()) == null) {
                    removeUnpairedGeofence(geofenceId, location, pairingStore);
                }
                // Otherwise, handle enter/exit geofence event.
                else {
                    handleTransition(pairingStore, transitionType, location);
                }
            } catch (SQLException e) {
                Logger.error(LOG_TAG, "Unable to process geofencing event: " + e);
            }
        }

        // Success is returned even when some IDs hit an SQLException, so WorkManager does not
        // rerun the whole event.
        return ListenableWorker.Result.success();
    }

    /**
     * On enter, the location is submitted as preauthorized and its stored status is set to true.
     * On exit, it is submitted as a deauthorization and the status is set to false. The status is
     * written after the submit call in both branches.
     */
    private void handleTransition(PairingStore pairingStore,
                                  int transitionType,
                                  @NonNull AutomatedLocation2 location) {

        if (Geofence.GEOFENCE_TRANSITION_ENTER == transitionType) {

            Logger.info(LOG_TAG, "Sending preauthorization to API for AutomatedLocation.");
            new PairingClient(getApplicationContext()).submitLocation(location);
            AutomatedLocationUtils.setPreauthStatus(pairingStore, location, true);

            Analytics.recordPreauthorized();

        } else if (Geofence.GEOFENCE_TRANSITION_EXIT == transitionType) {

            Logger.info(LOG_TAG, "Sending deauthorization to API for AutomatedLocation.");
            new PairingClient(getApplicationContext()).submitAutomatedLocation(location);
            AutomatedLocationUtils.setPreauthStatus(pairingStore, location, false);

            Analytics.recordGeofenceEvent(getApplicationContext());

        } else {
            // Reached for dwell or any other value. No API call or store change is made.
            Logger.info(LOG_TAG, "Invalid transition type provided: " + transitionType);
        }
    }

    /**
     * Only the registered geofence is removed. There is no stored location to delete or
     * deauthorize.
     */
    private void removeUnknownGeofence(@NonNull UUID geofenceId) {
        Logger.info(LOG_TAG, "No AutomatedLocation exists for triggered geofence. Removing the geofence.");
        AutomatedLocationBroadcaster.removeGeofence(getApplicationContext(), geofenceId);

        Analytics.recordGeofenceEvent(getApplicationContext());
    }

    /**
     * Cleans up a location whose pairing is gone. It removes the geofence, deauthorizes the
     * location with the API if it is still marked preauthorized, then deletes it from the store.
     */
    private void removeUnpairedGeofence(@NonNull UUID geofenceId,
                                        @NonNull AutomatedLocation2 location,
                                        @NonNull PairingStore pairingStore) {
        Logger.info(LOG_TAG, "No Pairing exists for triggered geofence. Removing the geofence.");
        AutomatedLocationBroadcaster.removeGeofence(getApplicationContext(), geofenceId);

        // Automatically deauthorize any preauthorized locations before removing.
        if (location.isCurrentlyPreauthorized()) {
            new PairingClient(getApplicationContext()).submitAutomatedLocation(location);
        }
        // The location is deleted whether or not a deauthorization was sent.
        pairingStore.deleteAutomatedLocation(location);

        Analytics.recordGeofenceEvent(getApplicationContext());
    }
}
