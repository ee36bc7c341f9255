/*
 * Receives data-layer items from the phone in the background and routes each changed item by its
 * URI path to one handler. A handler starts a screen, posts or clears a notification, or reports
 * the app's status back. Account lists become a Bundle of ConnectedAccount objects for the account
 * screen. New verification and automation requests become intents that open directly when the
 * splash or account screen is visible, or otherwise wait behind a notification. Two fixed
 * notification ids let cancellation items clear the matching notification, and the capability
 * lookup completes through this class's own onComplete, which messages each reachable node.
 */
package com.salesforce.authenticator.wear.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.activities.AccountListActivity;
import com.salesforce.authenticator.wear.activities.EinsteinAutomationRequestActivity;
import com.salesforce.authenticator.wear.activities.SplashActivity;
import com.salesforce.authenticator.wear.activities.VerificationRequestActivity;
import com.salesforce.authenticator.wear.data.ConnectedAccount;
import com.salesforce.authenticator.wear.data.VerificationRequest;
import com.salesforce.authenticator.wear.receivers.NotificationResponseReceiver;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import com.salesforce.authenticator.wear.utilities.WearableSecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The DataChangeListenerService is responsible for listening to serialized data objects being sent
 * from the mobile device over the Wearables DataLayer. These messages include account names,
 * authentication requests and details, TOTP secrets, account icons, and Einstein Automation Requests
 */
public class DataChangeListenerService extends WearableListenerService implements OnCompleteListener<CapabilityInfo> {
    private static final String LOG_TAG = DataChangeListenerService.class.getName();

    // Authentication Request are valid for the next 20 seconds
    private static final int VERIFICATION_REQUEST_TIMEOUT_MS = 20 * 1000;

