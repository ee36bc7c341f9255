// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps, not served): a camera
// move built by CameraUpdateFactory and applied by GoogleMap.moveCamera; either a target with a
// zoom, or a box to fit with extra padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
