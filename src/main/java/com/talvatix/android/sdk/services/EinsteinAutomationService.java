/*
 * Bound and started service that drives one location-based automation prompt: onStartCommand wraps
 * the incoming intent, loads the pairing on a worker thread, then on the main handler takes the
 * location from the intent, acquires a one-minute partial wake lock, posts the prompt notification
 * and arms a one-minute timeout. An internal receiver maps approve and deny broadcasts to respond,
 * which acts only on the first decision, while a new authentication request broadcast stops the
 * flow. Approval creates an automated location when the pairing was loaded, expires nearby
 * requests, records the location when Play Services are present and replaces the prompt with an
 * info notification; denial only expires nearby requests. Every path ends in stopAutomation, which
 * announces the end, releases the wake lock, cancels the timeout and stops the service.
 */
package com.talvatix.android.sdk.services;

import app.analytics.Analytics;

import com.talvatix.android.sdk.data.intents.EinsteinAutomationServiceIntent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.talvatix.android.sdk.activities.TrustedRequestDetailActivity;

import app.geofence.AutomatedLocationBroadcaster;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import java.util.List;

import app.backupclient.PairingClient;

import com.talvatix.android.sdk.util.PreauthorizationUtils;

import app.util.AutomatedLocationUtils;
import app.util.AutomationRequests;
import app.util.Logger;
import app.util.NotificationHelper;

import di.ServiceLocator;

public class EinsteinAutomationService extends Service {

    public class LocalBinder extends Binder {
        public EinsteinAutomationService getService() {
            return EinsteinAutomationService.this;
        }
    }

    private static final String TAG = EinsteinAutomationService.class.getName();
    /**
     * The wake lock and the timeout share this one-minute limit, so the lock lapses on its own
     * about when the timeout fires.
     */
    private static final long TIME_OUT_MILLIS = 60 * 1000;

    private PairingStore pairingStore;
    private Analytics automationController;
    /**
     * Replaced on every onStartCommand; later steps read the notification id, pairing id, location
     * and requester ids from the latest one.
     */
    private EinsteinAutomationServiceIntent automationIntent;
    private Handler handler;
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    /**
     * Loaded on a worker thread and null until that load finishes.
     */
    private Pairing automationState;
    private Location location;
    private boolean playServicesAvailable = false;
    /**
     * Latches after the first approve or deny so repeated broadcasts or calls are ignored.
     */
    private boolean handlingStarted = false;
    /**
     * Kept so stopAutomation can remove the pending timeout; null before scheduling and after
     * removal.
     */
    private Runnable timeoutRunnable;

    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize dependencies
        pairingStore = ServiceLocator.getPairingStoreProvider().get(this);
        automationController = ServiceLocator.getAnalytics();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The no-argument Handler binds to the thread running onCreate, the main thread for a
        // service; fetchLocation and the timeout run there.
        handler = new Handler();

        // Register action receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talvatix.android.actions.AUTHENTICATION_REQUEST_RECEIVED");
        intentFilter.addAction("com.talvatix.android.actions.EINSTEIN_AUTOMATION_APPROVED");
        intentFilter.addAction("com.talvatix.android.actions.EINSTEIN_AUTOMATION_DENIED");
        // RECEIVER_NOT_EXPORTED limits these actions to broadcasts sent from this app.
        ContextCompat.registerReceiver(
                this,
                actionReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
        );

