/*
 * Lets map code read the device location stored with a record.
 */
package app.model;

import android.location.Location;

/**
 * A record that carries the device location it was made at (MapUtils.addLocationMarkers); an
 * accuracy of 0 or less means no known location.
 */
public interface LocationRecord {

    Location getLocation();
}
