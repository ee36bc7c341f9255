/*
 * Re-registers every stored automated location as a geofence, which its log describes as restoring
 * after device boot. It reads all locations from the pairing store and resets each to
 * deauthorized. It then passes the whole list to AutomatedLocationBroadcaster to add the
 * geofences. With nothing stored it still returns success.
 */
package com.talvatix.android.sdk.geofence;

import di.ServiceLocator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import app.geofence.AutomatedLocationBroadcaster;
import app.util.AutomatedLocationUtils;
import app.util.Logger;

import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import java.util.List;

public class RestoreGeofenceWorker extends Worker {
    private static final String LOG_TAG = RestoreGeofenceWorker.class.getSimpleName();

    public RestoreGeofenceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.info(LOG_TAG, "Restoring geofences after device boot.");

        // This call also deauthorizes the locations it returns. Restored geofences therefore start
        // as not preauthorized, and a later enter transition sets them again.
        List<AutomatedLocation2> storedLocations = getStoredGeofences();
        // Null or empty both end the work successfully, with no call to add geofences.
        if (storedLocations == null || storedLocations.isEmpty()) {
            Logger.info(LOG_TAG, "No geofences to restore.");
            return ListenableWorker.Result.success();
        }

        // Restore the stored geofences.
        AutomatedLocationBroadcaster.addGeofences(getApplicationContext(), storedLocations);

        // The count is the size of the list passed to addGeofences, not a count confirmed by the
        // broadcaster.
        Logger.info(LOG_TAG, String.format("Restored %s total geofences.",
                String.valueOf(storedLocations.size())));
        return ListenableWorker.Result.success();
    }

    /**
     * Get stored geofenced locations. Upon calling this method, locations will be
     * marked as deauthorized.
     *
     * @return List of AutomatedLocations.
     */
    private List<AutomatedLocation2> getStoredGeofences() {
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(getApplicationContext());
        List<AutomatedLocation2> locations = pairingStore.getAutomatedLocations();

        // Deauthorization runs before the list is returned, so it happens even when the list is
        // empty and nothing is restored.
        AutomatedLocationUtils.deauthLocations(pairingStore, locations);
        return locations;
    }
}
