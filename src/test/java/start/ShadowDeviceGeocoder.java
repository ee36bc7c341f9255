/*
 * Answers Geocoder.getFromLocation for every Geocoder the app creates, from the shared static list
 * instead of a real lookup. A test adds addresses to known, and each lookup returns those lying
 * within 100 m of the point, in list order, at most maxResults of them.
 */
package start;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's geocoder backend (Robolectric's answers only the Geocoder instance a test holds): the addresses in
 * {@link #known} are found for any point within 100 m of them. A test whose job reads addresses names this shadow.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

    /**
     * Static and shared by every test in the same run; nothing in this class clears it, so a test
     * that adds addresses should remove them again.
     */
    public static final List<Address> known = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        float[] meters = new float[1];
        for (Address a : known) {
            Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), meters);
            // Location.distanceBetween gives metres, so an address 80 m away is returned and one
            // exactly 100 m away is not; once maxResults are found, the rest of the list is walked
            // but skipped.
            if (meters[0] < 100 && found.size() < maxResults) found.add(a);
        }
        return found;
    }
}
