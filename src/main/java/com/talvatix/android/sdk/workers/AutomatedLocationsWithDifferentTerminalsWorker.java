/*
 * Loads the automated locations for the pairing and requester action named in the input data. When
 * any exist, it records an analytics event if the first one lies closer to the supplied current
 * position than the supplied threshold. doWork reports success whenever loading returns without
 * throwing, and the analytics call is its only effect.
 */
package com.talvatix.android.sdk.workers;

import di.ServiceLocator;

import android.content.Context;
import android.location.Location;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.authentication.entity.AutomatedLocation2;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.util.AutomatedLocationUtils;

public class AutomatedLocationsWithDifferentTerminalsWorker extends Worker {
    Context context;

    public AutomatedLocationsWithDifferentTerminalsWorker(
            Context appContext,
            WorkerParameters workerParams
    ) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    private void notifyIfNearby(List<AutomatedLocation2> automatedLocations) {
        // With no threshold given, the default of -1 can never be beaten because distanceTo is
        // never negative, so nothing is tracked; with a threshold of 50 and a distance of 30 m,
        // the event is tracked.
        float threshold = getInputData().getFloat("automated_distance_threshold", -1.0f);
        // Missing coordinates default to 0.0, so the comparison then measures from latitude and
        // longitude zero.
        double latitude = getInputData().getDouble("current_acceptable_location_latitude", 0.0);
        double longitude = getInputData().getDouble("current_acceptable_location_longitude", 0.0);

        Location currentUserLocation = new Location("");
        currentUserLocation.setLatitude(latitude);
        currentUserLocation.setLongitude(longitude);

        // Only the first automated location is compared
        Iterator<AutomatedLocation2> iterator = automatedLocations.iterator();
        Location firstLocation = iterator.hasNext() ? iterator.next().getLocation() : null;
        if (firstLocation != null && currentUserLocation.distanceTo(firstLocation) < threshold) {
            // String.valueOf turns a missing authenticatorId into the text "null", while
            // requester_name is passed as it is and may be null.
            ServiceLocator.getAnalytics().trackAutomationFailedNearby(
                    String.valueOf(getInputData().getString("authenticatorId")),
                    getInputData().getString("requester_name"));
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        String pairingId = getInputData().getString("pairing_id");
        String requesterActionId = getInputData().getString("requester_action_id");
        // UUID.fromString throws for a missing or malformed id, and it does so before any location
        // is loaded.
        List<AutomatedLocation2> automatedLocations = AutomatedLocationUtils.loadLocationsForAccounts(ServiceLocator.getPairingStoreProvider().get(context),
                UUID.fromString(pairingId), UUID.fromString(requesterActionId));
        if (automatedLocations != null && !automatedLocations.isEmpty()) {
            notifyIfNearby(automatedLocations);
        }
        return ListenableWorker.Result.success();
    }
}
