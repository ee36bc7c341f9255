/*
 * Groups items that lie within a zoom-dependent square of one another into clusters centered on
 * the first item that reaches them. Items are kept in an insertion-ordered set and in a quad tree,
 * and the tree's monitor guards both. getClusters walks the items in order and asks the tree for
 * the neighbours of each unvisited one. A neighbour moves to the new cluster when it is at least
 * as close to it as to its current one, and a lone item is returned as itself.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This algorithm partitions items based on the distance between them.
 */
public class NonHierarchicalDistanceBasedAlgorithm extends LockedClusterAlgorithm {
    /**
     * Converts each item's LatLng into the point that the quad tree indexes and that distances are
     * measured on.
     */
    private static final u5.b_2 DEFAULT_ITEM_BOUNDS = new u5.b_2(1d);

    /**
     * The search span in the tree's units is 100 / 2^zoom / 256; for example, zoom 3 gives 100 / 8
     * / 256 ≈ 0.0488.
     */
    private int maxDistanceAtZoom = 100;

    /**
     * Rejects an item that is already present, since QuadItem equality follows the wrapped item.
     */
    private final Collection items = new LinkedHashSet();
    private final v5.a_2 quadTree = new v5.a_2(0, 1, 0, 1);

    public NonHierarchicalDistanceBasedAlgorithm() {
        super();
    }

    @Override
    public boolean addItem(p5.b_2 item) {
        final QuadItem quadItem = new QuadItem(item);
        synchronized (quadTree) {
            // The tree gets the item only when the set accepted it, which keeps the two
            // collections in step.
            boolean result = items.add(quadItem);
            if (result) {
                quadTree.a(quadItem);
            }
            return result;
        }
    }

    @Override
    public int getMinClusterSize() {
        return this.maxDistanceAtZoom;
    }

    /**
     * Hook for subclasses to narrow the candidates; it runs while the tree's monitor is held.
     */
    protected Collection getItemsToCluster(v5.a_2 quadTree, float zoom) {
        return items;
    }

    /**
     * Gets the clusters based on a zoom level.
     * @param zoom The zoom level to use.
     * @return The clusters for the zoom level.
     */
    @Override
    public Set getClusters(float zoom) {
        // Truncates the zoom, so 3.0 and 3.9 both search with the zoom-3 span.
        final int discreteZoom = (int) zoom;
        final double zoomSpecificSpan = maxDistanceAtZoom / Math.pow(2, discreteZoom) / 256;

        final Set visitedCandidates = new HashSet();
        final Set results = new HashSet();
        final List clusters = new ArrayList();
        final Map distanceToCluster = new HashMap();
        final Map itemToCluster = new HashMap();

        synchronized (quadTree) {
            for (QuadItem candidate : (Collection<QuadItem>) getItemsToCluster(quadTree, zoom)) {
                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }

                t5.a_2 searchBounds = boundsAround(candidate.b(), zoomSpecificSpan);
                Collection clusterItems;
                clusterItems = quadTree.c(searchBounds);
                if (clusterItems.size() == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    results.add(candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                // The center is the candidate's own position, not an average of its members.
                StaticCluster cluster = new StaticCluster(candidate.mClusterItem.getPosition());
                clusters.add(cluster);

                for (QuadItem clusterItem : (Collection<QuadItem>) clusterItems) {
                    Double existingDistance = (Double) distanceToCluster.get(clusterItem);
                    // Example: an item at squared distance 0.0004 from an earlier cluster and
                    // 0.0001 from this one moves here, and on a tie it also moves.
                    double distance = distanceSquared(clusterItem.b(), candidate.b());
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (existingDistance < distance) {
                            continue;
                        }
                        // Move item to the closer cluster.
                        ((StaticCluster) itemToCluster.get(clusterItem)).removeItem(clusterItem.mClusterItem);
                    }
                    distanceToCluster.put(clusterItem, distance);
                    cluster.addItem(clusterItem.mClusterItem);
                    itemToCluster.put(clusterItem, cluster);
                }
                // Every item in range is marked visited, even one kept by a closer cluster, so
                // none of them starts a cluster later.
                visitedCandidates.addAll(clusterItems);
            }
            // Clusters enter the set only once their members are final.
            results.addAll(clusters);
        }
        return results;
    }

    private t5.a_2 boundsAround(t5.b_2 point, double size) {
        // Builds a square of side size centered on point; with point (0.5, 0.5) and size 0.0488 it
        // spans 0.4756 to 0.5244 on both axes.
        return new t5.a_2(point.a - size / 2, point.a + size / 2, point.b - size / 2, point.b + size / 2);
    }

    private double distanceSquared(t5.b_2 a, t5.b_2 b) {
        // Squared distance is enough because it orders pairs the same way as true distance and
        // avoids the square root.
        return (a.a - b.a) * (a.a - b.a) + (a.b - b.b) * (a.b - b.b);
    }

    /**
     * Serves as the quad-tree entry and, when nothing else is in range, as a one-item cluster: c()
     * returns the wrapped item alone and a() returns 1.
     */
    protected static class QuadItem implements v5.a_2.a_3, p5.a_2 {
        private final p5.b_2 mClusterItem;
        private final t5.b_2 point;
        private final LatLng position;
        private Set singleton;

        private QuadItem(p5.b_2 item) {
            mClusterItem = item;
            position = item.getPosition();
            point = DEFAULT_ITEM_BOUNDS.b(position);
            singleton = Collections.singleton(item);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public t5.b_2 b() {
            return point;
        }

        @Override
        public Set c() {
            return singleton;
        }

        @Override
        public int a() {
            return 1;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof QuadItem)) {
                return false;
            }
            return ((QuadItem) other).mClusterItem.equals(mClusterItem);
        }

        @Override
        public int hashCode() {
            return mClusterItem.hashCode();
        }
    }
}
