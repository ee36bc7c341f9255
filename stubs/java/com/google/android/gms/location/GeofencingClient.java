// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location: cannot run
// here without the Play services app): registers circular geofences whose transitions are sent to
// a PendingIntent (see LocationServices).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

import java.util.List;

public interface GeofencingClient {
    Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent);

    /**
     * The real client also has a removeGeofences(PendingIntent) overload, which this stub lacks.
     */
    Task<Void> removeGeofences(List<String> geofenceRequestIds);
}
