// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps, not served):
// receives the GoogleMap a MapFragment hands out.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
