// Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils, not served): an
// item the ClusterManager groups by position; title and snippet go on its marker when not null.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    /**
     * Defaults to null here; in the real interface implementers must supply it.
     */
    default String getTitle() {
        return null;
    }

    default String getSnippet() {
        return null;
    }
}
