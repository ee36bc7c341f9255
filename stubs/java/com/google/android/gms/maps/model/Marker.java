// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps, not served): a marker
// kept in its GoogleMap's memory until removed.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Called by remove(); set by the map that owns the marker. */
    public interface Owner {
        void onRemove(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private boolean infoWindowShown;

    /**
     * The real Marker has no public constructor, comes only from GoogleMap.addMarker and can be
     * moved later; here position, icon and title are fixed.
     */
    public Marker(Owner owner, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only sets a flag here; the real call draws the info window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.onRemove(this);
    }
}
