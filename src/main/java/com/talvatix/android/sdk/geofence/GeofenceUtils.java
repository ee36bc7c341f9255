/*
 * Registers and removes circular geofences for automated locations through the Google Play
 * services geofencing client. Adding builds one Geofence per location, keyed by the string form of
 * the location's request UUID. The geofences are gathered into a single GeofencingRequest and
 * submitted with a broadcast PendingIntent aimed at GeofenceBroadcastReceiver. Removal passes id
 * strings straight to the client, so they must be those same UUID strings. Both paths are
 * asynchronous and end in a shared completion listener whose flag only picks the add or remove
 * wording; no state is kept between calls.
 */
package com.talvatix.android.sdk.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GeofenceUtils {
    private static final String LOG_TAG = "GeofenceUtils";

    /**
     * A single location still goes through a one-element list and one request, the same path the
     * batch method uses.
     */
    public static void addGeofenceForAutomatedLocation(Context context, AutomatedLocation automatedLocation) {
        final List<Geofence> geofences = new ArrayList<>(1);
        geofences.add(createGeofenceForAutomatedLocation(automatedLocation.getRequestId(), automatedLocation.getLocation()));
        addGeofences(context, createGeofencingRequest(geofences));
    }

    /**
     * Lint's permission check is suppressed here, so callers must already hold fine location
     * permission before any add runs.
     */
    @SuppressLint("MissingPermission")
    private static void addGeofences(final Context context, final GeofencingRequest geofencingRequest) {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent to
        // GeofenceBroadcastReceiver rather than creating a new one per geofence. FLAG_MUTABLE lets the
        // geofencing client fill in the event (and API 31+ requires a mutability flag).
        PendingIntent geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Returns before registration finishes, and only the listener sees the result. Re-adding a
        // request id that is already registered replaces that geofence.
        LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, geofencePendingIntent)
                .addOnCompleteListener(createOnCompleteListener(true));
    }

    /**
     * All locations go in a single request; an empty list issues no request.
     */
    public static void addGeofencesForAutomatedLocations(Context context, List<AutomatedLocation> automatedLocations) {
        // The guard also matters because building a GeofencingRequest with no geofences throws. A
        // null list throws here instead.
        if (automatedLocations.isEmpty()) {
            return;
        }
        final List<Geofence> geofences = new ArrayList<>(automatedLocations.size());
        for (AutomatedLocation automatedLocation: automatedLocations) {
            geofences.add(createGeofenceForAutomatedLocation(automatedLocation.getRequestId(), automatedLocation.getLocation()));
        }
        addGeofences(context, createGeofencingRequest(geofences));
    }

    /**
     * Only latitude and longitude are read from the location, and the radius is fixed here. The
     * UUID's string form is the id that removeGeofence later matches.
     */
    private static Geofence createGeofenceForAutomatedLocation(UUID locationId, Location location) {
        return new Geofence.Builder()
                .setRequestId(locationId.toString())
                // Radius of 100 meters
                .setCircularRegion(location.getLatitude(), location.getLongitude(), 100f)
                // Never expires
                .setExpirationDuration(-1L)
                // Enter and exit transitions
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * Every geofence here has enter transitions, so a device already inside one when it is
     * registered gets an enter event at once.
     */
    private static GeofencingRequest createGeofencingRequest(List<Geofence> geofences) {
        // Initial trigger on enter
        return new GeofencingRequest.Builder()
                .setInitialTrigger(1)
                .addGeofences(geofences)
                .build();
    }

    /**
     * Example: a failed removal with status code 13 is formatted as "Failed to remove geofence(s).
     * Error code: 13".
     */
    private static OnCompleteListener<Void> createOnCompleteListener(final boolean isAddingGeofence) {
        return new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    String message = String.format("Successfully %s geofence(s).", isAddingGeofence ? "added" : "removed");
                } else {
                    // The cast assumes any failure carries an ApiException; a null exception is
                    // skipped.
                    ApiException exception = (ApiException) task.getException();
                    if (exception != null) {
                        int statusCode = exception.getStatusCode();
                        String message = String.format("Failed to %s geofence(s). Error code: %s", isAddingGeofence ? "add" : "remove", String.valueOf(statusCode));
                    }
                }
            }
        };
    }

    /**
     * Uses the same UUID toString form as the add path, so the geofence built for that location is
     * the one removed.
     */
    public static void removeGeofence(Context context, UUID geofenceId) {
        List<String> idsToRemove = new ArrayList<>(1);
        idsToRemove.add(geofenceId.toString());
        removeGeofences(context, idsToRemove);
    }

    public static void removeGeofences(Context context, List<String> geofenceIds) {
        LocationServices.getGeofencingClient(context).removeGeofences(geofenceIds)
                .addOnCompleteListener(createOnCompleteListener(false));
    }
}
