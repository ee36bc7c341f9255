/*
 * Routes map marker and info window events to handlers set per group. Once attached, the tracker
 * registers itself as the map's click, long click, drag and info window listener. Each callback
 * looks up the marker's owning group and forwards the event to that group's handler when one is
 * set, otherwise returning the map's default result. Markers join a group through
 * MarkerGroup.addMarker, and a released marker is removed from the map.
 */
package app.tracking;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerTracker extends  ItemTracker implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowLongClickListener {

    public MarkerTracker(GoogleMap client) {
        super(client);
    }
    @Override
    public View getInfoContents(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        // Returning null from both adapter methods lets the map fall back to its default info
        // window for markers with no group or no adapter.
        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.getInfoContents(marker);

        return null;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        // A null from getInfoWindow makes the map ask getInfoContents next, which uses the same
        // group lookup.
        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.getInfoWindow(marker);

        return null;
    }
    public MarkerGroup createGroup() {
        return new MarkerGroup();
    }
    @Override
    public void onMarkerDrag(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.markerDragListener != null) group.markerDragListener.onMarkerDrag(marker);
    }
    @Override
    public void onMarkerDragEnd(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.markerDragListener != null) group.markerDragListener.onMarkerDragEnd(marker);
    }
    @Override
    public void onInfoWindowLongClick(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowLongClickListener != null) group.infoWindowLongClickListener.onInfoWindowLongClick(marker);
    }
    @Override
    public void onInfoWindowClick(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowClickListener != null) group.infoWindowClickListener.onInfoWindowClick(marker);
    }
    @Override
    public void onMarkerDragStart(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.markerDragListener != null) group.markerDragListener.onMarkerDragStart(marker);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        // Returning false for unowned markers or groups without a click listener keeps the map's
        // default click handling, which moves the camera and opens the info window.
        if (group != null && group.markerClickListener != null) return group.markerClickListener.onMarkerClick(marker);

        return false;
    }

    @Override
    protected void onRelease(Object item) {
        // The cast assumes every item in this tracker is a Marker, which addMarker ensures for
        // items it adds.
        removeMarker((Marker) item);
    }
    @Override
    void onAttached() {

        // Each setter replaces whatever listener or adapter the map held before, so earlier
        // handlers set directly on the map stop receiving events.
        if (client != null) {

            client.setOnInfoWindowClickListener(this);
            client.setOnInfoWindowLongClickListener(this);
            client.setOnMarkerClickListener(this);
            client.setOnMarkerDragListener(this);
            client.setInfoWindowAdapter(this);
        }
    }
    /**
     * Protected, so a subclass can change how a released marker leaves the map; the default
     * removes it outright.
     */
    protected void removeMarker(Marker marker) {
        marker.remove();
    }
    /**
     * Holds at most one handler of each kind; a null handler makes the tracker return its default
     * result for that event.
     */
    public class MarkerGroup extends Group {

        private GoogleMap.OnMarkerDragListener markerDragListener;
        private GoogleMap.OnInfoWindowLongClickListener infoWindowLongClickListener;
        private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
        private GoogleMap.OnMarkerClickListener markerClickListener;
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;
        public void setInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener infoWindowClickListener) {
            this.infoWindowClickListener = infoWindowClickListener;
        }
        public void setInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener infoWindowLongClickListener) {
            this.infoWindowLongClickListener = infoWindowLongClickListener;
        }
        public void setMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
            this.markerClickListener = markerClickListener;
        }
        public void setMarkerDragListener(GoogleMap.OnMarkerDragListener markerDragListener) {
            this.markerDragListener = markerDragListener;
        }
        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            this.infoWindowAdapter = infoWindowAdapter;
        }
        /**
         * The marker is registered with this group before it is returned, so events for it already
         * route to this group's handlers.
         */
        public Marker addMarker(MarkerOptions options) {

            Marker marker = MarkerTracker.this.client.addMarker(options);

            add(marker);

            return marker;
        }
    }
}
