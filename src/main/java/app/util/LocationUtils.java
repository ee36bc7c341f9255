package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class LocationUtils {

    private static final String TAG = LocationUtils.class.getName();
    public static final LocationUtils INSTANCE = new LocationUtils();

    private LocationUtils() {
    }

    public final void reverseGeocodeAsync(final Context context, final Location location, final kotlin.jvm.functions.Function1 cb) {
        Thread thread = new Thread(() -> LocationUtils.reverseGeocodeAsync$lambda$0(context, location, cb));
        thread.start();
    }

    private static final void reverseGeocodeAsync$lambda$0(Context context, Location location, kotlin.jvm.functions.Function1 cb) {
        Address address;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result, and the first address is used.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            address = addresses != null ? (Address) kotlin.collections.CollectionsKt.firstOrNull(addresses) : null;
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            address = null;
        }

        if (cb != null) {
            // The callback runs on the worker thread with null when there is no address or the
            // lookup fails.
            cb.invoke(address);
        }
    }

    public final Location getBestLastLocation(LocationManager locationManager) {
        Location bestLocation = null;

        // Only enabled providers are checked, and the last-known fix from each is compared to find
        // the best.
        for (String provider : locationManager.getProviders(true)) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(provider);
            Location location = locationManager.getLastKnownLocation(provider);

            if (isBetterLocation(location, bestLocation)) {
                bestLocation = location;
            }
        }

        return bestLocation;
    }

    public final boolean isBetterLocation(Location location, Location currentBestLocation) {

        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        } else if (location == null) {
            // A null location is always worse than a non-null location
            return false;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // 120000 ms is two minutes. A fix that much newer or older decides the result on its own,
        // whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // More than two minutes newer: use the new location regardless of accuracy or source
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) { // If the new location is more than two minutes older, it is worse
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // A newer fix from the same provider is still accepted when it is up to 200 m less
        // accurate.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null)
            return s2 == null;
        else
            return s1.equals(s2);
    }
}
