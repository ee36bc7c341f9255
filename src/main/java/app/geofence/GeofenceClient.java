package app.geofence;

import android.app.PendingIntent;
import android.content.Context;

import java.util.List;
import java.util.Objects;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.tasks.Task;

public final class GeofenceClient implements GeofencingClient {
    private GeofencingClient geofencingClient;

    public GeofenceClient(Context context) {
        // A null context fails here, before getGeofencingClient is called.
        Objects.requireNonNull(context);
        this.geofencingClient = LocationServices.getGeofencingClient(context);
    }

    /**
     * Each call goes to the wrapped GeofencingClient and returns its task unchanged.
     */
    @Override
    public Task<Void> removeGeofences(List list) {
        return this.geofencingClient.removeGeofences(list);
    }

    @Override
    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        return this.geofencingClient.addGeofences(geofencingRequest, pendingIntent);
    }

}