        // Checked once at creation; recordAutomatedRequest uses it to decide whether an approval
        // is recorded.
        playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the wake lock release repeats stopAutomation's
        // so a service destroyed by another route still frees the lock.
        unregisterReceiver(actionReceiver);
        synchronized (this) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        automationIntent = new EinsteinAutomationServiceIntent(intent);
        // Store access runs off the main thread; START_NOT_STICKY keeps the system from restarting
        // the service with a null intent after killing it.
        new Thread(this::loadAutomationState).start();
        return START_NOT_STICKY;
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent.getAction()) {
                return;
            }

            switch (intent.getAction()) {
                case "com.talvatix.android.actions.AUTHENTICATION_REQUEST_RECEIVED":
                    stopAutomation(true);
                    break;
                case "com.talvatix.android.actions.EINSTEIN_AUTOMATION_APPROVED":
                    respond(true);
                    break;
                case "com.talvatix.android.actions.EINSTEIN_AUTOMATION_DENIED":
                    respond(false);
                    break;
            }
        }
    };

    /**
     * Reachable both from the receiver and through LocalBinder; the first call wins and later ones
     * return at once.
     */
    public void respond(boolean next){
        if (this.handlingStarted){
            return;
        }
        this.handlingStarted = true;
        handleUserDecision(next);
    }

    private void broadcastAutomationHandled() {
        Intent intent = new Intent("com.talvatix.android.actions.EINSTEIN_AUTOMATION_HANDLED");
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void cancelNotification() {
        notificationManager.cancel(automationIntent.getNotificationId());
    }

    /**
     * Repeated calls broadcast and call stopSelf again, but the wake lock and timeout are released
     * only once because both fields are nulled afterwards.
     */
    private void stopAutomation(boolean cancelNotification) {
        broadcastAutomationHandled();
        if (cancelNotification) cancelNotification();
        synchronized (this) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
        }
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        stopSelf();
    }

    private void handleUserDecision(boolean approved) {
        if (approved) {
            automationController.trackAutomationResponse(true);
            // Decisions arrive on the main thread through the receiver, so the store work moves to
            // a new thread.
            new Thread(this::finishApprovedAutomation).start();
        } else {
            automationController.trackAutomationResponse(false);
            new Thread(this::finishDeniedAutomation).start();
        }
    }

    private void finishApprovedAutomation() {
        AutomatedLocation2 automatedLocation = null == automationState ? null : AutomatedLocationUtils.createAutomatedLocation(
                pairingStore,
                automationState,
                location,
                automationIntent.getAddress(),
                automationIntent,
                true
        );
        // Nearby requests are expired before the new location is recorded, for approval and denial
        // alike.
        expireRequests();
        if (null != automatedLocation) {
            // Save, submit and broadcast the new automated location
            this.recordAutomatedRequest(automatedLocation);
            Intent intent = new Intent(this, TrustedRequestDetailActivity.class);
            intent.putExtra("automated_location_id", automatedLocation.getRequestId());
            // The notification id doubles as the PendingIntent request code, so each prompt id
            // gets its own intent and FLAG_UPDATE_CURRENT refreshes the extras when an id is
            // reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, automationIntent.getNotificationId(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // Removes any notification tied to foreground state before the info notification is
            // posted under the prompt's id.
            stopForeground(STOP_FOREGROUND_REMOVE);
            NotificationHelper.showInfoNotification(this, pendingIntent, automationIntent.getNotificationId());
        }
        // false keeps the info notification, which shares the prompt's id, from being cancelled.
        stopAutomation(false);
    }

    private void finishDeniedAutomation() {
        expireRequests();
        stopAutomation(true);
    }

    private void fetchLocation() {
        // The location is taken from the intent rather than a new fix; this runs on the main
        // handler after loadAutomationState.
        location = automationIntent.getLocation();
        startForegroundNotification();
    }

    private void loadAutomationState() {
        // automationState can still be null when a user response arrives; no place is then
        // recorded and expireRequests skips expiring nearby requests.
        automationState = pairingStore.getPairing(automationIntent.getPairingId());
        // Posting hands the rest of the setup to the main thread, so a decision can arrive before
        // it runs.
        handler.post(this::fetchLocation);
    }

    private void startForegroundNotification() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (null != pm) {
            // The lock exists only when PowerManager is available; acquire with a timeout lets it
            // release on its own after one minute.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire(TIME_OUT_MILLIS);
        }

        Notification notification = NotificationHelper.buildAutomationNotification(
                this,
                automationIntent
        );

        notificationManager.notify(automationIntent.getNotificationId(), notification);
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "Einstein automation request timing out after one minute. Finishing...");
                // A timeout cancels the prompt but records nothing and expires no requests.
                stopAutomation(true);
            }
        };
        handler.postDelayed(timeoutRunnable, TIME_OUT_MILLIS);
    }

    private void expireRequests() {
        if (null == automationState) {
            return;
        }
        List<AuthenticationRequest2> nearbyRequests = AutomationRequests.findNearbyRequests(
                pairingStore,
                location,
                automationState.getId(),
                automationIntent.getRequesterActionId(),
                automationIntent.getRequesterTerminalId()
        );
        for (AuthenticationRequest2 nearbyRequest : nearbyRequests) {
            // Each nearby request is marked and persisted one by one; location is still null here
            // if the decision came before fetchLocation ran.
            nearbyRequest.setInvalidForEinsteinAutomation();
            pairingStore.updateAuthenticationRequest(nearbyRequest);
        }
    }

    private void recordAutomatedRequest(AutomatedLocation2 automatedLocation) {
        // Without Play Services the approved location is not submitted, flagged, checked hourly or
        // geofenced, though the info notification is still shown.
        if (playServicesAvailable) {
            new PairingClient(this).submitLocation(automatedLocation);
            AutomatedLocationUtils.setPreauthStatus(pairingStore, automatedLocation, true);
            PreauthorizationUtils.schedulePeriodicWorkForPreauthorization();
            AutomatedLocationBroadcaster.addGeofence(this, automatedLocation);
        }
    }
}
