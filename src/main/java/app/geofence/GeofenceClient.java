package app.geofence;

import android.app.PendingIntent;
import android.content.Context;

import java.util.List;
import java.util.Objects;

import k3.f_2;
import k3.h_2;
import k3.k_2;

import t3.j_2;

public final class GeofenceClient implements f_2 {
    private f_2 geofencingClient;

    public GeofenceClient(Context context) {
        // A null context fails here, before k_2.b is called.
        Objects.requireNonNull(context);
        f_2 value = k_2.b(context);
        this.geofencingClient = value;
    }

    /**
     * Each call goes to the wrapped f_2 and returns its task unchanged.
     */
    @Override
    public j_2 a(List list) {
        j_2 task = this.geofencingClient.a(list);
        return task;
    }

    @Override
    public j_2 e(h_2 geofencingRequest, PendingIntent pendingIntent) {
        j_2 task = this.geofencingClient.e(geofencingRequest, pendingIntent);
        return task;
    }

}
