/*
 * Routes remote requests that arrive either as a push Intent (routePushIntent) or as a polled API
 * Bundle (routeApiIntent) to handlers chosen by a numeric message type. Both routes first drop
 * requests whose creation timestamp is missing, unparseable or over a minute old against
 * ServerClock, acknowledging them through PairingClient and reporting them to analytics. Pairing
 * and restore/verify work runs on new threads and uses PairingStore's handled-request records so
 * that each request id is acted on once and repeats are only acknowledged. Requests that need a
 * newer client open UpdateRequiredActivity instead.
 */
package app.remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.Analytics;
import app.backupclient.PairingClient;
import app.callbacks.DispatchCallback;
import app.dispatch.MessageDispatcher;
import di.ServiceLocator;
import com.talvatix.android.sdk.data.Prefs;
import android.database.SQLException;
import storage.PairingStore;
import com.talvatix.android.sdk.pairingList.ResetAppTask;
import app.util.BackupUtils;
import app.util.IntentExtras;
import app.util.Logger;
import app.util.NotificationHelper;
import app.util.PrefsStore;
import app.util.ServerClock;

import com.talvatix.android.sdk.activities.UpdateRequiredActivity;
import com.talvatix.android.sdk.data.intents.AuthenticationServiceIntent;
import com.talvatix.android.sdk.data.intents.PairingIntent;

import java.util.UUID;

public abstract class RemoteIntentRouter {
    private static final String TAG = "X5.h";
    private static final Analytics analytics = ServiceLocator.getAnalytics();

    /**
     * Acknowledges a request that PairingStore already marks as handled. A failed ack is only
     * logged, so the caller still returns normally; str only names the request kind in the log.
     */
    private static void ackExpiredRequest(PairingClient pairingClient, UUID uuid, String str) {
        Logger.info(TAG, "This request has already been handled! skipping...");
        try {
            pairingClient.acknowledgeRequest(uuid);
        } catch (Exception e2) {
            Logger.errorWithCause(TAG, String.format("Failed to ack expired remote %s intent", str), e2);
        }
    }

    private static AuthenticationServiceIntent toAuthenticatorIntent(Context context, Intent intent) {
        // Must run before the AuthenticationServiceIntent is built, which reads the id extras in UUID
        // form.
        IntentExtras.convertExtrasToUuids(intent);
        // Tags the intent as push-delivered; authentication intents built by fromApiData in
        // routeApiIntent never pass through here.
        intent.putExtra("receive_method", "push");
        return new AuthenticationServiceIntent(context, intent);
    }

    /**
     * Compares the request's minimum_version with this client's version code from
     * PairingClient.Companion.parseVersionCode: a minimum of 5 with a client code of 7 is
     * supported, a minimum of 8 is not. A null or non-numeric value throws NumberFormatException,
     * which the callers' catch blocks absorb.
     */
    private static boolean isVersionSupported(String str) {
        return Integer.parseInt(str) <= PairingClient.Companion.parseVersionCode("iwanttogotothere");
    }

