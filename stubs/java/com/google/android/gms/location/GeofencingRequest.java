// Stand-in for com.google.android.gms.location.GeofencingRequest (play-services-location: cannot run
// here without the Play services app): the geofences to add and whether a device already inside
// one hears ENTER at once.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> geofences;
    private final int initialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        /**
         * Starts as INITIAL_TRIGGER_ENTER alone in this stub; the real builder defaults to ENTER
         * together with INITIAL_TRIGGER_DWELL.
         */
        private int initialTrigger = INITIAL_TRIGGER_ENTER;

        public Builder setInitialTrigger(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            for (Geofence geofence : geofences) {
                if (!(geofence instanceof CircularGeofence)) {
                    throw new IllegalArgumentException("Geofence must be created using Geofence.Builder.");
                }
                this.geofences.add(geofence);
            }
            return this;
        }

        public GeofencingRequest build() {
            if (geofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(Collections.unmodifiableList(new ArrayList<>(geofences)), initialTrigger);
        }
    }
}
