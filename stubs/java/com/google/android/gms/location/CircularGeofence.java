// Stand-in part for play-services-location (cannot run here without the Play services app): the
// Geofence that Geofence.Builder builds and the geofencing client stand-in watches.
package com.google.android.gms.location;

import android.os.SystemClock;

final class CircularGeofence implements Geofence {
    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    /** SystemClock.elapsedRealtime() at which it expires, or -1 for never. */
    final long expiresAt;
    final int transitionTypes;

    CircularGeofence(String requestId, double latitude, double longitude, float radius, long expiresAt,
                     int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiresAt = expiresAt;
        this.transitionTypes = transitionTypes;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    boolean isExpired() {
        return expiresAt >= 0 && SystemClock.elapsedRealtime() >= expiresAt;
    }

    /** Whether the point lies within the radius, by Location.distanceBetween. */
    boolean contains(double lat, double lng) {
        float[] distance = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, lat, lng, distance);
        return distance[0] <= radius;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + "," + longitude + " r=" + radius
                + " transitions=" + transitionTypes + "]";
    }
}
