/*
 * WorkManager job that checks background and coarse location permission and, when a terminal id is
 * given, loads the automated locations matching the pairing, action and terminal ids from its
 * input data. It reports an analytics event when the first loaded location lies closer than an
 * input threshold to an input position. Every return path yields success, so a missing permission
 * or an empty match ends the work without a retry.
 */
package com.talvatix.android.sdk.services;

import android.content.Context;
import android.location.Location;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import di.ServiceLocator;

import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import app.util.AutomatedLocationUtils;
import app.util.LocationPermissions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class AutomationFailedAndRequestHandledByUser extends Worker {

    /**
     * Application context from the constructor, used to get the pairing store.
     */
    Context context;

    public AutomationFailedAndRequestHandledByUser(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    private void notifyIfWithinThreshold(List<AutomatedLocation2> locations){
        // Missing keys fall back to -1 for the threshold, which makes the strict comparison below
        // false for any distance, since distances are never negative, and to 0,0 for the
        // coordinates.
        float threshold = getInputData().getFloat("automated_distance_threshold", -1);
        double currentLatitude = getInputData().getDouble("current_acceptable_location_latitude", 0);
        double currentLongitude = getInputData().getDouble("current_acceptable_location_longitude", 0);
        Location location = new Location("");
        location.setLatitude(currentLatitude);
        location.setLongitude(currentLongitude);

        // only the first location is compared against the threshold
        Iterator<AutomatedLocation2> iterator = locations.iterator();
        // With a threshold of 100, a first location 80 metres away is tracked and one 120 metres
        // away is not, even if a later entry is closer.
        if (iterator.hasNext() && location.distanceTo(iterator.next().getLocation()) < threshold){
            // String.valueOf turns a missing authenticatorId into the text "null", while
            // requester_name is passed as is and may be null.
            ServiceLocator.getAnalytics().trackAutomationFailedNearby(
                    String.valueOf(getInputData().getString("authenticatorId")),
                    getInputData().getString("requester_name")
            );
        }
    }

    @Override
    public Result doWork() {
        String pairingId = getInputData().getString("pairing_id");
        String actionId = getInputData().getString("requester_action_id");
        String terminalId = getInputData().getString("requester_terminal_id");
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);

        boolean backgroundLocationGranted = LocationPermissions.hasBackgroundLocationPermission(getApplicationContext());
        boolean coarseLocationGranted = LocationPermissions.isCoarseLocationGranted(getApplicationContext());
        // Either permission missing ends the job before any store access.
        if (!backgroundLocationGranted || !coarseLocationGranted){
            return Result.success();
        }

        List<AutomatedLocation2> currentlyPreauth = new LinkedList<>();
        // Without a terminal id the list stays empty; with one, pairing and action ids must also
        // be valid UUID text, since UUID.fromString throws on null or malformed input and that
        // exception fails the work.
        if (terminalId != null){
            currentlyPreauth = AutomatedLocationUtils.loadLocationsByIds(
                    pairingStore,
                    UUID.fromString(pairingId),
                    UUID.fromString(actionId),
                    UUID.fromString(terminalId)
            );
        }
        // A null or empty result skips the distance check.
        if (currentlyPreauth != null && !currentlyPreauth.isEmpty()){
            notifyIfWithinThreshold(currentlyPreauth);
        }
        return Result.success();
    }
}
