/*
 * Manages automated locations for a pairing. It creates them with a fixed 100 m geofence radius,
 * fetches candidates for a pairing, terminal and action, and checks whether a new location lies
 * within 20 m of any candidate. It also switches their preauthorized flag. Create and fetch return
 * null when the database call fails, and the distance check treats a null list like an empty one.
 * Every preauthorization change also stamps the location's last-accessed date with the current
 * clock before saving.
 */
package com.talvatix.android.sdk.util;

import android.location.Location;

import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;

import java.util.List;
import java.util.UUID;

public class AutomatedLocationUtils {
    private static final String LOG_TAG = AutomatedLocationUtils.class.getName();

    public static final int GEOFENCE_DEFAULT_RADIUS_METERS = 100;
    /**
     * Inclusive bound: a point 20 m away counts as a duplicate, while one 20.1 m away does not.
     */
    private static final float DUPLICATE_AUTOMATION_DISTANCE_THRESHOLD_METERS = 20;

    public static AutomatedLocation createAutomatedLocation(
            TalvatixDbManager dbManager, Pairing pairing, Location location,
            AuthenticationIntent sourceIntent, boolean currentlyPreauthorized) {
        AutomatedLocation automatedLocation = null;

        try {
            automatedLocation = dbManager.createAutomatedLocation(pairing, location,
                                                                  GEOFENCE_DEFAULT_RADIUS_METERS,
                                                                  currentlyPreauthorized,
                                                                  sourceIntent);
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to create automated location.");
        }

        return automatedLocation;
    }

    public static List<AutomatedLocation> getAutomatedLocationCandidatesForPairingTerminalAndAction(
            TalvatixDbManager dbManager, UUID pairingId, UUID terminalId, UUID actionId) {
        List<AutomatedLocation> currentAutomatedLocations = null;

        try {
            currentAutomatedLocations =
                    dbManager.findAutomatedLocations(pairingId, terminalId, actionId);
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to retrieve automated locations list.");
        }

        return currentAutomatedLocations;
    }

    public static boolean isLocationWithinExistingAutomatedLocationThreshold(
            Location location, List<AutomatedLocation> candidateAutomatedLocations) {
        boolean locationIsApprovedForTerminalAction = false;

        if (candidateAutomatedLocations != null && !candidateAutomatedLocations.isEmpty()) {
            for (AutomatedLocation automatedLocation : candidateAutomatedLocations) {
                // Distances come from Location.distanceTo in metres. The loop stops at the first
                // candidate within the threshold, so later candidates are not measured.
                float distance = location.distanceTo(automatedLocation.getLocation());

                if (distance <= DUPLICATE_AUTOMATION_DISTANCE_THRESHOLD_METERS) {
                    locationIsApprovedForTerminalAction = true;
                    break;
                }
            }
        }

        return locationIsApprovedForTerminalAction;
    }

    public static void resetPreauthorizedStatusForAllAutomatedLocations(
            TalvatixDbManager dbManager, List<AutomatedLocation> automatedLocations) {
        // Only locations that are currently preauthorized get written, so the others keep their
        // last-accessed dates. The list must not be null.
        for (AutomatedLocation currentLocation : automatedLocations) {
            if (currentLocation.isCurrentlyPreauthorized()) {
                updatePreauthorizedStatusForAutomatedLocation(dbManager, currentLocation, false);
            }
        }
    }

    public static void updatePreauthorizedStatusForAutomatedLocation(
            TalvatixDbManager dbManager, AutomatedLocation automatedLocation, boolean preauthorized) {
        // Both changes are made in memory first. A failed save is caught and not passed to the
        // caller, leaving the object changed but the database not.
        automatedLocation.setCurrentlyPreauthorized(preauthorized);
        automatedLocation.setDateLastAccessed(GlobalClock.getDate());

        try {
            dbManager.update(automatedLocation);

            String message =
                    "Location's preauth status updated for latest " +
                    (preauthorized ? "preauth." : "deauth.");
        } catch (TalvatixSDKException e) {
            String message =
                    "Failed to update currently preauthorized status for AutomatedLocation: " + e;
        }
    }

    public static void updatePreauthorizedStatusForAutomatedLocations(
            TalvatixDbManager dbManager, List<AutomatedLocation> automatedLocations,
            boolean preauthorized) {
        // Unlike the reset, this writes every location even when its flag already matches, so each
        // one gets a fresh last-accessed date from its own clock read.
        for (AutomatedLocation currentLocation : automatedLocations) {
            updatePreauthorizedStatusForAutomatedLocation(dbManager, currentLocation,
                                                          preauthorized);
        }
    }
}
