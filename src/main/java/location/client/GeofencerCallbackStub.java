/*
 * Receiving side of GeofencerCallback. It maps each incoming transaction code to one of the three
 * result methods, reads that method's arguments from the parcel in a fixed order and dispatches.
 */
package location.client;

import android.app.PendingIntent;
import android.os.Parcel;

public abstract class GeofencerCallbackStub extends BinderStub implements GeofencerCallback {
  public GeofencerCallbackStub() {
    super("com.google.android.gms.location.internal.IGeofencerCallbacks");
  }

  protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 is an add result, 2 a removal by ids and 3 a removal by intent; any other code
    // returns false. Each payload starts with the int status code, so the read order must match
    // the sender's write order.
    if(code != 1) {
      if(code != 2) {
        if(code != 3) {
          return false;
        }

        int statusCode = data.readInt();
        PendingIntent pendingIntent = (PendingIntent) ParcelUtils.readParcelable(data, PendingIntent.CREATOR);
        ParcelUtils.enforceNoDataAvail(data);
        this.onRemoveGeofencesByIntentResult(statusCode, pendingIntent);
      }
      else {
        int statusCode = data.readInt();
        String[] requestIds = data.createStringArray();
        ParcelUtils.enforceNoDataAvail(data);
        this.onRemoveGeofencesByIdsResult(statusCode, requestIds);
      }
    }
    else {
      int statusCode = data.readInt();
      String[] requestIds = data.createStringArray();
      ParcelUtils.enforceNoDataAvail(data);
      this.onAddGeofencesResult(statusCode, requestIds);
    }

    return true;
  }
}
