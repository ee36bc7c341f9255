/*
 * Receiving side of FusedLocationCallback: it decodes incoming transactions and dispatches them to
 * the abstract callback methods that subclasses implement.
 */
package location.client;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends BinderStub implements FusedLocationCallback {
  public FusedLocationCallbackStub() {
    super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }

  protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Code 1 carries a StatusResult and code 2 carries nothing and signals completion; any other
    // code returns false, so the transaction counts as unhandled.
    if(code != 1) {
      if(code != 2) {
        return false;
      }

      this.onCompleted();
    }
    else {
      StatusResult result = (StatusResult) ParcelUtils.readParcelable(data, StatusResult.CREATOR);
      ParcelUtils.enforceNoDataAvail(data);
      this.onStatusResult(result);
    }

    return true;
  }
}
