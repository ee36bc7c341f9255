/*
 * Supplies lock() and unlock() through the write side of one private reentrant read-write lock per
 * instance; each lock() needs a matching unlock() on the same thread.
 */
package cluster;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract public class LockedClusterAlgorithm implements ClusterAlgorithm {
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public void lock() {
        lock.writeLock().lock();
    }

    @Override
    public void unlock() {
        lock.writeLock().unlock();
    }
}
