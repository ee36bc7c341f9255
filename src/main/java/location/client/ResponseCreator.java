/*
 * Reads a ResponseData from a safe-parcel object. It validates the object header to find where the
 * object ends, then reads field headers until that point, stores each known field by id and skips
 * the rest. Fields that never appear keep their defaults: 0 for the number and null for everything
 * else.
 */
package location.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import common.Entry;
import safeparcel.SafeParcelReader;

public final class ResponseCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int number = 0;
    String first = null;
    String second = null;
    String third = null;
    ArrayList entries = null;
    ResponseData nested = null;
    // Ids 2 and 5 have no case, so they are skipped like any unknown id. For example, a parcel
    // holding field 1 = 7 and field 5 yields ResponseData(7, null, null, null, null, null). A
    // repeated id overwrites the earlier value.
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          number = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 3: {
          first = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 4: {
          second = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 6: {
          third = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 7: {
          nested = (ResponseData) SafeParcelReader.createParcelable(parcel, header, ResponseData.CREATOR);
          continue;
        }
        case 8: {
          entries = SafeParcelReader.createTypedList(parcel, header, Entry.CREATOR);
          continue;
        }
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }
    }
    // Confirms that reading stopped exactly at the end offset computed from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResponseData(number, first, second, third, entries, nested);
  }

  public final Object[] newArray(int size) {
    // The arrays are typed as ResponseData, the class this creator builds.
    return new ResponseData[size];
  }
}
