package com.talvatix.android.sdk.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;

import g2.c_2;
import g2.g_2;
import g2.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import n1.b_2;

import p2.h_2;

/**
 * Registers and removes circular geofences keyed by the string form of each automated location's
 * request id, so removal must use that same UUID string.
 */
public class GeofenceUtils {
    private static final String LOG_TAG = "GeofenceUtils";

    public static void addGeofenceForAutomatedLocation(Context context, AutomatedLocation automatedLocation) {
        final List<c_2> geofences = new ArrayList<>(1);
        // One location becomes a one-element request; the list is sized 1 for that reason.
        geofences.add(createGeofenceForAutomatedLocation(automatedLocation.getRequestId(), automatedLocation.getLocation()));
        addGeofences(context, createGeofencingRequest(geofences));
    }

    @SuppressLint("MissingPermission")
    private static void addGeofences(final Context context, final g_2 geofencingRequest) {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent to
        // GeofenceBroadcastReceiver rather than creating a new one per geofence.
        PendingIntent geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The listener only builds a status message; a failed add is not retried or reported to
        // the caller.
        j_2.b(context).p(geofencingRequest, geofencePendingIntent)
                .c(createOnCompleteListener(true));
    }

    /**
     * All locations go in a single request, so an empty list still issues one request with no
     * geofences.
     */
    public static void addGeofencesForAutomatedLocations(Context context, List<AutomatedLocation> automatedLocations) {
        final List<c_2> geofences = new ArrayList<>(automatedLocations.size());
        for (AutomatedLocation automatedLocation: automatedLocations) {
            geofences.add(createGeofenceForAutomatedLocation(automatedLocation.getRequestId(), automatedLocation.getLocation()));
        }
        addGeofences(context, createGeofencingRequest(geofences));
    }

    /**
     * Radius is fixed at 100 meters here; AutomatedLocation.getRadius() is not consulted.
     */
    private static c_2 createGeofenceForAutomatedLocation(UUID locationId, Location location) {
        return new c_2.a_2()
                .d(locationId.toString())
                // Radius of 100 meters
                .b(location.getLatitude(), location.getLongitude(), 100f)
                // Never expires
                .c(-1L)
                // Enter and exit transitions
                .e(3)
                .a();
    }

    private static g_2 createGeofencingRequest(List<c_2> geofences) {
        // Initial trigger on enter
        return new g_2.a_2()
                .d(1)
                .b(geofences)
                .c();
    }

    /**
     * The flag only picks the verb in the message, so one factory serves both add and remove.
     */
    private static p2.c_2<Void> createOnCompleteListener(final boolean isAddingGeofence) {
        return new p2.c_2<Void>() {
            @Override
            public void onComplete(h_2<Void> task) {
                if (task.o()) {
                    String message = String.format("Successfully %s geofence(s).", isAddingGeofence ? "added" : "removed");
                } else {
                    // The cast assumes any failure carries a b_2 exception; a null exception is
                    // skipped.
                    b_2 exception = (b_2) task.j();
                    if (exception != null) {
                        int statusCode = exception.a();
                        String message = String.format("Failed to %s geofence(s). Error code: %s", isAddingGeofence ? "add" : "remove", String.valueOf(statusCode));
                    }
                }
            }
        };
    }

    public static void removeGeofence(Context context, UUID geofenceId) {
        List<String> idsToRemove = new ArrayList<>(1);
        idsToRemove.add(geofenceId.toString());
        removeGeofences(context, idsToRemove);
    }

    /**
     * Ids must match the strings used at creation, which are UUID.toString() values.
     */
    public static void removeGeofences(Context context, List<String> geofenceIds) {
        j_2.b(context).q(geofenceIds)
                .c(createOnCompleteListener(false));
    }
}
