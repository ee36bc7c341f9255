// Stand-in for com.google.android.gms.location.LocationServices (play-services-location: cannot run
// here without the Play services app): hands out the fused location and geofencing client
// stand-ins, both built on android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new LocationManagerFusedClient(context.getApplicationContext());
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new LocationManagerGeofencingClient(context.getApplicationContext());
    }
}
