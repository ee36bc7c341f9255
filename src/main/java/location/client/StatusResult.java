/*
 * Safe-parcel wrapper around a single Status, written as field 1 inside an object header and read
 * back by StatusResultCreator. Fused location callbacks receive it and take the Status out through
 * getStatus.
 */
package location.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class StatusResult extends AbstractSafeParcelable {
  public static final StatusResult EMPTY;
  public static final Parcelable.Creator<StatusResult> CREATOR;
  private final Status status;

  static {
    EMPTY = new StatusResult(Status.z);
    CREATOR = new StatusResultCreator();
  }

  public StatusResult(Status status) {
    super();
    this.status = status;
  }

  public final Status getStatus() {
    return this.status;
  }

  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    // Field id 1 must match what StatusResultCreator reads. The final false means a null status is
    // omitted from the parcel rather than written as null.
    SafeParcelWriter.writeParcelable(parcel, 1, this.status, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
