package app.tracking;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Registers itself once as the client's listener for every event and hands each event on to the
 * group that owns the marker.
 */
public class MarkerTracker extends  ItemTracker implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowLongClickListener {

    public MarkerTracker(GoogleMap client) {
        super(client);
    }
    @Override
    public View getInfoContents(Marker marker) {
        // Markers with no owning group or no adapter return null.
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.getInfoContents(marker);

        return null;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.getInfoWindow(marker);

        return null;
    }
    public MarkerGroup createGroup() {
        return new MarkerGroup();
    }
    @Override
    public void onMarkerDrag(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.onMarkerDrag(marker);
    }
    @Override
    public void onMarkerDragEnd(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.onMarkerDragEnd(marker);
    }
    @Override
    public void onInfoWindowLongClick(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.dragListener != null) group.dragListener.onInfoWindowLongClick(marker);
    }
    @Override
    public void onInfoWindowClick(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.clickListener != null) group.clickListener.onInfoWindowClick(marker);
    }
    @Override
    public void onMarkerDragStart(Marker marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.onMarkerDragStart(marker);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no owning group or listener this returns false, so the client's default handling
        // goes ahead.
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoListener != null) return group.infoListener.onMarkerClick(marker);

        return false;
    }

    @Override
    protected void onRelease(Object item) {
        removeMarker((Marker) item);
    }
    @Override
    void onAttached() {

        // Registration is skipped when there is no client, so none of the callbacks are ever
        // delivered.
        if (client != null) {

            client.setOnInfoWindowClickListener(this);
            client.setOnInfoWindowLongClickListener(this);
            client.setOnMarkerClickListener(this);
            client.setOnMarkerDragListener(this);
            client.setInfoWindowAdapter(this);
        }
    }
    protected void removeMarker(Marker marker) {
        marker.remove();
    }
    public class MarkerGroup extends Group {

        private GoogleMap.OnMarkerDragListener stateListener;
        private GoogleMap.OnInfoWindowLongClickListener dragListener;
        private GoogleMap.OnInfoWindowClickListener clickListener;
        private GoogleMap.OnMarkerClickListener infoListener;
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;
        public void setClickListener(GoogleMap.OnInfoWindowClickListener clickListener) {
            this.clickListener = clickListener;
        }
        public void setDragListener(GoogleMap.OnInfoWindowLongClickListener dragListener) {
            this.dragListener = dragListener;
        }
        public void setInfoListener(GoogleMap.OnMarkerClickListener infoListener) {
            this.infoListener = infoListener;
        }
        public void setStateListener(GoogleMap.OnMarkerDragListener stateListener) {
            this.stateListener = stateListener;
        }
        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            this.infoWindowAdapter = infoWindowAdapter;
        }
        public Marker addMarker(MarkerOptions options) {

            // The marker is created through the client first and only then recorded, so the owner
            // map never holds a marker that was not created.
            Marker marker = MarkerTracker.this.client.addMarker(options);

            add(marker);

            return marker;
        }
    }
}
