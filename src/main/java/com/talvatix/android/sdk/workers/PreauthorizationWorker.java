/*
 * Runs as a WorkManager worker that compares the device position with stored automated locations
 * and sends preauthorize and deauthorize calls for them. doWork first checks location permission.
 * Without it, doWork deauthorizes every preauthorized location and cancels the periodic work. With
 * it, doWork asks the fused provider for the last known location. A recent, accurate location is
 * checked directly; otherwise the worker subscribes to high-accuracy updates guarded by a
 * 15-second timeout. The worker thread blocks on a one-count latch until the success path, the
 * update callback, the failure listener or the timeout counts it down. The fields shared between
 * these callbacks are set while the lookup runs and torn down by stopLocationUpdates.
 */
package com.talvatix.android.sdk.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.AutomatedLocationUtils;
import com.talvatix.android.sdk.util.PreauthorizationUtils;
import app.util.LocationPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PreauthorizationWorker extends Worker {
    private static final String LOG_TAG = PreauthorizationWorker.class.getSimpleName();

    /**
     * Used with a strict less-than, so a location exactly 100 m away counts as out of range.
     */
    private static final float AUTOMATION_DISTANCE_THRESHOLD_METERS = 100.0f;
    /**
     * Compared inclusively with Location.getAccuracy, which is in meters.
     */
    private static final long DESIRED_LOCATION_ACCURACY_METERS = 100;
    /**
     * Used as both the normal and the fastest interval, so updates arrive about once a second.
     */
    private static final long DESIRED_LOCATION_UPDATES_INTERVAL_MILLIS = 1000;
    private static final long LOCATION_UPDATES_TIMEOUT_MILLIS = 15000;
    /**
     * isLocationRecent multiplies this by 300, giving 3e11 ns, which is five minutes.
     */
    private static final long SECOND_IN_NANOSECONDS = 1000000000;

    /**
     * Set in doWork and used later by the callbacks and by stopLocationUpdates.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private Handler handler;
    private Runnable locationUpdatesTimeoutRunnable;
    /**
     * The one count is the signal that the lookup has finished; doWork waits on it before
     * returning.
     */
    private final CountDownLatch checkCompleteLatch = new CountDownLatch(1);

    public PreauthorizationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Compares the current location to all registered AutomatedLocations to find any locations within the
     * distance threshold and any currently preauthorized locations outside the distance threshold. Sends a request
     * to the API to preauthorize any locations within the threshold and deauthorize any locations outside the threshold
     * that are already preauthorized.
     */
    private void checkPreauthorizedLocations(@NonNull Location currentLocation) {
        final TalvatixDbManager dbMgr = TalvatixSDK.getDbManagerFactory().get(getApplicationContext());

        List<AutomatedLocation> allLocations = null;
        try {
            // A database error returns with no API calls and no status changes; the caller still
            // counts down the latch afterwards.
            allLocations = dbMgr.findAllAutomatedLocations();
        } catch (TalvatixSDKException e) {
            return;
        }

        final List<AutomatedLocation> locationsToPreauthorize = new ArrayList<>();
        final List<AutomatedLocation> locationsToDeauthorize = new ArrayList<>();

        for (AutomatedLocation automatedLocation : allLocations) {
            // distanceTo gives meters. At 80 m a location is preauthorized again even if it
            // already is. At 150 m it is deauthorized only if it is marked preauthorized;
            // otherwise it is left out of both lists.
            if (automatedLocation.getLocation().distanceTo(currentLocation) < AUTOMATION_DISTANCE_THRESHOLD_METERS) {
                // Add all locations within the distance threshold to the preauthorization list.
                locationsToPreauthorize.add(automatedLocation);
            } else if (automatedLocation.isCurrentlyPreauthorized()) {
                // Add all currently preauthorized locations outside the distance threshold to the deauthorization list.
                locationsToDeauthorize.add(automatedLocation);
            }
        }

        // The cancellation happens even when deauthorizations are still sent below.
        if (locationsToPreauthorize.isEmpty()) {
            // No locations to preauthorize means we don't need to schedule preauthorization check jobs. This can occur
            // when no locations are within automation distance of the current location.
            PreauthorizationUtils.cancelPeriodicWorkForPreauthorization();
        }

        // If we have no locations need to be preauthorized or deauthorized, kill processing immediately.
        if (locationsToPreauthorize.isEmpty() && locationsToDeauthorize.isEmpty()) {
            return;
        }

        // Send the API calls to preauthorize and deauthorize locations.
        final TalvatixApi talvatixApi = new TalvatixApi(getApplicationContext());

        if (!locationsToPreauthorize.isEmpty()) {
            final String preauthorizedDebugLogMsg = String.format("Sending list of %s AutomatedLocation(s) to preauthorize.",
                    locationsToPreauthorize.size());

            // The database flag is set to true after the API call, so on the next run
            // isCurrentlyPreauthorized reports it and a later move away can deauthorize it.
            talvatixApi.preauthorizeAuthenticationRequests(locationsToPreauthorize);
            AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocations(dbMgr, locationsToPreauthorize,
                    true);
        }

        if (!locationsToDeauthorize.isEmpty()) {
            final String deauthorizedDebugLogMsg = String.format("Sending list of %s AutomatedLocation(s) to deauthorize.",
                    locationsToDeauthorize.size());

            // Sets the flag back to false, so these locations drop out of the deauthorize list on
            // later runs until they are preauthorized again.
            talvatixApi.deauthorizeAuthenticationRequests(locationsToDeauthorize);
            AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocations(dbMgr, locationsToDeauthorize,
                    false);
        }
    }

    private LocationRequest createLocationRequest() {
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(DESIRED_LOCATION_UPDATES_INTERVAL_MILLIS);
        locationRequest.setFastestInterval(DESIRED_LOCATION_UPDATES_INTERVAL_MILLIS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }

    /**
     * Inclusive: an accuracy of 100.0 is accepted and 100.1 is rejected.
     */
    private boolean isLocationAccuracyAcceptable(float locationAccuracy) {
        return locationAccuracy <= DESIRED_LOCATION_ACCURACY_METERS;
    }

    /**
     * locationTime must come from the same elapsed-realtime clock, as
     * Location.getElapsedRealtimeNanos does. A fix 4 minutes old gives 2.4e11 ns, which is recent;
     * one 6 minutes old gives 3.6e11 ns, which is not.
     */
    private boolean isLocationRecent(long locationTime) {
        return (SystemClock.elapsedRealtimeNanos() - locationTime) <
                (300 * SECOND_IN_NANOSECONDS);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdatesForBetterLocation() {
        // The timeout is scheduled before updates are requested, so the handler and runnable
        // already exist when the first result reaches stopLocationUpdates.
        scheduleLocationUpdatesTimeoutRunnable();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result, a null location or one less accurate than 100 m is ignored, and
                // updates keep arriving until an accurate fix or the timeout. Stopping comes first
                // so later results cannot start a second check, and the latch is released last.
                if ((locationResult != null) && (locationResult.getLastLocation() != null) &&
                        isLocationAccuracyAcceptable(locationResult.getLastLocation().getAccuracy())) {
                    stopLocationUpdates();
                    checkPreauthorizedLocations(locationResult.getLastLocation());
                    checkCompleteLatch.countDown();
                }
            }
        };

        fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(),
                locationCallback, null);
    }

    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // If the location permission has been revoked, we can't complete processing, so deauthorize anything that's
        // currently preauthorized and cancel any periodic work for preauthorization.
        if (!LocationPermissions.hasLocationPermission(getApplicationContext())) {
            // Deauthorization runs on the worker thread here, before any fused-provider call, and
            // the latch is never used on this path.
            sendDeauthorizationForAnyCurrentlyPreauthorizedLocations();
            PreauthorizationUtils.cancelPeriodicWorkForPreauthorization();
            return ListenableWorker.Result.success();
        }

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        // Try to get the most recent location first. If it's too old or not accurate enough, request to get updates
        // for the location until we get an accurate one.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location lastKnownLocation) {
                // A null last location, meaning none is cached, also goes to the update path.
                if ((lastKnownLocation != null) &&
                        isLocationRecent(lastKnownLocation.getElapsedRealtimeNanos()) &&
                        isLocationAccuracyAcceptable(lastKnownLocation.getAccuracy())) {
                    checkPreauthorizedLocations(lastKnownLocation);
                    checkCompleteLatch.countDown();
                } else {
                    requestLocationUpdatesForBetterLocation();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failure releases doWork without any check or deauthorization.
                checkCompleteLatch.countDown();
            }
        });

        // Success is returned once the location lookup and any API calls have finished through
        // the callbacks.
        try {
            // The wait has no time limit of its own; on the update path only the accurate-fix
            // callback or the timeout ends it.
            checkCompleteLatch.await();
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag; the worker still reports success.
            Thread.currentThread().interrupt();
        }
        // Every path that reaches here returns success, including lookup failure and interruption.
        return ListenableWorker.Result.success();
    }

    private void scheduleLocationUpdatesTimeoutRunnable() {
        // On timeout every currently preauthorized location is deauthorized, not only the ones out
        // of range, and then doWork is released.
        locationUpdatesTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                stopLocationUpdates();
                sendDeauthorizationForAnyCurrentlyPreauthorizedLocations();
                checkCompleteLatch.countDown();
            }
        };

        // new Handler() binds to the calling thread's looper. Here that is the getLastLocation
        // success listener's thread, which is the main thread for listeners added without an
        // executor, so the timeout does not run on the blocked worker thread.
        handler = new Handler();
        handler.postDelayed(locationUpdatesTimeoutRunnable, LOCATION_UPDATES_TIMEOUT_MILLIS);
    }

    private void sendDeauthorizationForAnyCurrentlyPreauthorizedLocations() {
        final TalvatixDbManager dbMgr = TalvatixSDK.getDbManagerFactory().get(getApplicationContext());
        List<AutomatedLocation> currentlyPreauthorizedLocations = null;

        try {
            // Uses the database query for preauthorized locations rather than checking distances.
            // A database error or an empty result sends nothing.
            currentlyPreauthorizedLocations = dbMgr.findAllCurrentlyPreauthorizedAutomatedLocations();
        } catch (TalvatixSDKException e) {
            return;
        }

        if (!currentlyPreauthorizedLocations.isEmpty()) {
            final String deauthorizedDebugLogMsg = String.format("Sending list of %s AutomatedLocation(s) to deauthorize.",
                    currentlyPreauthorizedLocations.size());

            final TalvatixApi talvatixApi = new TalvatixApi(getApplicationContext());
            talvatixApi.deauthorizeAuthenticationRequests(currentlyPreauthorizedLocations);
            // Clears the preauthorized flag in the database after the API call.
            AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocations(dbMgr,
                    currentlyPreauthorizedLocations, false);
        }
    }

    private void stopLocationUpdates() {
        // The null checks let this run before either field has been set.
        if (locationCallback != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }

        if ((handler != null) && (locationUpdatesTimeoutRunnable != null)) {
            handler.removeCallbacks(locationUpdatesTimeoutRunnable);
            // Clearing the runnable makes a second call skip removeCallbacks.
            locationUpdatesTimeoutRunnable = null;
        }
    }
}
