// Stand-in for com.google.android.gms.location.GeofencingEvent (play-services-location: cannot run
// here without the Play services app): reads the intent the geofencing client stand-in fills in
// when it fires a registered PendingIntent: either an error code, or a transition with the
// geofences that triggered it.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real class, this one has no getTriggeringLocation(). Its intent carries only each
 * geofence's id, centre and radius.
 */
public final class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_REQUEST_IDS";
    static final String EXTRA_LATITUDES = "com.google.android.gms.location.EXTRA_LATITUDES";
    static final String EXTRA_LONGITUDES = "com.google.android.gms.location.EXTRA_LONGITUDES";
    static final String EXTRA_RADII = "com.google.android.gms.location.EXTRA_RADII";
    private static final int NO_ERROR = -1;

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /** The event in the intent, or null when the intent carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR);
        if (errorCode != NO_ERROR) {
            return new GeofencingEvent(errorCode, -1, null);
        }
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        double[] latitudes = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
        double[] longitudes = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
        float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
        if (transition == -1 || ids == null || latitudes == null || longitudes == null || radii == null) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>(ids.length);
        for (int i = 0; i < ids.length; i++) {
            geofences.add(new CircularGeofence(ids[i], latitudes[i], longitudes[i], radii[i], -1, transition));
        }
        return new GeofencingEvent(NO_ERROR, transition, Collections.unmodifiableList(geofences));
    }

    /** The fill-in intent for a transition of the given geofences. */
    static Intent transitionIntent(int transition, List<CircularGeofence> geofences) {
        int n = geofences.size();
        String[] ids = new String[n];
        double[] latitudes = new double[n];
        double[] longitudes = new double[n];
        float[] radii = new float[n];
        for (int i = 0; i < n; i++) {
            CircularGeofence geofence = geofences.get(i);
            ids[i] = geofence.requestId;
            latitudes[i] = geofence.latitude;
            longitudes[i] = geofence.longitude;
            radii[i] = geofence.radius;
        }
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putExtra(EXTRA_REQUEST_IDS, ids)
                .putExtra(EXTRA_LATITUDES, latitudes)
                .putExtra(EXTRA_LONGITUDES, longitudes)
                .putExtra(EXTRA_RADII, radii);
    }

    /** The fill-in intent for an error. */
    static Intent errorIntent(int errorCode) {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public boolean hasError() {
        return errorCode != NO_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Geofence.GEOFENCE_TRANSITION_ENTER or _EXIT; -1 for an error event. */
    public int getGeofenceTransition() {
        return transition;
    }

    /** The geofences that triggered the transition; null for an error event. */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
