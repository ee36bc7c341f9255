// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location: served, but
// it needs the Play services app, which this host lacks): how often and how precisely the
// FusedLocationProviderClient stand-in asks android.location.LocationManager for fixes.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Default priority when none is set: balanced power and accuracy (a network fix). */
    private static final int DEFAULT_PRIORITY = 102;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = -1;
    private int priority = DEFAULT_PRIORITY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
        }
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("minUpdateIntervalMillis must be greater than or equal to 0");
        }
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** The fastest interval set, or the interval when none was set. */
    public long getFastestInterval() {
        return fastestInterval < 0 ? interval : fastestInterval;
    }

    public int getPriority() {
        return priority;
    }
}
