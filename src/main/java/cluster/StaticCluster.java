/*
 * Holds a center fixed at creation and an insertion-ordered set of members that the distance
 * algorithm adds to and removes from. Equality and the hash combine the center and the members, so
 * a cluster's hash changes whenever its membership does.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A cluster whose center is determined upon creation.
 */
public class StaticCluster implements p5.a_2 {
    private final LatLng mCenter;
    private final Collection mItems = new LinkedHashSet();

    public StaticCluster(LatLng center) {
        mCenter = center;
    }

    /**
     * The size counts members, so a cluster emptied by removals reports 0.
     */
    @Override
    public int a() {
        return mItems.size();
    }

    public boolean addItem(p5.b_2 item) {
        return mItems.add(item);
    }

    @Override
    public Collection c() {
        // Returns the live member set rather than a copy, so changes made through it alter this
        // cluster.
        return mItems;
    }

    public boolean removeItem(p5.b_2 item) {
        return mItems.remove(item);
    }

    @Override
    public LatLng getPosition() {
        return mCenter;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticCluster)) {
            return false;
        }
        StaticCluster otherCluster = (StaticCluster) other;
        return otherCluster.mCenter.equals(mCenter) && otherCluster.mItems.equals(mItems);
    }

    @Override
    public int hashCode() {
        return mCenter.hashCode() + mItems.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
                "mCenter=" + mCenter +
                ", mItems.size=" + mItems.size() +
                '}';
    }
}
