package com.talvatix.android.sdk.workers;

import di.ServiceLocator;

import android.content.Context;
import android.location.Location;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.AutomatedLocationUtils;

import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/* this worker filters the automated locations of a pairing in these ways:
1. locations of other authentication requests
2. if there are locations matching the action, keep those, else keep everything
3. if there are locations nearby the device, keep those
4. check whether there are locations from the same client
- a filter that yields no matches keeps the list it was given
The match results are saved for the authentication request.
*/
public class CreateActivityDetailCheckboxUtilsWorker extends Worker {
    /**
     * Filled in by doWork and saved at the end. They are left unset when the run stops early.
     */
    boolean actionMatched;
    boolean locationMatched;
    boolean clientMatched;

    Context context;

    public CreateActivityDetailCheckboxUtilsWorker(
            Context appContext,
            WorkerParameters workerParams
    ) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    private static boolean isOtherRequest(UUID authRequestId, AutomatedLocation2 automatedLocation) {
        return automatedLocation.getRequestId().compareTo(authRequestId) != 0;
    }

    private static boolean matchesAction(UUID actionId, AutomatedLocation2 automatedLocation) {
        UUID loc = automatedLocation.getActionId();
        return loc != null && actionId != null && loc.compareTo(actionId) == 0;
    }

    private static boolean isNearby(Location currentLocation, AutomatedLocation2 automatedLocation) {
        // Skip if no location comparison data exists
        if (automatedLocation == null || automatedLocation.getLocation() == null) {
            return false;
        }
        Location loc = automatedLocation.getLocation();
        // Within 100 meters
        return loc.distanceTo(currentLocation) <= 100.0F;
    }

    private static boolean matchesClient(UUID clientId, AutomatedLocation2 automatedLocation) {
        UUID loc = automatedLocation.getTerminalId();
        return loc != null && clientId != null && loc.compareTo(clientId) == 0;
    }

    /**
     * Example: with [A, B, C], a matcher hitting only B gives (true, [B]); one hitting none gives
     * (false, [A, B, C]). The next filter therefore never receives an empty list.
     */
    private FilterResult filterOrKeep(
            List<AutomatedLocation2> items,
            Predicate<AutomatedLocation2> matcher) {
        List<AutomatedLocation2> matches = items.stream()
                .filter(matcher)
                .collect(Collectors.toList());
        boolean matched = !matches.isEmpty();

        // If there are matches, return those,
        // otherwise return the original data set
        List<AutomatedLocation2> result = matched ? matches : items;

        return new FilterResult(matched, result);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
            String pairingId = getInputData().getString("ACTIVITY_DETAIL_PAIRING_CHECKBOX");
            // Any missing key or malformed UUID here or below throws. The catch turns that into
            // failure with nothing saved.
            UUID authRequestId = UUID.fromString(getInputData().getString("ACTIVITY_DETAIL_AUTHENTICATION_REQUEST_ID"));

            // Don't try to insert matches for this exact auth request
            List<AutomatedLocation2> locations = AutomatedLocationUtils.loadLocations(
                    pairingStore,
                    UUID.fromString(pairingId));
            List<AutomatedLocation2> unknownLocations = locations.stream()
                    // Exclude the current auth request
                    .filter(al -> isOtherRequest(authRequestId, al))
                    .collect(Collectors.toList());

            // No other requests means success, and no checkboxes are saved for this request.
            if (unknownLocations.isEmpty()) {
                return ListenableWorker.Result.success();
            }

            UUID actionId = UUID.fromString(getInputData().getString("ACTIVITY_DETAIL_ACTION_CHECKBOX"));
            FilterResult actionFilterResult = filterOrKeep(
                    unknownLocations,
                    al -> matchesAction(actionId, al));
            List<AutomatedLocation2> actionFilteredLocations = actionFilterResult.getItems();
            actionMatched = actionFilterResult.isMatched();

            // Build the user's current location
            double latitude = getInputData().getDouble("ACTIVITY_DETAIL_LATITUDE_CHECKBOX", 0);
            double longitude = getInputData().getDouble("ACTIVITY_DETAIL_LONGITUDE_CHECKBOX", 0);
            Location userLocation = new Location("");
            userLocation.setLatitude(latitude);
            userLocation.setLongitude(longitude);
            // Filter by location
            FilterResult locationFilterResult = filterOrKeep(
                    actionFilteredLocations,
                    al -> isNearby(userLocation, al));
            List<AutomatedLocation2> locationFilteredLocations = locationFilterResult.getItems();
            locationMatched = locationFilterResult.isMatched();

            UUID clientId = UUID.fromString(getInputData().getString("ACTIVITY_DETAIL_CLIENT_CHECKBOX"));
            FilterResult clientFilterResult = filterOrKeep(
                    locationFilteredLocations,
                    al -> matchesClient(clientId, al));
            // Only the flag is kept. The client-filtered list itself is not used.
            clientMatched = clientFilterResult.isMatched();

            // The argument order is action, client, location, which differs from the order the
            // flags were computed.
            pairingStore.saveActivityDetailCheckboxes(authRequestId, actionMatched, clientMatched, locationMatched);
        } catch (Exception e) {
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

    private class FilterResult {
        private final boolean matched;
        private final List<AutomatedLocation2> items;
        public FilterResult(boolean matched, List<AutomatedLocation2> items) {
            this.matched = matched;
            this.items = items;
        }

        public boolean isMatched() {
            return matched;
        }

        public List<AutomatedLocation2> getItems() {
            return items;
        }
    }
}
