package cluster;

import java.util.Set;

/**
 * A mechanism to bucket clusters together.
 */
public interface ClusterAlgorithm {
    /**
     * Gets the clusters representation based on a zoom level.
     *
     * @param zoom The current zoom level
     * @return A cluster collection based on the zoom level.
     */
    Set getClusters(float zoom);

    /**
     * Adds a new item to the cluster collection. Returns true if the item
     * could be added to the cluster collection, false otherwise.
     *
     * @param item New item to be added.
     * @return True if the item was added to the algorithm, false otherwise.
     */
    boolean addItem(p5.b_2 item);

    /**
     * @return The distance within which items are grouped into one cluster.
     */
    int getMinClusterSize();

    /**
     * In LockedClusterAlgorithm each lock() must be matched by one unlock() on the same thread,
     * since the lock is reentrant.
     */
    void lock();
    void unlock();
}
