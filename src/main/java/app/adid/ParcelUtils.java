/*
 * Converts booleans to and from Parcel ints for binder calls; any nonzero int reads back as true,
 * and reads must follow the write order.
 */
package app.adid;

import android.os.Parcel;

/**
 * Parcel helpers for the advertising ID binder calls; a boolean travels as an int (1 or 0).
 */
final class ParcelUtils {
    private ParcelUtils() {
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
