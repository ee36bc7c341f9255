/*
 * Caller-side proxy that turns each LocationManagerService method into a binder transaction.
 * Arguments are written into a parcel from obtainParcel in parameter order, then sent with a fixed
 * transaction code. Every method except getLastLocation goes through transactVoid; getLastLocation
 * uses transactForResult and reads a Location from the reply. The write order in each method is
 * part of the contract with the receiving side, so reordering the writes breaks decoding.
 */
package location.client;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

import apiinternal.IStatusCallback;
import locationapi.GeofencingRequest;
import locationapi.LastLocationRequest;

public final class LocationManagerServiceProxy extends BaseOathActivity implements LocationManagerService {
  LocationManagerServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
  }

  public final void setMockMode(MockSettings settings) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, settings);
    this.transactVoid(59, data);
  }

  public final void addGeofencesIntent(GeofencingRequest request, PendingIntent pendingIntent, IStatusCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeParcelable(data, pendingIntent);
    // Callbacks are written as binder interfaces rather than parcelables, so the service receives
    // an object it can call back into.
    ParcelUtils.writeStrongInterface(data, callback);
    // Code 97 carries the IStatusCallback variant; code 57 sends the same request and intent with
    // a GeofencerCallback instead.
    this.transactVoid(97, data);
  }

  public final void getLastLocationWithCallback(LastLocationRequest request, LocationStatusCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeStrongInterface(data, callback);
    // No reply is read here, so the last location can only arrive through the callback's
    // onLocationStatus.
    this.transactVoid(82, data);
  }

  public final void removeGeofences(GeofenceRemovalRequest request, IStatusCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeStrongInterface(data, callback);
    this.transactVoid(98, data);
  }

  public final void requestLocationUpdates(LocationListenerParcel listener, LocationRequest request, IStatusCallback callback) {
    Parcel data = this.obtainParcel();
    // The listener is written before the request here, while getLastLocationForListener writes the
    // request first; each method's order must match what the receiver reads.
    ParcelUtils.writeParcelable(data, listener);
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeStrongInterface(data, callback);
    this.transactVoid(88, data);
  }

  public final void addGeofencesIntentWithCallback(GeofencingRequest request, PendingIntent pendingIntent, GeofencerCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeParcelable(data, pendingIntent);
    ParcelUtils.writeStrongInterface(data, callback);
    this.transactVoid(57, data);
  }

  public final void removeLocationUpdatesWithCallback(LocationListenerParcel listener, IStatusCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, listener);
    ParcelUtils.writeStrongInterface(data, callback);
    this.transactVoid(89, data);
  }

  public final void getLastLocationForListener(LastLocationRequest request, LocationListenerParcel listener) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeParcelable(data, listener);
    this.transactVoid(90, data);
  }

  public final void removeGeofencesWithCallback(GeofenceRemovalRequest request, GeofencerCallback callback) {
    Parcel data = this.obtainParcel();
    ParcelUtils.writeParcelable(data, request);
    ParcelUtils.writeStrongInterface(data, callback);
    // Code 74 is the GeofencerCallback counterpart of the code 98 removal.
    this.transactVoid(74, data);
  }

  public final Location getLastLocation() {
    // This is the only call that reads a reply: it sends a parcel with no arguments and gets the
    // reply parcel back from transactForResult.
    Parcel reply = this.transactForResult(7, this.obtainParcel());
    Location location = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
    // The reply is recycled right after the Location is read out of it, so it must not be touched
    // afterwards.
    reply.recycle();
    return location;
  }
}
