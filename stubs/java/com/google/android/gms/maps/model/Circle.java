// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps, not served): a circle
// kept in its GoogleMap's memory until removed.
package com.google.android.gms.maps.model;

public final class Circle {
    /** Called by remove(); set by the map that owns the circle. */
    public interface Owner {
        void onRemove(Circle circle);
    }

    private final Owner owner;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final float strokeWidth;

    /**
     * The real Circle has no public constructor and comes only from GoogleMap.addCircle; here the
     * owner is passed in.
     */
    public Circle(Owner owner, CircleOptions options) {
        if (options.getCenter() == null) {
            throw new IllegalArgumentException("center cannot be null");
        }
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
