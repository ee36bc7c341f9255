package app.tracking;

import android.view.View;

import l3.c_2;
import n3.f_2;
import n3.g_2;

/**
 * Registers itself once as the client's listener for every event and hands each event on to the
 * group that owns the marker.
 */
public class MarkerTracker extends  ItemTracker implements c_2.c_3, c_2.e_2, c_2.f_2, c_2.a_2, c_2.d_2 {

    public MarkerTracker(c_2 client) {
        super(client);
    }
    @Override
    public View c(f_2 marker) {
        // Markers with no owning group or no adapter return null.
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.c(marker);

        return null;
    }
    @Override
    public View f(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoWindowAdapter != null) return group.infoWindowAdapter.f(marker);

        return null;
    }
    public MarkerGroup createGroup() {
        return new MarkerGroup();
    }
    @Override
    public void a(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.a(marker);
    }
    @Override
    public void d(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.d(marker);
    }
    @Override
    public void h(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.dragListener != null) group.dragListener.h(marker);
    }
    @Override
    public void e(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.clickListener != null) group.clickListener.e(marker);
    }
    @Override
    public void g(f_2 marker) {
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.stateListener != null) group.stateListener.g(marker);
    }
    @Override
    public boolean b(f_2 marker) {
        // With no owning group or listener this returns false, so the client's default handling
        // goes ahead.
        MarkerGroup group = (MarkerGroup) owners.get(marker);

        if (group != null && group.infoListener != null) return group.infoListener.b(marker);

        return false;
    }

    @Override
    protected void onRelease(Object item) {
        removeMarker((f_2) item);
    }
    @Override
    void onAttached() {

        // Registration is skipped when there is no client, so none of the callbacks are ever
        // delivered.
        if (client != null) {

            client.k(this);
            client.l(this);
            client.m(this);
            client.n(this);
            client.h(this);
        }
    }
    protected void removeMarker(f_2 marker) {
        marker.e();
    }
    public class MarkerGroup extends Group {

        private c_2.f_2 stateListener;
        private c_2.d_2 dragListener;
        private c_2.c_3 clickListener;
        private c_2.e_2 infoListener;
        private c_2.a_2 infoWindowAdapter;
        public void setClickListener(c_2.c_3 clickListener) {
            this.clickListener = clickListener;
        }
        public void setDragListener(c_2.d_2 dragListener) {
            this.dragListener = dragListener;
        }
        public void setInfoListener(c_2.e_2 infoListener) {
            this.infoListener = infoListener;
        }
        public f_2 addMarker(g_2 options) {

            // The marker is created through the client first and only then recorded, so the owner
            // map never holds a marker that was not created.
            f_2 marker = MarkerTracker.this.client.b(options);

            add(marker);

            return marker;
        }
    }
}
