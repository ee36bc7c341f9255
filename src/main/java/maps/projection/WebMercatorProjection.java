package maps.projection;

import com.google.android.gms.maps.model.LatLng;

public class WebMercatorProjection {
	final double size;

	public WebMercatorProjection(final double size) {
		this.size = size;
	}

	// Maps a point in world coordinates (0..size on both axes) back to latitude/longitude.
	public LatLng toLatLng(geometry.Point2 worldPoint) {
		final double lng = (worldPoint.x / size - 0.5) * 360;
		// This inverts the y formula in fromLatLng. For example, y = size/2 gives latitude 0.
		final double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-1.0 * (0.5 - worldPoint.y / size) * 2 * Math.PI)) * 2);
		return new LatLng(lat, lng);
	}

	// Projects latitude/longitude onto world coordinates scaled by size.
	public WorldPoint fromLatLng(LatLng latLng) {
		// Longitude -180..180 maps to 0..1. For example, longitude 90 gives 0.75.
		final double x = 0.5 + latLng.longitude / 360;
		// y grows southward: latitude 0 gives 0.5. At latitude ±90 the logarithm is infinite, so y
		// is unbounded.
		final double y = 0.5 + 0.5 * Math.log((1 + Math.sin(Math.toRadians(latLng.latitude))) /
				(1 - Math.sin(Math.toRadians(latLng.latitude)))) / (-2 * Math.PI);
		return new WorldPoint(
				x * size,
				y * size
		);
	}
}
