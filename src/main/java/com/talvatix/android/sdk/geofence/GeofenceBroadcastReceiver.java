/*
 * Receives geofence transition broadcasts from Google Play location services and passes the work
 * to a WorkManager job. On an error event it logs a readable message, tags the error code and
 * stops. Otherwise it collects the request ID of each triggering geofence and packs them with the
 * transition type into work input data. It then enqueues a GeofencingEventWorker, which reads the
 * same two keys. getErrorMessage maps the geofencing status codes to log text.
 */
package com.talvatix.android.sdk.geofence;

import di.ServiceLocator;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

import app.util.Logger;
import com.talvatix.android.sdk.util.LocalyticsUtils;

import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = GeofenceBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.info(LOG_TAG, "Received broadcast for geofencing event.");

        // GeofencingEvent.fromIntent parses the location-service extras carried by the broadcast
        // intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorMessage(geofencingEvent.getErrorCode());
            Logger.error(LOG_TAG, errorMessage);
            LocalyticsUtils.tagGeofencingEventError(geofencingEvent.getErrorCode());
            return;
        }

        List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();

        // The array matches the triggering geofences one to one. For example, two fences crossed
        // together yield two IDs in the same order as the list.
        String[] requestIds = new String[geofences.size()];

        for (int i = 0; i < geofences.size(); i++) {
            requestIds[i] = geofences.get(i).getRequestId();
        }

        // The keys "transition_event" and "request_ids" must match the ones GeofencingEventWorker
        // reads. If one side is renamed, the worker sees missing input and fails.
        Data geofenceData = new Data.Builder()
                .putInt("transition_event", geofencingEvent.getGeofenceTransition())
                .putStringArray("request_ids", requestIds)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(GeofencingEventWorker.class)
                .setInputData(geofenceData)
                .build();

        // The store lookups and API calls are deferred to a background worker instead of running
        // inside onReceive.
        WorkManager.getInstance().enqueue(worker);
    }

    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "The Geofence service is not available now.";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "The app has registered too many geofences.";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "The app has provided too many PendingIntents to the addGeofences() call.";
            // Any other status code, including ones added to the library later, falls through to
            // this generic message. The raw code is still tagged by the caller.
            default:
                return "Unknown error: The Geofence service is not available now.";
        }
    }
}
