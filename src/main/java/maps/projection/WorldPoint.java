package maps.projection;

/**
 * Represents a point in the world coordinates derived from projection of {@link com.google.android.gms.maps.model.LatLng}
 */
public class WorldPoint extends geometry.Point2 {
	/**
	 * Adds no state; the type only marks coordinates produced by a projection.
	 */
	public WorldPoint(double x, double y) {
		super(x, y);
	}
}
