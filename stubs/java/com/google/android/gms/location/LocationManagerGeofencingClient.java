// Stand-in part for play-services-location (cannot run here without the Play services app): the
// GeofencingClient. Geofences are kept in memory for the process (at most 100, with at most 5
// PendingIntents); while any are registered, fixes from android.location.LocationManager (network
// and GPS, where present) are checked against them, and each enter/exit a geofence watches for is
// sent to its PendingIntent as an intent GeofencingEvent.fromIntent reads. When location is turned
// off, every PendingIntent gets GEOFENCE_NOT_AVAILABLE and the geofences are dropped. Adding needs
// ACCESS_FINE_LOCATION (else GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION); with
// INITIAL_TRIGGER_ENTER, a device already inside by its last known fix hears ENTER at once.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocationManagerGeofencingClient implements GeofencingClient {
    private static final int MAX_GEOFENCES = 100;
    private static final int MAX_PENDING_INTENTS = 5;
    private static final long UPDATE_INTERVAL_MILLIS = 60 * 1000L;

    private static final class Registration {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        Boolean inside;

        Registration(CircularGeofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }

    /**
     * Geofences live only in this static map, so they vanish with the process; real geofences are
     * held by Google Play services and outlive the app's process until they are removed, expire or
     * the device reboots.
     */
    private static final Map<String, Registration> REGISTRY = new LinkedHashMap<>();
    private static LocationListener monitor;

    private final Context context;
    private final LocationManager locationManager;

    LocationManagerGeofencingClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Task<Void> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    @Override
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        // Only ACCESS_FINE_LOCATION is checked; real geofencing also requires
        // ACCESS_BACKGROUND_LOCATION for apps targeting Android 10 and later.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION);
        }
        Location last = lastKnownLocation();
        List<CircularGeofence> enteredAtOnce = new ArrayList<>();
        synchronized (REGISTRY) {
            Map<String, Registration> updated = new LinkedHashMap<>(REGISTRY);
            for (Geofence geofence : request.getGeofences()) {
                updated.put(geofence.getRequestId(), new Registration((CircularGeofence) geofence, pendingIntent));
            }
            if (updated.size() > MAX_GEOFENCES) {
                return failure(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES);
            }
            Set<PendingIntent> intents = new LinkedHashSet<>();
            for (Registration registration : updated.values()) {
                intents.add(registration.pendingIntent);
            }
            if (intents.size() > MAX_PENDING_INTENTS) {
                return failure(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS);
            }
            for (Geofence geofence : request.getGeofences()) {
                Registration registration = updated.get(geofence.getRequestId());
                if (last != null) {
                    registration.inside = registration.geofence.contains(last.getLatitude(), last.getLongitude());
                    if (registration.inside
                            && (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                            && (registration.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                        enteredAtOnce.add(registration.geofence);
                    }
                }
            }
            try {
                startMonitoring();
            } catch (SecurityException e) {
                return failure(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION);
            }
            REGISTRY.clear();
            REGISTRY.putAll(updated);
        }
        if (!enteredAtOnce.isEmpty()) {
            send(pendingIntent, GeofencingEvent.transitionIntent(Geofence.GEOFENCE_TRANSITION_ENTER, enteredAtOnce));
        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeGeofences(List<String> geofenceRequestIds) {
        synchronized (REGISTRY) {
            for (String id : geofenceRequestIds) {
                REGISTRY.remove(id);
            }
            if (REGISTRY.isEmpty()) {
                stopMonitoring();
            }
        }
        return Tasks.forResult(null);
    }

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null
                        || location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private void startMonitoring() {
        if (monitor != null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                checkTransitions(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                locationTurnedOffCheck();
            }
        };
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (providers.contains(provider)) {
                // Fixes are polled at most once a minute, so transitions can lag by that much; the
                // real client times its alerts by each geofence's notification responsiveness.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MILLIS, 0f, listener,
                        Looper.getMainLooper());
            }
        }
        monitor = listener;
    }

    private void stopMonitoring() {
        if (monitor != null) {
            locationManager.removeUpdates(monitor);
            monitor = null;
        }
    }

    private void checkTransitions(Location location) {
        Map<PendingIntent, List<CircularGeofence>> entered = new LinkedHashMap<>();
        Map<PendingIntent, List<CircularGeofence>> exited = new LinkedHashMap<>();
        synchronized (REGISTRY) {
            Iterator<Registration> it = REGISTRY.values().iterator();
            while (it.hasNext()) {
                Registration registration = it.next();
                // Expired geofences are dropped only when a fix arrives, so one can outlast its
                // expiration here; the real client removes it automatically once that time passes.
                if (registration.geofence.isExpired()) {
                    it.remove();
                    continue;
                }
                boolean inside = registration.geofence.contains(location.getLatitude(), location.getLongitude());
                Boolean before = registration.inside;
                registration.inside = inside;
                int types = registration.geofence.transitionTypes;
                // Only ENTER and EXIT are tracked, so a geofence watching only for
                // GEOFENCE_TRANSITION_DWELL never fires here; the real client sends DWELL after
                // the loitering delay.
                if (inside && !Boolean.TRUE.equals(before) && (types & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    group(entered, registration);
                } else if (!inside && Boolean.TRUE.equals(before) && (types & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    group(exited, registration);
                }
            }
            if (REGISTRY.isEmpty()) {
                stopMonitoring();
            }
        }
        for (Map.Entry<PendingIntent, List<CircularGeofence>> e : entered.entrySet()) {
            send(e.getKey(), GeofencingEvent.transitionIntent(Geofence.GEOFENCE_TRANSITION_ENTER, e.getValue()));
        }
        for (Map.Entry<PendingIntent, List<CircularGeofence>> e : exited.entrySet()) {
            send(e.getKey(), GeofencingEvent.transitionIntent(Geofence.GEOFENCE_TRANSITION_EXIT, e.getValue()));
        }
    }

    private static void group(Map<PendingIntent, List<CircularGeofence>> groups, Registration registration) {
        List<CircularGeofence> list = groups.get(registration.pendingIntent);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(registration.pendingIntent, list);
        }
        list.add(registration.geofence);
    }

    private void locationTurnedOffCheck() {
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (providers.contains(provider) && locationManager.isProviderEnabled(provider)) {
                return;
            }
        }
        Set<PendingIntent> intents = new LinkedHashSet<>();
        synchronized (REGISTRY) {
            for (Registration registration : REGISTRY.values()) {
                intents.add(registration.pendingIntent);
            }
            REGISTRY.clear();
            stopMonitoring();
        }
        for (PendingIntent intent : intents) {
            send(intent, GeofencingEvent.errorIntent(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        }
    }

    /** A cancelled PendingIntent takes its geofences with it. */
    private void send(PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            synchronized (REGISTRY) {
                REGISTRY.values().removeIf(registration -> registration.pendingIntent.equals(pendingIntent));
                if (REGISTRY.isEmpty()) {
                    stopMonitoring();
                }
            }
        }
    }
}
