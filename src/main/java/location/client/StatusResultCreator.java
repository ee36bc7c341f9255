/*
 * Rebuilds a StatusResult from a safe-parcel object by scanning field headers up to the object's
 * end, reading field 1 as a Status and skipping every other field.
 */
package location.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Status status = null;
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // If field 1 never appears, the result wraps a null Status; if it appears twice, the later
      // value wins.
      if(SafeParcelReader.getFieldId(header) != 1) {
        SafeParcelReader.skipUnknownField(parcel, header);
        continue;
      }
      status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new StatusResult(status);
  }

  public final Object[] newArray(int size) {
    return new StatusResult[size];
  }
}
