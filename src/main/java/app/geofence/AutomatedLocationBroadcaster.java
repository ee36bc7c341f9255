/*
 * Registers and unregisters circular geofences with the Play services location API for automation
 * entries, each keyed by its UUID string as the request id. The add paths turn one or more
 * AutomatedLocation2 entries into Geofence objects through buildGeofence, put them in one
 * GeofencingRequest, and register them with a broadcast PendingIntent aimed at the geofence
 * receiver. The remove paths send the same UUID strings back. Each call creates a fresh
 * GeofenceClient and attaches a listener that only logs the outcome, so callers get no success or
 * failure signal.
 */
package app.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.talvatix.android.sdk.geofence.GeofenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import app.authentication.entity.AutomatedLocation2;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.Logger;

public abstract class AutomatedLocationBroadcaster {

    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    public static void addGeofence(Context context, AutomatedLocation2 automatedLocation) {
        // A one-item list lets the single-location path share buildRequest and registerGeofences
        // with the batch path.
        List<Geofence> geofenceList = new ArrayList<>(1);
        geofenceList.add(buildGeofence(
                automatedLocation.getRequestId(),
                automatedLocation.getLocation()));

        registerGeofences(context, buildRequest(geofenceList));
    }

    private static void registerGeofences(Context context, GeofencingRequest geofencingRequest) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every registration reuse one PendingIntent
        // for the same receiver intent. FLAG_MUTABLE lets Play services fill in the event data
        // when a fence fires.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(context, GeofenceBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );
        new GeofenceClient(context).addGeofences(geofencingRequest, pendingIntent).addOnCompleteListener(createResultListener(true));
    }

    public static void addGeofences(Context context, List<AutomatedLocation2> automatedLocations) {
        // Each entry goes through toGeofence, so batch fences get the same shape as the single
        // add.
        List<Geofence> geofenceList = automatedLocations.stream().map(AutomatedLocationBroadcaster::toGeofence).collect(Collectors.toList());
        registerGeofences(context, buildRequest(geofenceList));
    }

    /**
     * Builds a 100-metre circle around the location. An expiration of -1 is NEVER_EXPIRE, and the
     * fence fires on both enter and exit.
     */
    private static Geofence buildGeofence(
            UUID automationId,
            Location location
    ) {

        // The UUID string given to setRequestId() is the same string removeGeofence sends, so both must come
        // from the same automation id.
        return new Geofence.Builder()
                .setRequestId(automationId.toString())
                .setCircularRegion(
                        location.getLatitude(),
                        location.getLongitude(),
                        100.0F
                )
                .setExpirationDuration(-1L)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    private static GeofencingRequest buildRequest(List<Geofence> geofences) {
        // Initial trigger 1 is INITIAL_TRIGGER_ENTER, so a device already inside a fence gets an
        // enter event right after registration.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(1)
                .addGeofences(geofences)
                .build();
    }

    /**
     * isAdd only picks the verb in the log text. Success and failure are both logged at info
     * level, and nothing is rethrown or returned.
     */
    private static OnCompleteListener createResultListener(boolean isAdd) {
        return new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Logger.info(getTag(), String.format("Successfully %s geofence(s).", isAdd ? "added" : "removed"));
                } else {
                    // When getException() is null on failure, nothing is logged.
                    ApiException statusResult = ((ApiException) task.getException());
                    if (statusResult != null) {
                        int errorCode = statusResult.getStatusCode();
                        Logger.info(
                                getTag(),
                                String.format(
                                        "Failed to %s geofence(s). Error code: %s",
                                        isAdd ? "add" : "remove",
                                        String.valueOf(errorCode)
                                )
                        );
                    }
                }
            }
        };
    }

    private static Geofence toGeofence(AutomatedLocation2 automatedLocation) {
        return buildGeofence(
                automatedLocation.getRequestId(),
                automatedLocation.getLocation()
        );
    }

    /**
     * The string must match the one buildGeofence set from getRequestId for the same automation,
     * or the registered fence stays in place.
     */
    public static void removeGeofence(Context context, UUID automationId) {
        List<String> geofenceList = new ArrayList<>(1);
        geofenceList.add(automationId.toString());
        removeGeofences(context, geofenceList);
    }

    /**
     * Takes raw request-id strings, so batch callers must pass the UUID.toString() values of the
     * registered automation ids.
     */
    public static void removeGeofences(Context context, List<String> geofenceList) {
        new GeofenceClient(context).removeGeofences(geofenceList).addOnCompleteListener(createResultListener(false));
    }

}
