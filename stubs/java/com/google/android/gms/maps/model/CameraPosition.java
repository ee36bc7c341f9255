// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps, not served):
// the point the camera looks at and its zoom level.
package com.google.android.gms.maps.model;

/**
 * Tilt and bearing, which the real CameraPosition holds, are absent here.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
