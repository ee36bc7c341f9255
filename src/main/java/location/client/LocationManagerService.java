/*
 * Binder interface to the location manager service, covering geofence add and remove,
 * last-location lookups, location-update registration and mock mode. Every method except
 * getLastLocation returns nothing and, where it takes one, reports back through a callback object;
 * getLastLocation returns its Location directly.
 */
package location.client;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.LocationRequest;

import apiinternal.IStatusCallback;
import locationapi.GeofencingRequest;
import locationapi.LastLocationRequest;

public interface LocationManagerService extends IInterface {
  /**
   * Geofence operations come in pairs: one variant reports through an IStatusCallback, the other
   * through a GeofencerCallback whose results also carry ids or the intent.
   */
  void removeGeofences(GeofenceRemovalRequest request, IStatusCallback callback);

  void addGeofencesIntent(GeofencingRequest request, PendingIntent pendingIntent, IStatusCallback callback);

  void removeGeofencesWithCallback(GeofenceRemovalRequest request, GeofencerCallback callback);

  void getLastLocationWithCallback(LastLocationRequest request, LocationStatusCallback callback);

  Location getLastLocation();

  void addGeofencesIntentWithCallback(GeofencingRequest request, PendingIntent pendingIntent, GeofencerCallback callback);

  void requestLocationUpdates(LocationListenerParcel listener, LocationRequest request, IStatusCallback callback);

  void removeLocationUpdatesWithCallback(LocationListenerParcel listener, IStatusCallback callback);

  void getLastLocationForListener(LastLocationRequest request, LocationListenerParcel listener);

  void setMockMode(MockSettings settings);
}
