/*
 * Detects once, at class load, which optional libraries are linked into the app, then uses those
 * flags to decide whether background tasks and install-referrer collection can run. Each static
 * initializer probes one library by loading a class or reading a static member, and catches any
 * Throwable so a missing library leaves its flag false instead of failing class initialization.
 * Scheduling and cancelling go through GcmNetworkManager only when GCM is linked, the device check
 * passes, the service is declared in the manifest and the places background service is enabled.
 * Attribution collection connects to the install referrer service asynchronously and reports back
 * through the caller's consumers.
 */
package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.firebase.iid.FirebaseInstanceId;

import g2.j_2;

import m1.e_2;

import n1.a_2;

class PlayServicesUtils {

    private static final boolean GCM_IN_CLASSPATH ;
    private static final boolean FCM_IN_CLASSPATH ;
    private static final boolean LOCATION_IN_CLASSPATH;
    private static final boolean ADVERTISING_IN_CLASSPATH;
    private static final boolean ATTRIBUTION_IN_CLASSPATH;

    static {
        boolean foundGCMClasses = false;
        try {
            // If the class is absent this throws before the flag is set, so GCM_IN_CLASSPATH stays
            // false.
            Class.forName("com.google.android.gms.gcm.GcmNetworkManager");
            foundGCMClasses = true;
        } catch (Throwable ignore) {

        }
        GCM_IN_CLASSPATH = foundGCMClasses;
    }

    static {
        boolean foundFCMClasses = false;
        try {
            // Reading a static field forces its class to load; when the library is missing this
            // raises NoClassDefFoundError, which the catch absorbs.
            int unused = FirebaseInstanceId.m;
            foundFCMClasses = true;
        } catch (Throwable ignore) {

        }
        FCM_IN_CLASSPATH = foundFCMClasses;
    }

    static {
        boolean foundLocationClasses = false;
        try {
            // The same field-read probe as above, here deciding LOCATION_IN_CLASSPATH.
            a_2<Object> unused = j_2.c;
            foundLocationClasses = true;
        } catch (Throwable ignore) {

        }
        LOCATION_IN_CLASSPATH = foundLocationClasses;
    }

    static {
        ADVERTISING_IN_CLASSPATH = true;
    }

    static {

        boolean foundInstallReferrerClasses = false;

        try {
            Class.forName("com.android.installreferrer.api.InstallReferrerClient");
            foundInstallReferrerClasses = true;
        } catch (Throwable ignore) {
        }

        ATTRIBUTION_IN_CLASSPATH = foundInstallReferrerClasses;
    }

    /**
     * The class-path flag is checked first, so the device check runs only when GCM classes are
     * present.
     */
    private static boolean canUseGCMNetworkManager(final Context context) {
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    static void cancelBackgroundTask(final Context context, final String tag, final Class<? extends GcmTaskService> backgroundService, final Logger logger) {
        final boolean backgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();

        // Short-circuit order means the manifest lookup is skipped when GCM cannot be used, and
        // nothing is cancelled unless every condition holds.
        if (canUseGCMNetworkManager(context) && isServiceInManifest(context, backgroundService, logger) && backgroundServiceEnabled) {

            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).cancelTask(tag, backgroundService);
        }
    }

    static void collectAttributionId(final Context context, final Logger logger, final LocalyticsConsumer<String> onSuccess, final LocalyticsConsumer<Boolean> onFailure) {
        if (!isAttributionAvailable()) {
            logger.log(Logger.LogLevel.DEBUG, "The Android InstallReferrer library is unavailable, suppressing check for Attribution ID");
            return;
        }

        // A new client is built on every call and ended inside the setup callback.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {

                    // If reading the referrer or onSuccess throws, the error is logged and neither
                    // consumer is called.
                    try {
                        ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                        String attributionId = referrerDetails.getInstallReferrer();
                        onSuccess.consume(attributionId);

                    } catch (Throwable throwable) {
                        logger.log(Logger.LogLevel.ERROR, "Failed to collect attribution id with error", throwable);
                    }


                } else {
                    logger.log(Logger.LogLevel.DEBUG, "Failed to collect attribution id");

                    // Only a disconnected or unavailable service is treated as retryable; any
                    // other non-OK code, such as FEATURE_NOT_SUPPORTED, passes false to onFailure.
                    boolean shouldRetry = responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED
                            || responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE;

                    onFailure.consume(shouldRetry);
                }

                // Runs after both branches, including after a caught exception, so the connection
                // is released once setup finishes.
                referrerClient.endConnection();
            }

            // Left empty, so a disconnect after setup triggers no reconnect here.
            @Override
            public void onInstallReferrerServiceDisconnected() { }
        });
    }

    static boolean isAdvertisingAvailable() {
        return ADVERTISING_IN_CLASSPATH;
    }

    static boolean isAttributionAvailable() {
        return ATTRIBUTION_IN_CLASSPATH;
    }

    static boolean isFCMAvailable() {
        return FCM_IN_CLASSPATH;
    }

    static boolean isGCMAvailable() {
        return GCM_IN_CLASSPATH;
    }

    static boolean isLocationAvailable() {
        return LOCATION_IN_CLASSPATH;
    }

    /**
     * Returns true only when the availability check reports 0.
     */
    private static boolean isPlayServicesAvailableOnDevice(final Context context) {
        // 0 is the success result of the availability check
        return e_2.r().i(context) == 0;
    }

    private static boolean isServiceInManifest(final Context context, final Class backgroundService, final Logger logger) {
        final String serviceName = backgroundService.getCanonicalName();

        // Matches either a direct declaration of the service or a declared subclass of it, both by
        // canonical class name.
        return ManifestUtil.isServiceInManifest(context, serviceName, logger) || ManifestUtil.isServiceSubclassedInManifest(context, serviceName, logger);
    }

    static void scheduleBackgroundTask(final Context context, final Class<? extends GcmTaskService> backgroundService, final String tag,
            final int requiredNetworkState, final Bundle data, final Logger logger) {
        final boolean GCMNetworkManagerAvailable = canUseGCMNetworkManager(context);
        final boolean backgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();

        if (GCMNetworkManagerAvailable && isServiceInManifest(context, backgroundService, logger) && backgroundServiceEnabled) {
            // The execution window runs from 0 to 30 seconds, and setUpdateCurrent replaces any
            // pending task with the same tag.
            final OneoffTask task = new OneoffTask.Builder()
                    .setService(backgroundService)
                    .setExecutionWindow(0L, 30L)
                    .setTag(tag)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(requiredNetworkState)
                    .setRequiresCharging(false)
                    .setExtras(data)
                    .build();

            com.google.android.gms.gcm.GcmNetworkManager.getInstance(context).schedule(task);
        } else {

            String taskFailedReason;
            // Causes are checked in a fixed order, so GCM unavailability is reported even when the
            // setting is also off, and the manifest message appears only when both other
            // conditions held.
            if (!GCMNetworkManagerAvailable) { taskFailedReason = "GCM not imported or unavailable on this device.";}
            else if (!backgroundServiceEnabled) { taskFailedReason = "BackgroundService not enabled in localytics.xml"; }
            else { taskFailedReason = "Service not found in manifest"; }

            logger.log(Logger.LogLevel.ERROR, String.format("Unable to schedule task %s. Task failed due to %s", tag, taskFailedReason));
        }
    }


}
