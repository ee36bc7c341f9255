// Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils, not served):
// groups items whose markers would lie within 100 dp of each other at the camera's zoom (greedy,
// in insertion order; the cluster sits at its first item) and has its renderer redraw them when
// the camera settles at a new zoom or the items changed. Set it as the map's camera idle and
// marker click listener.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private static final int CLUSTER_DISTANCE_DP = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final float density;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private float clusteredZoom = Float.NaN;
    private boolean itemsChanged;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        clusteredZoom = Float.NaN;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public boolean addItem(T item) {
        itemsChanged = true;
        return items.add(item);
    }

    /** Regroups the items at the current zoom and hands the clusters to the renderer. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        // Zoom is used as is; the real algorithm first truncates it to a whole level, so at zoom
        // 10.7 it groups as at 10.
        double world = 256.0 * density * Math.pow(2.0, zoom);
        double span = CLUSTER_DISTANCE_DP * density / world;
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        boolean[] taken = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) {
                continue;
            }
            T first = items.get(i);
            List<T> members = new ArrayList<>();
            for (int j = i; j < items.size(); j++) {
                // Once taken, an item stays in its first cluster here; the real distance-based
                // algorithm moves it to a later cluster whose centre is nearer.
                if (!taken[j] && near(first.getPosition(), items.get(j).getPosition(), span / 2)) {
                    taken[j] = true;
                    members.add(items.get(j));
                }
            }
            clusters.add(new ItemGroup<>(first.getPosition(), members));
        }
        clusteredZoom = zoom;
        itemsChanged = false;
        renderer.onClustersChanged(clusters);
    }

    /** Whether b lies in the square of half-side halfSpan (world fractions) around a. */
    private static boolean near(LatLng a, LatLng b, double halfSpan) {
        double dx = Math.abs(x(a.longitude) - x(b.longitude));
        dx = Math.min(dx, 1.0 - dx);
        double dy = Math.abs(y(a.latitude) - y(b.latitude));
        return dx <= halfSpan && dy <= halfSpan;
    }

    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public void onCameraIdle() {
        // Also reclusters after items were added, unlike the real onCameraIdle with its default
        // algorithm, which reclusters only when the zoom changed.
        if (itemsChanged || map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    private static final class ItemGroup<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> members;

        ItemGroup(LatLng position, List<T> members) {
            this.position = position;
            this.members = members;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
