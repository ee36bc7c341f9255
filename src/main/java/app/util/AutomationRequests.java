/*
 * Finds a user's recent authentication requests made near a given location and decides from them
 * whether location-based automation should fire. Both public lookups share fetchCandidateRequests,
 * which pulls a fixed 14-day window from the PairingStore and turns a database failure into null,
 * so callers read a failed query as no candidates. Nearness means within 100 meters by
 * Location.distanceTo. Automation counts as triggered once nearby requests fall on three distinct
 * calendar days, and a separate preference check reports whether the feature is on, with an unset
 * preference counting as on.
 */
package app.util;

import android.content.Context;
import android.location.Location;

import com.talvatix.android.sdk.data.Prefs;
import app.authentication.entity.AuthenticationRequest2;
import android.database.SQLException;
import storage.PairingStore;
import di.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class AutomationRequests {
    private static final String TAG = "p";

    // fetch requests from the last 2 weeks.
    private static List<AuthenticationRequest2> fetchCandidateRequests(PairingStore pairingStore,
                                                                       UUID userId,
                                                                       UUID username,
                                                                       UUID pairingId) {

        try {
            // The window is 2 * 7 * 24 * 60 * 60 * 1000 = 1,209,600,000 milliseconds, which is
            // fourteen days.
            return pairingStore.getRecentRequests(userId, username, pairingId, 2 * 7 * 24 * 60 * 60 * 1000L);
        } catch (SQLException e) {
            Logger.error(TAG, "Failed to retrieve authentication request candidates for Einstein automation.");
            // Null, not an empty list, marks a failed query, and both callers check for it.
            return null;
        }
    }

    public static List<AuthenticationRequest2> findNearbyRequests(PairingStore pairingStore,
                                                                  Location location,
                                                                  UUID userId,
                                                                  UUID username,
                                                                  UUID pairingId
    ) {
        List<AuthenticationRequest2> nearbyRequests = new ArrayList<>();

        List<AuthenticationRequest2> candidateRequests = fetchCandidateRequests(
                pairingStore,
                userId,
                username,
                pairingId
        );

        // On a failed query the caller gets an empty list rather than null.
        if (candidateRequests == null) {
            return nearbyRequests;
        }

        for (AuthenticationRequest2 request : candidateRequests) {
            // distanceTo works in meters and the test is inclusive, so a request exactly 100
            // meters away still counts.
            if (location.distanceTo(request.getLocation()) <= 100.0F) {
                nearbyRequests.add(request);
            }
        }

        return nearbyRequests;
    }

    public static boolean isEinsteinAutomationEnabled(Context context) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        // A missing preference reads as null and short-circuits to true, so automation is on by
        // default until the flag is saved as false.
        return prefs.getBoolean("einstein_automation_enabled") == null
                || prefs.getBoolean("einstein_automation_enabled");
    }

    // Returns true if requests within 100 meters of the given location were made
    // on at least 3 different days. Requires location to be enabled and not restricted.
    public static boolean isAutomationTriggered(PairingStore pairingStore,
                                                UUID userId,
                                                UUID username,
                                                UUID pairingId,
                                                Location location) {

        if (!LocationPermissions.isLocationServiceEnabled(ServiceLocator.getContext())
                || LocationPermissions.isBackgroundRestricted(ServiceLocator.getContext())) {
            return false;
        }

        List<AuthenticationRequest2> candidateRequests = fetchCandidateRequests(
                pairingStore,
                userId,
                username,
                pairingId
        );

        // Fewer than three requests can never cover three different days, so the loop is skipped.
        if (candidateRequests == null || candidateRequests.isEmpty() || candidateRequests.size() < 3) {
            return false;
        }

        Set<String> goodTapDates = new HashSet<>();

        for (AuthenticationRequest2 candidateRequest : candidateRequests) {
            if (location.distanceTo(candidateRequest.getLocation()) <= 100.0F) {
                // Dates are formatted in the device's default time zone, so requests at 09:00 and
                // 23:30 on the same local day produce one key. Three taps on Monday plus one on
                // Tuesday give a set size of 2 and return false.
                SimpleDateFormat yearFullMonthDayFormatter = new SimpleDateFormat("yyyyMMdd");
                String yearFullMonthDay = yearFullMonthDayFormatter.format(candidateRequest.getTimeHandled());
                goodTapDates.add(yearFullMonthDay);
            }
        }

        return goodTapDates.size() >= 3;
    }
}
