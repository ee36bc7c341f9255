/*
 * Wraps another algorithm and stores its cluster sets per whole zoom level, so repeated queries at
 * one level reuse a single computed set. Each query also schedules background tasks that fill the
 * levels just above and below after a short random delay. When the wrapped algorithm accepts a new
 * item, the store is emptied so that later queries recompute.
 */
package cluster;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import o.o_2;

public class PreCachingAlgorithmDecorator extends LockedClusterAlgorithm {
    private final ClusterAlgorithm algorithm;
    private final o_2 cache = new o_2(5);
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * A cached pool creates threads as needed, so each pending precache task can sleep without
     * blocking the others.
     */
    private final Executor executor = Executors.newCachedThreadPool();

    public PreCachingAlgorithmDecorator(ClusterAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public boolean addItem(p5.b_2 item) {
        final boolean added = algorithm.addItem(item);
        if (added) {
            clearCache();
        }
        return added;
    }

    @Override
    public int getMinClusterSize() {
        return algorithm.getMinClusterSize();
    }

    private void clearCache() {
        cache.c();
    }

    @Override
    public Set getClusters(float zoom) {
        final int discreteZoom = (int) zoom;
        Set results = getOrCreateClusters(discreteZoom);

        // For zoom 7 this schedules levels 8 and 6; a duplicate task finds the level already
        // filled under the write lock and does not recompute it.
        if (cache.d(discreteZoom + 1) == null) {
            executor.execute(new PrecacheTask(discreteZoom + 1));
        }
        if (cache.d(discreteZoom - 1) == null) {
            executor.execute(new PrecacheTask(discreteZoom - 1));
        }

        return results;
    }

    private Set getOrCreateClusters(int discreteZoom) {
        Set results;
        cacheLock.readLock().lock();
        results = (Set) cache.d(discreteZoom);
        cacheLock.readLock().unlock();
        if (results == null) {
            cacheLock.writeLock().lock();
            // Checked again under the write lock because another thread may have filled the level
            // between releasing the read lock and taking the write lock.
            results = (Set) cache.d(discreteZoom);
            if (results == null) {
                results = algorithm.getClusters(discreteZoom);
                cache.e(discreteZoom, results);
            }
            cacheLock.writeLock().unlock();
        }
        return results;
    }

    private class PrecacheTask implements Runnable {
        private final int zoom;

        public PrecacheTask(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public void run() {
            // Wait a random 500 to 1000 ms before precaching.
            try {
                Thread.sleep((long) (500 + Math.random() * 500));
            } catch (InterruptedException e) {
            }
            // An interrupted sleep is ignored and the level is still computed.
            getOrCreateClusters(zoom);
        }
    }
}