    /**
     * Runs the restore/verify handling off the calling thread; z2 true means backup restored,
     * false means phone number verified.
     */
    private static void runRestoreOrVerifyAsync(final Context context, final PairingClient pairingClient, final UUID uuid, final UUID uuid2, final boolean z2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteIntentRouter.runRestoreOrVerify(context, uuid, pairingClient, z2, uuid2);
            }
        }).start();
    }

    /**
     * Handles type 51: starts an app reset, reports it, then hands the request id and the
     * restoring authenticator id to runRestoreOrVerify with z2 true.
     */
    private static void handleBackupRestored(final Context context, PairingClient pairingClient, final UUID uuid, final UUID uuid2) {
        Logger.info(TAG, "BACKUP_RESTORED_ON_NEW_DEVICE remote intent received");
        // The app reset is started before the store is updated, so it does not wait for the
        // thread below.
        new ResetAppTask(context).execute(new Void[0]);
        analytics.trackBackupRestored();
        runRestoreOrVerifyAsync(context, pairingClient, uuid, uuid2, true);
    }

    /**
     * Handles type 50: backup settings are cleared on the calling thread before the background
     * check, so they are gone even if that check finds the request already handled.
     */
    private static void handlePhoneVerified(final Context context, PairingClient pairingClient, final UUID uuid, final UUID uuid2) {
        Logger.info(TAG, "PHONE_NUMBER_VERIFIED_ON_NEW_DEVICE remote intent received");
        BackupUtils.clearBackupSettings(ServiceLocator.getPrefsProvider().get(context));
        analytics.trackPhoneNumberVerified();
        runRestoreOrVerifyAsync(context, pairingClient, uuid, uuid2, false);
    }

    /**
     * Synchronized on the class, so concurrent authenticate requests save their receive delay and
     * start the service one at a time.
     */
    private static synchronized void handleAuthenticate(Context context, PairingClient pairingClient, AuthenticationServiceIntent authenticatorIntent) {
        Logger.info(TAG, "AUTHENTICATE remote intent received");
        String stringExtra = authenticatorIntent.getStringExtra("created_seconds_since_epoch");
        // The raw timestamp string is saved before the version check, so it is stored even when
        // the update screen is shown instead.
        PrefsStore.FACTORY.getInstance(context).saveReceiveDelay(stringExtra);
        if (isVersionSupported(authenticatorIntent.getStringExtra("minimum_version"))) {
            context.startService(authenticatorIntent);
        } else {
            launchUpdateRequired(context);
        }
    }

    /**
     * Handles type 10: the store and request id are read on the caller's thread, then runPairing
     * does the dedup, notification and launch on a new thread.
     */
    private static void handlePairing(final Context context, final PairingClient pairingClient, final PairingIntent pairingIntent) {
        Logger.info(TAG, "PAIR remote intent received");
        final PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
        final UUID requestId = pairingIntent.getRequestId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteIntentRouter.runPairing(pairingStore, requestId, pairingClient, pairingIntent, context);
            }
        }).start();
    }

    /**
     * A missing timestamp extra counts as expired, so routePushIntent acknowledges and drops such
     * an intent.
     */
    public static Boolean isExpiredIntent(Intent intent) {
        if (!intent.hasExtra("created_seconds_since_epoch")) {
            Logger.warn(TAG, "No payload timestamp! dropping authenticator intent...");
            return true;
        }
        return isTimestampExpired(intent.getStringExtra("created_seconds_since_epoch"));
    }

    /**
     * Bundle counterpart of isExpiredIntent, used by routeApiIntent; a null bundle throws
     * NullPointerException, which routeApiIntent catches.
     */
    public static Boolean isExpiredBundle(Bundle bundle) {
        if (!bundle.keySet().contains("created_seconds_since_epoch")) {
            Logger.warn(TAG, "No payload timestamp! dropping authenticator intent...");
            return true;
        }
        return isTimestampExpired(bundle.getString("created_seconds_since_epoch"));
    }

    /**
     * Dedups by request id uuid: an already handled request is only acknowledged. Otherwise a
     * handled record is written (an SQLException there is logged and work continues), then uuid2,
     * the authenticator that restored or verified, is compared with this device's authenticator id
     * from Prefs.
     */
    private static void runRestoreOrVerify(Context context, UUID uuid, PairingClient pairingClient, boolean z2, UUID uuid2) {
        String string;
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
        if (pairingStore.isRequestHandled(uuid)) {
            ackExpiredRequest(pairingClient, uuid, "backup and restore");
            return;
        }
        try {
            pairingStore.createHandledRequest(uuid, ServerClock.getServerDate(), "");
        } catch (SQLException e2) {
            Logger.warnWithCause(TAG, "Could not create handled request for " + ((z2 ? "restore on new device." : "number verified on new device.")), e2);
        }
        Prefs authenticatorPrefs = ServiceLocator.getPrefsProvider().get(context);
        // Same device: only a log line. Another device: a Prefs flag named after the event is set
        // true and a home notification is shown, with the request id's hash as its id so repeats
        // of one request reuse one notification id.
        if (uuid2.equals(UUID.fromString(authenticatorPrefs.getAuthenticatorId()))) {
            string = z2 ? "The accounts have been restored on the same device." : "The phone number has been verified on the same device.";
        } else {
            if (z2) {
                string = "backup_restored_on_new_device";
            } else {
                string = "phone_number_verified_on_new_device";
            }
            authenticatorPrefs.putBoolean(string, Boolean.TRUE);
            NotificationHelper.showHomeNotification(context, uuid.hashCode(), z2);
            return;
        }
        Logger.info(TAG, string);
    }

    /**
     * Marks the request handled before acting on it, so a second delivery of the same request id,
     * for instance through both routePushIntent and routeApiIntent, is acknowledged and dropped.
     * Any failure after that, including an unparseable minimum_version, is logged and the request
     * stays marked handled.
     */
    private static void runPairing(PairingStore pairingStore, UUID uuid, PairingClient pairingClient, PairingIntent pairingIntent, Context context) {
        if (pairingStore.isRequestHandled(uuid)) {
            ackExpiredRequest(pairingClient, uuid, "pairing request");
            return;
        }
        try {
            pairingStore.createHandledRequest(pairingIntent.getRequestId(), ServerClock.getServerDate(), "");
            if (isVersionSupported(pairingIntent.getStringExtra("minimum_version"))) {
                pairingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request id's hash serves as both the PendingIntent request code and the
                // notification id, tying the notification to this request's pairing screen.
                int hashCode = pairingIntent.getRequestId().hashCode();
                PendingIntent activity = PendingIntent.getActivity(context, hashCode, pairingIntent, 67108864);
                NotificationHelper.showUrgentNotification(context, activity, hashCode, pairingIntent.getRequesterName());
                // Sending the PendingIntent opens the pairing screen right away, besides passing
                // it to the notification.
                activity.send();
                return;
            }
            // Unsupported version: show the update screen and broadcast a cancel limited to this
            // app's package, carrying the request id so receivers can match it to the request.
            launchUpdateRequired(context);
            Intent intent = new Intent("com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED");
            intent.setPackage(context.getPackageName());
            intent.putExtra("pairing_request_id", pairingIntent.getRequestId());
            context.sendBroadcast(intent);
        } catch (Exception e2) {
            Logger.warnWithCause(TAG, "Could not respond to remote pairing intent", e2);
        }
    }

    /**
     * NEW_TASK lets this start an activity from a non-Activity context.
     */
    private static void launchUpdateRequired(Context context) {
        Logger.warn(TAG, "Request requires features not supported by this client.");
        Intent intent = new Intent();
        intent.setClass(context, UpdateRequiredActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Ids are converted to UUIDs first because RequestIntent's getters cast request_id and
     * requester_id to UUID.
     */
    private static PairingIntent toPairingIntent(Context context, Intent intent) {
        IntentExtras.convertExtrasToUuids(intent);
        return new PairingIntent(context, intent);
    }

    /**
     * Type code and id come from the outer bundle; the timestamp and type-specific fields come
     * from the nested payload bundle. Every exception is logged here and not rethrown.
     */
    public static void routeApiIntent(Context context, PairingClient pairingClient, Bundle bundle) {
        try {
            Bundle payload = bundle.getBundle("payload");
            // Concatenating with "" turns a missing message_type into the text "null", which fails
            // to parse and lands in the outer catch.
            int messageType = Integer.parseInt("" + bundle.getString("message_type"));
            Logger.debug(TAG, "routeApiIntent - intent ID=" + bundle.getString("id") + ", type=" + messageType);
            // Expired: acknowledge by the outer id and report with source "polling"; a failed ack
            // does not stop the report.
            if (isExpiredBundle(payload)) {
                try {
                    pairingClient.acknowledgeRequest(UUID.fromString(bundle.getString("id")));
                } catch (Exception e2) {
                    Logger.errorWithCause(TAG, "Failed to ack expired remote intent", e2);
                }
                analytics.trackExpiredRequest(messageType, bundle.getString("id"), payload.getString("created_seconds_since_epoch"), "polling");
                return;
            }
            // 10: pairing, 20: authentication, 60: dispatched message,
            // 50: phone number verified on new device, 51: backup restored on new device
            if (messageType == 10) {
                handlePairing(context, pairingClient, PairingIntent.fromApiData(context, payload));
            } else if (messageType == 20) {
                handleAuthenticate(context, pairingClient, AuthenticationServiceIntent.fromApiData(context, payload));
            } else if (messageType == 60) {
                MessageDispatcher.INSTANCE.dispatchFromBundle(context, payload, ServiceLocator.getPairingStoreProvider().get(context), new DispatchCallback());
            } else if (messageType == 50) {
                handlePhoneVerified(context, pairingClient, UUID.fromString(bundle.getString("id")),
                        UUID.fromString(bundle.getBundle("payload").getString("verifying_authenticator_id")));
            } else if (messageType == 51) {
                handleBackupRestored(context, pairingClient, UUID.fromString(bundle.getString("id")),
                        UUID.fromString(bundle.getBundle("payload").getString("restoring_authenticator_id")));
            } else {
                Logger.warn(TAG, "Unrecognized C2DM message received (type code: " + messageType + ")");
            }
        } catch (Exception e2) {
            Logger.errorWithCause(TAG, "Error while dispatching remote API intent", e2);
        }
    }

    /**
     * Push counterpart of routeApiIntent: everything is read from the intent's flat extras, and a
     * fresh PairingClient is built for each call. Errors are logged, and the finally logs
     * completion either way.
     */
    public static void routePushIntent(Context context, Intent intent) {
        try {
            PairingClient pairingClient = new PairingClient(context);
            int messageType = Integer.parseInt(intent.getStringExtra("gcm_message_type"));
            String requestId = intent.getStringExtra("request_id");
            Logger.debug(TAG, "routePushIntent - intent ID=" + requestId + ", type=" + messageType);
            if (isExpiredIntent(intent)) {
                Logger.warn(TAG, "Old or invalid intent!");
                try {
                    // A missing request_id makes UUID.fromString throw; the catch just below keeps
                    // the expiry report with source "push".
                    pairingClient.acknowledgeRequest(UUID.fromString(requestId));
                } catch (Exception e2) {
                    Logger.errorWithCause(TAG, "Failed to ack expired remote intent", e2);
                }
                analytics.trackExpiredRequest(messageType, requestId, intent.getStringExtra("created_seconds_since_epoch"), "push");
                return;
            }
            if (messageType == 10) {
                handlePairing(context, pairingClient, toPairingIntent(context, intent));
            } else if (messageType == 20) {
                handleAuthenticate(context, pairingClient, toAuthenticatorIntent(context, intent));
            } else if (messageType == 60) {
                MessageDispatcher.INSTANCE.dispatchFromIntent(context, intent, ServiceLocator.getPairingStoreProvider().get(context), new DispatchCallback());
            } else if (messageType == 50) {
                handlePhoneVerified(context, pairingClient, UUID.fromString(intent.getStringExtra("request_id")),
                        UUID.fromString(intent.getStringExtra("verifying_authenticator_id")));
            } else if (messageType == 51) {
                handleBackupRestored(context, pairingClient, UUID.fromString(intent.getStringExtra("request_id")),
                        UUID.fromString(intent.getStringExtra("restoring_authenticator_id")));
            } else {
                Logger.warn(TAG, "Unrecognized Push message received (type code: " + messageType + ")");
            }
        } catch (Exception e2) {
            Logger.errorWithCause(TAG, "Error while dispatching remote Push intent", e2);
        } finally {
            Logger.debug(TAG, "finished handling Push intent");
        }
    }

    // Timestamps older than 60 seconds, or unparseable ones, count as expired
    private static Boolean isTimestampExpired(String str) {
        int i2;
        try {
            // Values outside int range also fail here and count as expired.
            i2 = Integer.valueOf(str).intValue();
        } catch (Exception unused) {
            Logger.warn(TAG, str + " could not be parsed as an int");
            return true;
        }
        // Works in whole seconds: a server time of 1,000,100,000 ms gives 1,000,100 s, so a
        // timestamp of 1,000,030 is 70 s old and expired, while 1,000,040 is exactly 60 and still
        // valid. A timestamp ahead of server time gives a negative age and is never expired.
        return Boolean.valueOf((ServerClock.getServerTimeMillis() / 1000) - ((long) i2) > 60);
    }
}
