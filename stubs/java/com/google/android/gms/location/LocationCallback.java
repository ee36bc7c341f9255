// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location: cannot run
// here without the Play services app): receives the updates asked for with requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
