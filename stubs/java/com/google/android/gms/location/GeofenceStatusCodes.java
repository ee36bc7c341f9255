// Stand-in for com.google.android.gms.location.GeofenceStatusCodes (play-services-location: cannot
// run here without the Play services app): the geofence error codes, beside the real
// CommonStatusCodes of play-services-basement.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GeofenceStatusCodes extends CommonStatusCodes {
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    /**
     * The real class also has GEOFENCE_REQUEST_TOO_FREQUENT (1005) and getStatusCodeString, which
     * this stub lacks.
     */
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;
    public static final int GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION = 1004;

    private GeofenceStatusCodes() {
    }
}
