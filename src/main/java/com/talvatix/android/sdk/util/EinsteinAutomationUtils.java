/*
 * Decides from stored authentication requests whether a request at the current location fits a
 * repeated pattern. Both public methods fetch the last two weeks of requests for the pairing,
 * requester and user through the db manager, and keep those within 100 metres of a given location.
 * One returns those matches; the other needs them to fall on at least three different days.
 */
package com.talvatix.android.sdk.util;

import android.location.Location;

import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class EinsteinAutomationUtils {
    private static final String LOG_TAG = EinsteinAutomationUtils.class.getSimpleName();
    /**
     * 1,209,600,000 ms, computed in int arithmetic; this still fits below the int maximum of
     * 2,147,483,647.
     */
    private static final long TWO_WEEKS_IN_MILLIS = 1000 * 60 * 60 * 24 * 14;
    private static final float EINSTEIN_AUTOMATION_DISTANCE_THRESHOLD_METERS = 100;

    private static List<AuthenticationRequest> getEinsteinAutomationCandidatesFromPastTwoWeeks(TalvatixDbManager dbManager,
                                                                                               UUID pairingId,
                                                                                               UUID requesterId,
                                                                                               UUID userId) {
        // Returns null, not an empty list, when the query throws, so callers must check for null.
        List<AuthenticationRequest> results = null;

        try {
            results = dbManager.findAuthenticationRequestsForEinsteinAutomationWithinDateThreshold(pairingId, requesterId, userId, TWO_WEEKS_IN_MILLIS);
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to retrieve authentication request candidates for Einstein automation.");
        }

        return results;
    }

    public static List<AuthenticationRequest> getMatchingRequestsWithinEinsteinAutomationThreshold(TalvatixDbManager dbManager,
                                                                                Location location,
                                                                                UUID pairingId,
                                                                                UUID requesterId,
                                                                                UUID userId) {
        List<AuthenticationRequest> einsteinAutomationCandidateAuthenticationRequests = getEinsteinAutomationCandidatesFromPastTwoWeeks(dbManager, pairingId, requesterId, userId);
        List<AuthenticationRequest> results = new ArrayList<>();
        if (einsteinAutomationCandidateAuthenticationRequests == null) {
            return results;
        }

        for (AuthenticationRequest request : einsteinAutomationCandidateAuthenticationRequests) {
            // The check is inclusive: a request exactly 100 m away matches.
            if (location.distanceTo(request.getLocation()) <= EINSTEIN_AUTOMATION_DISTANCE_THRESHOLD_METERS) {
                results.add(request);
            }
        }

        return results;
    }

    public static boolean isEinsteinAutomationTriggered(TalvatixDbManager dbManager,
                                                        UUID pairingId,
                                                        UUID requesterId,
                                                        UUID userId,
                                                        Location currentLocation) {
        List<AuthenticationRequest> einsteinAutomationCandidateAuthenticationRequests = getEinsteinAutomationCandidatesFromPastTwoWeeks(dbManager, pairingId, requesterId, userId);

        boolean automationTriggered = false;
        // At least three candidates are needed before any distance is checked.
        if (einsteinAutomationCandidateAuthenticationRequests != null &&
                !einsteinAutomationCandidateAuthenticationRequests.isEmpty() &&
                einsteinAutomationCandidateAuthenticationRequests.size() >= 3) {

            Set<String> daysWithPairingIdAtLocation = new HashSet<>();

            for (AuthenticationRequest request : einsteinAutomationCandidateAuthenticationRequests) {
                if (currentLocation.distanceTo(request.getLocation()) <= EINSTEIN_AUTOMATION_DISTANCE_THRESHOLD_METERS) {
                    // Matches are grouped by calendar day in the default time zone, so several
                    // requests on one day count once. Five matches on two days give a set size of
                    // 2 and no trigger, while three matches on three days trigger.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String dateToCheck = sdf.format(request.getTimeHandled());
                    daysWithPairingIdAtLocation.add(dateToCheck);
                }
            }

            if (daysWithPairingIdAtLocation.size() >= 3) {
                automationTriggered = true;
            }
        }

        return automationTriggered;
    }

}
