/*
 * Routes remote requests that arrive either as push intents or as bundles from the API to the
 * handler for their message type: 10 is pairing, 20 is authentication, 50 is phone verified on a
 * new device and 51 is a backup restored on a new device. Each entry point first drops any request
 * whose creation timestamp is missing, unparseable or more than 60 seconds old, acknowledging it
 * to the server. Handlers use the SDK database of handled requests to skip duplicates, and
 * acknowledge a duplicate instead of acting again. Pairing and authentication also check the
 * request's minimum_version against the SDK's feature level and ask the user to upgrade when it is
 * too high.
 */
package com.talvatix.android.sdk.data.intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.pairingList.ResetAppTask;
import com.talvatix.android.sdk.services.TalvatixPollingService;
import com.talvatix.android.sdk.util.BackupUtils;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.IntentUtils;
import app.util.NotificationHelper;
import app.util.Logger;

import java.util.UUID;

public class RemoteIntentRouter {
    private static final String LOG_TAG = RemoteIntentRouter.class.getName();

    /**
     * Both transports carry the creation time under this key as a decimal string of whole seconds.
     */
    public static final String KEY_CREATED_SECONDS_SINCE_EPOCH = "created_seconds_since_epoch";
    public static final String PUSH_MESSAGE_TYPE = "gcm_message_type";

    /**
     * A null bundle throws here. In routeApiIntent that exception is caught and logged by the
     * outer handler, so no acknowledgement is sent.
     */
    public static Boolean intentIsOldOrInvalid(Bundle data) {
        if (!data.keySet().contains(KEY_CREATED_SECONDS_SINCE_EPOCH)) {
            return true;
        }
        return timestampIsTooOldOrInvalid(data.getString(KEY_CREATED_SECONDS_SINCE_EPOCH));
    }

    public static Boolean intentIsOldOrInvalid(Intent intent) {
        if (!intent.hasExtra(KEY_CREATED_SECONDS_SINCE_EPOCH)) {
            return true;
        }
        return timestampIsTooOldOrInvalid(intent.getStringExtra(KEY_CREATED_SECONDS_SINCE_EPOCH));
    }

    private static AuthenticationServiceIntent authenticationServiceIntentFromPushFormat(Context context, Intent intent) {
        IntentUtils.findAndConvertUUIDs(intent);
        return new AuthenticationServiceIntent(context, intent);
    }

    private static PairingIntent pairingActivityIntentFromPushFormat(Context context, Intent intent) {
        IntentUtils.findAndConvertUUIDs(intent);
        return new PairingIntent(context, intent);
    }

    /**
     * Integer.parseInt throws if minimum_version is absent or not numeric. Both callers catch this
     * and stop without launching anything.
     */
    private static boolean canHandle(String minimumVersion) {
        return Integer.parseInt(minimumVersion) <= TalvatixApi.thirtyRock(TalvatixSDK.getServicesProvider().getFeatureSupportLevel());
    }

    /**
     * A request seen before is only acknowledged again. It is recorded as handled before it is
     * launched, so a copy that arrives later takes the acknowledge path.
     */
    private static void handleRemotePairingIntent(Context context, TalvatixApi api, PairingIntent intent) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        if (dbManager.requestHasBeenHandled(intent.getRequestId())) {
            api.ackRemoteIntent(intent.getRequestId());
            return;
        }

