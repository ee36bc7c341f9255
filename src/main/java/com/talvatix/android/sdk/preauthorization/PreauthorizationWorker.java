/*
 * Compares the device's position with every stored automated location and syncs preauthorization
 * with the API. Without fine location permission, it deauthorizes every currently preauthorized
 * location. Otherwise it takes the fused provider's last known fix. If that fix is missing, more
 * than five minutes old or less accurate than 100 m, it requests high-accuracy updates and waits
 * up to 15 seconds for a fix within 100 m. If none arrives, it falls back to deauthorizing
 * everything. A usable fix is checked on a new thread: locations within 100 m are preauthorized,
 * and farther ones that are currently preauthorized are deauthorized.
 */
package com.talvatix.android.sdk.preauthorization;

import di.ServiceLocator;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.analytics.Analytics;
import app.backupclient.PairingClient;
import app.util.AutomatedLocationUtils;
import app.util.LocationPermissions;
import app.util.Logger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import app.authentication.entity.AutomatedLocation2;
import android.database.SQLException;
import storage.PairingStore;

import java.util.ArrayList;
import java.util.List;

public class PreauthorizationWorker extends Worker {
    private static final String LOG_TAG = PreauthorizationWorker.class.getSimpleName();

    /**
     * Set in doWork before any update request. stopLocationUpdates uses it to unregister the
     * callback.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Kept so stopLocationUpdates can remove the same callback instance that was registered.
     */
    private LocationCallback locationCallback;
    /**
     * The timeout handler and runnable form a pair. stopLocationUpdates cancels the runnable and
     * nulls it, so a second stop does not cancel again.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    public PreauthorizationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // If there is no fine location permission granted, deauthorize all as a fail safe and return work.
        if(!LocationPermissions.hasFineLocationPermission(getApplicationContext())){
            Logger.info(LOG_TAG, "Location permission is not granted. Sending deauth for any preauthorized locations.");
            // Deauthorization runs on a new thread. Analytics is recorded and success is returned
            // without waiting for it.
            deauthorizeAllAsync();
            Analytics.recordNoPreauthorized();
            return ListenableWorker.Result.success();
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        // The last location arrives through this listener. doWork does not wait for it and returns
        // success right away.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location lastLocation) {
                // If unable to detect GPS location or last location is not accurate enough,
                // request location updates for a fixed amount of time.
                if (lastLocation == null ||
                        !isLocationFresh(lastLocation.getElapsedRealtimeNanos()) ||
                        !isAccurateEnough(lastLocation.getAccuracy())) {
                    Logger.info(LOG_TAG, "Last location is not acceptable. Requesting better location.");
                    startLocationUpdates();
                    return;
                }

                // Otherwise, check the last location.
                Logger.info(LOG_TAG, "Using last location to check preauthorized locations.");
                checkLocationAsync(lastLocation);
            }
        });

        return ListenableWorker.Result.success();
    }

    /**
     * The timeout is started before updates are requested. If the provider never delivers an
     * accurate fix, the work still ends in deauthorizing all locations.
     */
    private void startLocationUpdates() {
        startLocationTimeout();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // An empty result is ignored, and the worker waits for the next update or the
                // timeout.
                if (locationResult == null || locationResult.getLastLocation() == null) {
                    return;
                }
                // Only accuracy is tested on updates; freshness is checked only for the last known
                // location. A 150 m fix is ignored and updates continue.
                if (isAccurateEnough(locationResult.getLastLocation().getAccuracy())) {
                    Logger.info(LOG_TAG, "Received better location from location update.");

                    // Stopping first removes the callback and cancels the timeout. This keeps a
                    // later fix from starting a second check and keeps the timeout from
                    // deauthorizing right after a successful check.
                    stopLocationUpdates();
                    checkLocationAsync(locationResult.getLastLocation());
                }
            }
        };

        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
    }

    /**
     * The 15000 ms delay gives the provider 15 seconds to deliver a fix of 100 m or better before
     * everything is deauthorized.
     */
    private void startLocationTimeout() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.info(LOG_TAG, "Location updates have exceeded timeout.");

                stopLocationUpdates();
                deauthorizeAllAsync();
            }
        };

        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(timeoutRunnable, 15000);
    }

    /**
     * Can be called from either the update callback or the timeout. Null checks cover the case
     * where updates or the timeout were never started.
     */
    private void stopLocationUpdates() {
        Logger.info(LOG_TAG, "Stopping location updates.");

        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Runs the check on a new thread so the store reads and API calls stay off the thread that
     * delivered the location.
     */
    private void checkLocationAsync(@NonNull Location location) {
        new Thread(() -> checkPreauthorizations(location)).start();
    }

    private void deauthorizeAllAsync() {
        new Thread(this::deauthorizeCurrentlyPreauthorized).start();
    }

    /**
     * For example, a stored location 60 m from the fix goes to the preauthorize list. One 150 m
     * away that is currently preauthorized goes to the deauthorize list. One 150 m away and not
     * preauthorized is left alone. Locations in range are submitted again even if they are already
     * preauthorized.
     */
    private void checkPreauthorizations(@NonNull Location location) {
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(getApplicationContext());
        List<AutomatedLocation2> locations = pairingStore.getAutomatedLocations();

        List<AutomatedLocation2> preauthList = new ArrayList<>();
        List<AutomatedLocation2> deauthList = new ArrayList<>();

        // The distance is in meters and the test is strict, so a location exactly 100 m away
        // counts as out of range.
        for (AutomatedLocation2 automatedLocation : locations) {
            // Add to preauthorize list if within range.
            if (automatedLocation.getLocation().distanceTo(location) < 100) {
                preauthList.add(automatedLocation);
            }
            // Add to deauthorize list if outside of range and currently preauthorized.
            else if (automatedLocation.isCurrentlyPreauthorized()) {
                deauthList.add(automatedLocation);
            }
        }

        // Recorded whenever nothing is in range, even if some locations are about to be
        // deauthorized.
        if (preauthList.isEmpty()) {
            Logger.info(LOG_TAG, "No AutomatedLocations are currently preauthorized.");
            Analytics.recordNoPreauthorized();
        }

        // Returning here avoids creating a PairingClient when there is nothing to submit.
        if (preauthList.isEmpty() && deauthList.isEmpty()){
            return;
        }

        PairingClient pairingClient = new PairingClient(getApplicationContext());

        if (!preauthList.isEmpty()) {
            Logger.info(LOG_TAG, String.format("Sending list of %s AutomatedLocation(s) to preauthorize.", preauthList.size()));
            pairingClient.submitLocations(preauthList);
            // The stored status is updated after the submit call, for the whole list at once.
            AutomatedLocationUtils.setPreauthStatusForAll(pairingStore, preauthList, true);
        }
        if (!deauthList.isEmpty()) {
            Logger.info(LOG_TAG, String.format("Sending list of %s AutomatedLocation(s) to deauthorize.", deauthList.size()));
            pairingClient.submitAutomatedLocations(deauthList);
            AutomatedLocationUtils.setPreauthStatusForAll(pairingStore, deauthList, false);
        }
    }

    /**
     * Retrieve all currently preauthorized locations and submit to API as deauthorized.
     */
    private void deauthorizeCurrentlyPreauthorized() {
        Logger.info(LOG_TAG, "Checking for any currently preauthorized AutomatedLocation(s).");

        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(getApplicationContext());
        List<AutomatedLocation2> locations;
        try {
            // If the store query fails, the error is logged and nothing is sent or updated.
            locations = pairingStore.getPreauthorizedLocations();
        } catch (SQLException e) {
            Logger.info(LOG_TAG, "Failed to retrieve all currently preauthorized AutomatedLocations.");
            return;
        }

        // An empty result makes no API call.
        if (!locations.isEmpty()) {
            Logger.info(LOG_TAG, String.format("Sending list of %s AutomatedLocation(s) to deauthorize.", locations.size()));
            new PairingClient(getApplicationContext()).submitAutomatedLocations(locations);
            AutomatedLocationUtils.setPreauthStatusForAll(pairingStore, locations, false);
        }
    }

    /**
     * Both timestamps are nanoseconds of elapsed realtime since boot, so changes to the wall clock
     * do not affect the age. For example, a fix taken 240 s ago gives 240_000_000_000 ns, which is
     * under the 300_000_000_000 ns limit, so it counts as fresh.
     */
    private boolean isLocationFresh(long creationTimestamp) {
        long timeSinceCreation = SystemClock.elapsedRealtimeNanos() - creationTimestamp;

        // Allow 5 minute old GPS location to be considered fresh.
        return timeSinceCreation < 300_000_000_000L;
    }

    /**
     * Location accuracy is a radius in meters. The test is inclusive, so exactly 100 m is
     * accepted.
     */
    private boolean isAccurateEnough(float locationAccuracy) {
        // Allow GPS location within 100 meters to be considered accurate enough.
        return locationAccuracy <= 100f;
    }

    /**
     * Requests a high-accuracy fix every 1000 ms, with the fastest interval also 1000 ms. The
     * requested rate is one update per second while the timeout runs.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }
}
