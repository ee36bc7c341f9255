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

import k3.c_2;
import k3.h_2;

import model.AutomatedLocation;

import t3.e_2;
import t3.j_2;

import app.util.Logger;

public abstract class AutomatedLocationBroadcaster {

    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    public static void addGeofence(Context context, AutomatedLocation automatedLocation) {
        List<c_2> geofenceList = new ArrayList<>(1);
        geofenceList.add(buildGeofence(
                automatedLocation.getId(),
                automatedLocation.getLocation()));

        registerGeofences(context, buildRequest(geofenceList));
    }

    private static void registerGeofences(Context context, h_2 geofencingRequest) {
        // Request code 0 and one receiver intent make every registration reuse a single
        // PendingIntent. FLAG_UPDATE_CURRENT keeps it current, and FLAG_MUTABLE lets it be filled
        // in when delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(context, GeofenceBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );
        // The outcome is only logged; callers get no success or failure signal.
        new GeofenceClient(context).e(geofencingRequest, pendingIntent).c(createResultListener(true));
    }

    public static void addGeofences(Context context, List<AutomatedLocation> automatedLocations) {
        // All locations go into one request; an empty list still goes through buildRequest.
        List<c_2> geofenceList = automatedLocations.stream().map(AutomatedLocationBroadcaster::toGeofence).collect(Collectors.toList());
        registerGeofences(context, buildRequest(geofenceList));
    }

    private static c_2 buildGeofence(
            UUID automationId,
            Location location
    ) {

        // The UUID string given to d() is the same string removeGeofence sends, so both must come
        // from the same automation id.
        return new c_2.a_2()
                .d(automationId.toString())
                .b(
                        location.getLatitude(),
                        location.getLongitude(),
                        100.0F
                )
                .c(-1L)
                .e(3)
                .a();
    }

    private static h_2 buildRequest(List<c_2> geofences) {
        return new h_2.a_2()
                .d(1)
                .b(geofences)
                .c();
    }

    private static e_2 createResultListener(boolean isAdd) {
        return new e_2() {
            @Override
            public void a(j_2 task) {
                if (task.o()) {
                    Logger.info(getTag(), String.format("Successfully %s geofence(s).", isAdd ? "added" : "removed"));
                } else {
                    // When j() is null on failure, nothing is logged.
                    R2.b_2 statusResult = ((R2.b_2) task.j());
                    if (statusResult != null) {
                        int errorCode = statusResult.b();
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

    private static c_2 toGeofence(AutomatedLocation automatedLocation) {
        return buildGeofence(
                automatedLocation.getId(),
                automatedLocation.getLocation()
        );
    }

    /**
     * Pass automationId.toString(), the same form buildGeofence used when adding.
     */
    public static void removeGeofence(Context context, UUID automationId) {
        List<String> geofenceList = new ArrayList<>(1);
        geofenceList.add(automationId.toString());
        removeGeofences(context, geofenceList);
    }

    public static void removeGeofences(Context context, List<String> geofenceList) {
        new GeofenceClient(context).a(geofenceList).c(createResultListener(false));
    }

}
