// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location:
// cannot run here without the Play services app): last known location and location updates,
// answered by android.location.LocationManager (see LocationServices).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    Task<Location> getLastLocation();

    Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);

    Task<Void> removeLocationUpdates(LocationCallback callback);
}
