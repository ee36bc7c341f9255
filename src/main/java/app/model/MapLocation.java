/*
 * Gives map code a stored place's latitude and longitude for placing markers.
 */
package app.model;

/**
 * A stored place shown as a map marker (MapUtils.addMarkers / addMarkersWithClicks).
 */
public interface MapLocation {

    double getLatitude();

    double getLongitude();
}