    // Used for notification management
    private static final int AUTHENTICATION_REQUEST_NOTIFICATION_ID = 1;
    /**
     * Separate ids let a verification notification and an automation notification coexist, and
     * posting again with the same id replaces the earlier one instead of stacking.
     */
    private static final int EINSTEIN_AUTOMATION_REQUEST_NOTIFICATION_ID = 2;


    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Only type 1 items (DataEvent.TYPE_CHANGED) are routed; events of any other type are
        // dropped here.
        for (Iterator iterator = dataEventBuffer.iterator(); iterator.hasNext();) {
            DataEvent event = (DataEvent) iterator.next();
            if (event.getType() == 1) {
                processDataChangeEvent(event);
            }
        }
    }

    /**
     * Runs when the capability lookup started by handleAccountDetails finishes. A failed lookup
     * sends nothing; otherwise each reachable node with that capability gets one status message
     * saying the app is closed.
     */
    @Override
    public void onComplete(Task<CapabilityInfo> task) {
        // Send app status to phone
        if (!task.isSuccessful()) {
            return;
        }
        CapabilityInfo capabilityInfo = task.getResult();
        MessageClient messageClient = Wearable.getMessageClient(this);

        for (Node node : capabilityInfo.getNodes()) {
            String id = node.getId();

            // The message bytes use the platform default charset; the returned task is observed,
            // but its outcome, success or failure, is discarded.
            messageClient.sendMessage(id, "/wearable_app_status", "wearable_app_closed".getBytes()).addOnCompleteListener(
                    new OnCompleteListener<Integer>() {
                        @Override
                        public void onComplete(Task<Integer> task) {
                            // The send result is not used
                        }
                    }
            );
        }
    }

    /**
     * Reads one account's fields by fixed keys. Absent keys come back as DataMap defaults (null
     * strings, false, 0), so a missing period gives an account whose code methods would divide by
     * zero.
     */
    private ConnectedAccount createConnectedAccountFromDataMap(DataMap params) {
        String usernameKey = "username";
        String displayedUsernameKey = "displayed_username";
        String serviceNameKey = "service_name";
        String displayedServiceNameKey = "displayed_service_name";
        String totpSecretKey = "totp_secret";
        String totpAlgorithmKey = "totp_algorithm";
        String totpLengthKey = "totp_length";
        String totpPeriodInSecondsKey = "totp_period_in_seconds";
        String isOathAccountKey = "oath_account";

        String serviceName = params.getString(serviceNameKey);
        String displayedServiceName = params.getString(displayedServiceNameKey);
        String username = params.getString(usernameKey);
        String displayedUsername = params.getString(displayedUsernameKey);
        boolean isOath = params.getBoolean(isOathAccountKey);
        String totpSecret = params.getString(totpSecretKey);
        String totpAlgorithm = params.getString(totpAlgorithmKey);
        int totpLength = params.getInt(totpLengthKey);
        int totpPeriodInSeconds = params.getInt(totpPeriodInSecondsKey);
        // Loading the icon asset waits on a Task, so this path must not run on the main thread.
        byte[] serviceIcon = getCustomServiceIconIfAvailable(params);

        return new ConnectedAccount(
                serviceName,
                displayedServiceName,
                username, displayedUsername,
                isOath, totpSecret,
                totpLength,
                totpAlgorithm,
                totpPeriodInSeconds,
                serviceIcon
        );
    }

    /**
     * Keys each account by its list position as a decimal string, so the first three accounts land
     * under "0", "1" and "2"; a missing or empty list gives an empty Bundle rather than null.
     */
    private Bundle createConnectedAccountsBundle(DataMap params) {
        String allAccountsKey = "all_accounts";
        List<DataMap> allAccounts = params.getDataMapArrayList(allAccountsKey);

        Bundle bundle = new Bundle();

        if (null == allAccounts || allAccounts.isEmpty()) {
            return bundle;
        }

        int currentAccountNumber = 0;
        for (DataMap dataBundle : allAccounts) {
            bundle.putSerializable(
                    Integer.toString(currentAccountNumber),
                    createConnectedAccountFromDataMap(dataBundle)
            );
            currentAccountNumber++;
        }

        return bundle;
    }

    /**
     * The watch cannot answer (phone-only) when a challenge is required, or when a secure device
     * is required but the keyguard is not secure. For example, no challenge, secure device
     * required and an unsecured keyguard give phone-only, so the user sees an open-on-phone action
     * instead of a tap target.
     */
    private void createLocalNotificationForVerificationRequest(Intent verificationRequestActivityIntent, VerificationRequest verificationRequest) {
        boolean isActionable;

        // The request can only be answered on the watch if no challenge is required and,
        // when a secure device is required, the keyguard is secure
        boolean isAuthenticatorPhoneOnlyMode;

        // If challenge required, then always use phone
        if(verificationRequest.isChallengeRequired().booleanValue()) {
            isAuthenticatorPhoneOnlyMode = true;
        } else {
            // Use phone if a secure device is required but the keyguard is not secure
            isAuthenticatorPhoneOnlyMode =
                    verificationRequest.isSecureDeviceRequired().booleanValue()
                            && !WearableSecurityUtils.isKeyguardSecure(this);
        }

        // isActionable is just the inverse; the two branches differ in what the notification does
        // when used.
        isActionable = !isAuthenticatorPhoneOnlyMode;
        if(!isActionable) {
            // Prompt user to open on phone
            String message = String.format(getString(R.string.verifying),
                    verificationRequest.getUserName());
            // The open-on-phone action only broadcasts to NotificationResponseReceiver; the
            // request intent is not attached in this branch.
            Intent notificationResponseIntent = new Intent("open_on_phone");
            notificationResponseIntent.setClass(this, NotificationResponseReceiver.class);

            PendingIntent responsePendingIntent =
                    PendingIntent.getBroadcast(this, 0,
                            notificationResponseIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Action.Builder action =
                    new NotificationCompat.Action.Builder(R.mipmap.ic_exit_to_app, getString(R.string.open_on_phone),
                            responsePendingIntent);

            sendLocalNotificationWithAction(AUTHENTICATION_REQUEST_NOTIFICATION_ID,
                    message,
                    action.build());
        } else {
            // Show a notification that the user can approve or deny the authentication request with.
            String message = String.format(getString(R.string.actionable_authentication_request),
                    verificationRequest.getActionName(),
                    verificationRequest.getServiceName(),
                    verificationRequest.getUserName(),
                    verificationRequest.getDeviceName());
            // Request code 0 with FLAG_UPDATE_CURRENT means a later request's extras replace those
            // of an earlier pending one, so a tap opens the newest request.
            PendingIntent activityPendingIntent =
                    PendingIntent.getActivity(this, 0,
                            verificationRequestActivityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // Both branches post under the same id, so a new request replaces whatever request
            // notification is showing.
            sendLocalNotificationWithPendingIntent(AUTHENTICATION_REQUEST_NOTIFICATION_ID, message,
                    activityPendingIntent);
        }
    }

    /**
     * Cancels by id only; if no notification with that id is showing, nothing happens.
     */
    private void cancelNotification(int notificationId) {
        // Clear and close the notification with the given id
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != notificationManager) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * A missing or malformed request id makes UUID.fromString throw, and the exception propagates
     * to the caller. The three flags read as false when absent, which makes the request answerable
     * on the watch.
     */
    private VerificationRequest createVerificationRequest(DataMap params, byte[] requestIcon) {
        UUID requestId = UUID.fromString(params.getString("request_id"));
        String actionName = params.getString("action_name");
        String deviceName = params.getString("device_name");
        String serviceName = params.getString("service_name");
        String userName = params.getString("user_name");
        Boolean automationsAllowed = params.getBoolean("automation_allowed");
        Boolean challengeRequired = params.getBoolean("challenge_required");
        Boolean secureDeviceRequired = params.getBoolean("secure_device_required");

        return new VerificationRequest(requestId,
                actionName,
                deviceName,
                serviceName,
                userName,
                requestIcon,
                automationsAllowed,
                challengeRequired,
                secureDeviceRequired);
    }

    /**
     * Waits for the asset's file descriptor, decodes it to a Bitmap and re-encodes it as PNG
     * bytes. Any exception from fetching, decoding or compressing lands in the catch, and both
     * that case and a null stream give null.
     */
    private byte[] getByteArrayFromAsset(Asset asset) {
        try {
            InputStream inputStream = Tasks.await(Wearable.getDataClient(this)
                    .getFdForAsset(asset))
                    .getInputStream();

            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                return stream.toByteArray();
            }
        } catch(Exception e) {
            // Asset could not be loaded, fall through and return null
        }

        return null;
    }

    /**
     * Returns null when the key is absent, its asset is null, or loading fails, so callers treat
     * null as no custom icon.
     */
    private byte[] getCustomIconIfAvailable(DataMap params, String key) {
        // Check if the key is in the data bundle
        if(params.containsKey(key)) {
            // Attempt to retrieve the custom icon and return it as a byte array
            Asset icon = params.getAsset(key);
            return icon != null ? getByteArrayFromAsset(icon) : null;
        }

        // Icon was not available, return null
        return null;
    }

    /**
     * Request icons and service icons use different DataMap keys but the same loading path.
     */
    private byte[] getCustomRequestIconIfAvailable(DataMap params) {
            return getCustomIconIfAvailable(params, "request_icon");
    }

    private byte[] getCustomServiceIconIfAvailable(DataMap params) {
        return getCustomIconIfAvailable(params, "service_icon");
    }

    /**
     * When neither the splash nor the account screen is visible, the account data is not read at
     * all; the capability lookup starts instead and its result arrives in onComplete. Otherwise
     * the skew is applied and the account screen is started with the accounts bundle.
     */
    private void handleAccountDetails(DataEvent event) {
        // Check if the app is visible
        if (!SplashActivity.isVisible() && !AccountListActivity.isVisible()) {
            // Look up reachable phone nodes and report the app status to them
            Wearable.getCapabilityClient(this).getCapability("authenticator_accounts", CapabilityClient.FILTER_REACHABLE).addOnCompleteListener(this);
        } else {
            DataMap params = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

            // Apply clock skew from the data map
            long diff = params.getLong("clock_skew_milliseconds");
            // Stored before the accounts are shown, so their code and expiry times, read from
            // WearableGlobalClock, use the offset the phone sent; a missing key gives 0.
            WearableGlobalClock.setCurrentOffsetMillis(diff);

            Bundle accountsBundle = createConnectedAccountsBundle(params);

            Intent connectedAccountActivityIntent =
                    new Intent(DataChangeListenerService.this, AccountListActivity.class);
            connectedAccountActivityIntent.putExtra("all_accounts", accountsBundle);
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            connectedAccountActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(connectedAccountActivityIntent);
        }
    }

    private void handleNewEinsteinAutomationRequest(DataEvent event) {
        DataMap params = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();

        Intent einsteinAutomationRequestIntent =
                new Intent(DataChangeListenerService.this, EinsteinAutomationRequestActivity.class);
        // The intent is filled before the visibility check, so a direct start and a notification
        // tap deliver the same extras; the icon read from the request-icon key is passed under the
        // service_icon extra.
        einsteinAutomationRequestIntent.putExtra("service_icon", getCustomRequestIconIfAvailable(params));
        einsteinAutomationRequestIntent.putExtra("service_name", params.getString("service_name"));
        einsteinAutomationRequestIntent.putExtra("username", params.getString("user_name"));

        // Check if the app is visible
        if (!SplashActivity.isVisible() && !AccountListActivity.isVisible()) {
            sendLocalNotificationWithPendingIntent(
                    EINSTEIN_AUTOMATION_REQUEST_NOTIFICATION_ID,
                    getString(R.string.einstein_automation_request_notification),
                    PendingIntent.getActivity(DataChangeListenerService.this,
                            0,
                            einsteinAutomationRequestIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT)
            );
        } else {
            einsteinAutomationRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(einsteinAutomationRequestIntent);
        }
    }

    private void handleNewVerificationRequest(DataEvent event) {
        DataMap params = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
        // Requests older than 20 s by the watch's offset clock are dropped silently. A timestamp
        // of 1000 ms with now at 22000 ms gives 21000 > 20000, so nothing is shown, while a
        // difference of exactly 20000 still passes.
        if (WearableGlobalClock.getCurrentTimeMillis() - params.getLong("timestamp") > VERIFICATION_REQUEST_TIMEOUT_MS) {
            return;
        }

        Intent verificationRequestActivityIntent =
                new Intent(DataChangeListenerService.this, VerificationRequestActivity.class);
        VerificationRequest verificationRequest =
                createVerificationRequest(params, getCustomRequestIconIfAvailable(params));
        verificationRequestActivityIntent.putExtra("verification_request",
                verificationRequest);

        // Open immediately if verification request does not need a challenge
        // and the app is visible
        boolean openImmediately = !verificationRequest.isChallengeRequired().booleanValue() &&
                (SplashActivity.isVisible() || AccountListActivity.isVisible());

        // Check if the app is visible and that a challenge is not required
        if (openImmediately) {
            // A required challenge forces the notification path even when the app is visible, and
            // the notification helper then picks phone-only handling for it.
            verificationRequestActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(verificationRequestActivityIntent);
        } else {
            createLocalNotificationForVerificationRequest(verificationRequestActivityIntent, verificationRequest);
        }
    }

    private void processDataChangeEvent(DataEvent event) {
        String path = event.getDataItem().getUri().getPath();
        // A null path cannot be matched, and a switch on a null String throws, so the method
        // returns early.
        if (path == null) return;

        // Paths not listed are ignored. The cancellation paths only clear the matching
        // notification; an open request screen closes through its own listener.
        switch (path) {
            case "/new_einstein_automation_request":
                handleNewEinsteinAutomationRequest(event);
                break;
            case "/authentication_request_cancel":
                cancelNotification(AUTHENTICATION_REQUEST_NOTIFICATION_ID);
                break;
            case "/einstein_automation_request_cancel":
                cancelNotification(EINSTEIN_AUTOMATION_REQUEST_NOTIFICATION_ID);
                break;
            case "/new_authentication_request":
                handleNewVerificationRequest(event);
                break;
            case "/account_details":
                // Either show the accounts if the app is visible or report the app status to the phone
                handleAccountDetails(event);
                break;
        }
    }

    /**
     * Shared builder for both notification kinds: the title is the app name, the message appears
     * as big text, and tapping dismisses it. Either the tap intent or the action may be null and
     * is then left off.
     */
    private void sendLocalNotification(int notificationId,
                                       String message,
                                       PendingIntent pendingIntent,
                                       NotificationCompat.Action wearableAction) {
        // Create new notification with a big text style
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_LOW);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // Check if the auth request has an action that the user can use to respond to the
        // auth request
        if (wearableAction != null) {
            builder.addAction(wearableAction);
        }

        // Sends the notification
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }

    private void sendLocalNotificationWithAction(int notificationId,
                                                 String message,
                                                 NotificationCompat.Action wearableAction) {
        sendLocalNotification(notificationId, message, null, wearableAction);
    }

    private void sendLocalNotificationWithPendingIntent(int notificationId,
                                                        String message,
                                                        PendingIntent pendingIntent) {
        sendLocalNotification(notificationId, message, pendingIntent, null);
    }
}