        try {
            dbManager.createHandledRequest(intent.getRequestId(), GlobalClock.getDate(), "");

            // Any exception from here on, including a failure to record the request, ends handling
            // silently.
            if (canHandle(intent.getStringExtra("minimum_version"))) {
                // Needed because the activity is started from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Launch through a PendingIntent; the same one backs the notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.getRequestId().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
                // The notification id and the PendingIntent request code are both the request id's
                // hash, which keeps the notification and the launch tied to the same request.
                NotificationHelper.showUrgentNotification(context, pendingIntent, intent.getRequestId().hashCode(), intent.getRequesterName());
                pendingIntent.send();
            } else {
                notifyUserToUpgrade(context);
                Intent cancel = new Intent("com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED");
                // Limiting the broadcast to this app's own package keeps other apps from receiving
                // the cancelled request id.
                cancel.setPackage(context.getPackageName());
                cancel.putExtra("pairing_request_id", intent.getRequestId());
                context.sendBroadcast(cancel);
            }
        }
        catch(Exception e) {
            return;
        }
    }

    private static void handleRemoteAuthenticationRequestIntent(Context context, TalvatixApi api, AuthenticationServiceIntent intent) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        // Cancellations skip the duplicate check, so a cancel for an already handled request still
        // reaches the service.
        if (!intent.getCancel() && dbManager.requestHasBeenHandled(intent.getRequestId())) {
            api.ackRemoteIntent(intent.getRequestId());
            return;
        }

        try {
            // Not recorded as handled here: the service records it (same database) and skips
            // requests already recorded.
            if (canHandle(intent.getStringExtra("minimum_version"))) {
                // From API 26 a service started from the background must be started as a
                // foreground service.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } else {
                notifyUserToUpgrade(context);
            }
        }
        catch(Exception e) {
            return;
        }
    }

    private static void handlePhoneVerifiedOnNewDevice(Context context, TalvatixApi api, UUID notificationId, UUID verifyingAuthenticatorId) {
        handleBackupAndRestoreIntent(context, api, notificationId, verifyingAuthenticatorId, false);
    }

    private static void handleBackupRestoreOnNewDevice(Context context, TalvatixApi api, UUID notificationId, UUID restoringAuthenticatorId) {
        handleBackupAndRestoreIntent(context, api, notificationId, restoringAuthenticatorId, true);
    }

    private static void handleBackupAndRestoreIntent(Context context, TalvatixApi api, UUID notificationId, UUID otherAuthenticatorId, boolean restoredBackup) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        // The notification and the handled-request record come before the self-origin check below.
        // A request this device sent to itself is therefore still shown and recorded, but changes
        // no settings.
        if (dbManager.requestHasBeenHandled(notificationId)) {
            api.ackRemoteIntent(notificationId);
            return;
        }

        NotificationHelper.showHomeNotification(context, notificationId.hashCode(), restoredBackup);
        try {
            dbManager.createHandledRequest(notificationId, GlobalClock.getDate(), "");
        } catch (TalvatixSDKException e) {
            // Not fatal; processing continues without the handled-request record.
        }

        TalvatixPrefs localPrefs = TalvatixSDK.getPrefsFactory().get(context);
        UUID localAuthenticatorId = UUID.fromString(localPrefs.getAuthenticatorId());
        // If the old device receives a B&R intent from itself, ignore it.
        if (otherAuthenticatorId.equals(localAuthenticatorId)) {
            return;
        }

        // A restored backup clears the accounts on this device through ResetAppTask. A phone
        // verification only resets the backup settings.
        if (restoredBackup) {
            ResetAppTask resetAppTask = new ResetAppTask(context);
            resetAppTask.execute();
            TalvatixSDK.getAnalytics().tagEvent("Accounts Cleared on Old Device");
        } else {
            BackupUtils.resetBackupSettings(localPrefs);
            TalvatixSDK.getAnalytics().tagEvent("B&R Settings Cleared on Old Device");
        }

        // While polling is active, the home screen is opened at once with a boolean extra naming
        // the event. Otherwise the same key is saved as true in prefs, so the event can be picked
        // up later.
        if (TalvatixPollingService.isPollingActive()) {
            Intent intent = new Intent();
            intent.setClass(context, HomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String intentExtraKey = restoredBackup ? "backup_restored_on_new_device"
                                                   : "phone_number_verified_on_new_device";
            intent.putExtra(intentExtraKey, true);
            context.startActivity(intent);
        } else {
            Boolean newBackupArrivedOnOldDevice = true;
            String backupIntentType =
                    restoredBackup ? "backup_restored_on_new_device"
                                   : "phone_number_verified_on_new_device";
            localPrefs.set(backupIntentType, newBackupArrivedOnOldDevice);
        }
    }

    public static void routePushIntent(Context context, Intent intent) {
        try {
            TalvatixApi api = new TalvatixApi(context);
            // The type is parsed before the staleness check. A missing or non-numeric type throws
            // to the outer catch, and the request is logged but never acknowledged.
            int messageType = Integer.parseInt(intent.getStringExtra(PUSH_MESSAGE_TYPE));
            String requestId = intent.getStringExtra("request_id");

            if (intentIsOldOrInvalid(intent)) {
                try {
                    // If request_id is missing, UUID.fromString throws. The inner catch logs this
                    // and the method still returns.
                    api.ackRemoteIntent(UUID.fromString(requestId));
                } catch (Exception e) {
                    Logger.errorWithCause(LOG_TAG, "Failed to ack expired remote intent", e);
                }
                return;
            }

            switch (messageType) {
                case 10:
                    handleRemotePairingIntent(context, api, pairingActivityIntentFromPushFormat(context, intent));
                    break;
                case 20:
                    handleRemoteAuthenticationRequestIntent(context, api, authenticationServiceIntentFromPushFormat(context, intent));
                    break;
                case 51:
                    UUID restoringAuthenticatorId = UUID.fromString(intent.getStringExtra("restoring_authenticator_id"));
                    handleBackupRestoreOnNewDevice(context, api, UUID.fromString(requestId), restoringAuthenticatorId);
                    break;
                case 50:
                    UUID verifyingAuthenticatorId = UUID.fromString(intent.getStringExtra("verifying_authenticator_id"));
                    handlePhoneVerifiedOnNewDevice(context, api, UUID.fromString(requestId), verifyingAuthenticatorId);
                    break;
                default:
                    // Unrecognized message type; ignored.
                    break;
            }
        } catch(Exception e) {
            Logger.errorWithCause(LOG_TAG, "Error while dispatching remote Push intent", e);
        }
    }

    public static void routeApiIntent(Context context, TalvatixApi api, Bundle intent) {
        try {
            Bundle payload = intent.getBundle("payload");
            // Unlike the push path, staleness is checked here before the message type is read. An
            // expired request is acknowledged even if its type is malformed.
            if (intentIsOldOrInvalid(payload)) {
                try {
                    api.ackRemoteIntent(UUID.fromString(intent.getString("id")));
                } catch (Exception e) {
                    Logger.errorWithCause(LOG_TAG, "Failed to ack expired remote intent", e);
                }
                return;
            }

            int messageType = Integer.valueOf(intent.getString("message_type"));
            switch (messageType) {
                case 10:
                    handleRemotePairingIntent(context, api, PairingIntent.fromApiData(context, payload));
                    break;
                case 20:
                    AuthenticationServiceIntent astIntent = AuthenticationServiceIntent.fromApiData(context, payload);
                    handleRemoteAuthenticationRequestIntent(context, api, astIntent);
                    break;
                case 51:
                    // This re-reads the same payload bundle that was fetched above.
                    UUID restoringAuthenticatorId = UUID.fromString(intent.getBundle("payload").getString("restoring_authenticator_id"));
                    handleBackupRestoreOnNewDevice(context, api, UUID.fromString(intent.getString("id")), restoringAuthenticatorId);
                    break;
                case 50:
                    UUID verifyingAuthenticatorId = UUID.fromString(intent.getBundle("payload").getString("verifying_authenticator_id"));
                    handlePhoneVerifiedOnNewDevice(context, api, UUID.fromString(intent.getString("id")), verifyingAuthenticatorId);
                    break;
                default:
                    // Unrecognized message type; ignored.
                    break;
            }
        } catch(Exception e) {
            Logger.errorWithCause(LOG_TAG, "Error while dispatching remote API intent", e);
        }
    }

    /**
     * This returns true when the value cannot be parsed as an int. Otherwise only the age is
     * checked. For example, at 1000 s a stamp of 939 gives 61 > 60 and counts as old, while 940
     * gives 60 and counts as fresh. A stamp in the future gives a negative difference and always
     * counts as fresh.
     */
    private static Boolean timestampIsTooOldOrInvalid(String timestampValue) {
        int timestamp;
        try {
            timestamp = Integer.valueOf(timestampValue);
        } catch (Exception e) {
            return true;
        }

        // The clock value is in milliseconds, so it is divided by 1000 to compare it with the
        // seconds-based stamp.
        Long currentTime = GlobalClock.currentGlobalTimeMillis() / 1000;
        if (currentTime - timestamp > 60) {
            return true;
        }

        return false;
    }

    /**
     * The update activity class comes from the SDK's activity class specifier. NEW_TASK is needed
     * because the context may not be an activity.
     */
    private static void notifyUserToUpgrade(Context context) {
        Intent updateIntent = new Intent();
        updateIntent.setClass(context,
                TalvatixSDK.getActivityClassSpecifier().getUpdateRequiredActivityClass());
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(updateIntent);
    }
}
