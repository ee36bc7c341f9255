/*
 * Receiving side of LocationStatusCallback: transaction code 1 is decoded into a Status and then a
 * Location and dispatched to onLocationStatus, while any other code returns false.
 */
package location.client;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends BinderStub implements LocationStatusCallback {
  public LocationStatusCallbackStub() {
    super("com.google.android.gms.location.internal.ILocationStatusCallback");
  }

  protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
    if(code != 1) {
      return false;
    }

    // The Status must be read before the Location because the parcel carries them in that order.
    Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
    Location location = (Location) ParcelUtils.readParcelable(data, Location.CREATOR);
    ParcelUtils.enforceNoDataAvail(data);
    this.onLocationStatus(status, location);
    return true;
  }
}
