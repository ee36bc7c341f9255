package com.salesforce.authenticator.wear.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.e_2;
import androidx.core.app.h_2;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.j_2;
import com.google.android.gms.wearable.m_2;
import com.google.android.gms.wearable.n_2;
import com.google.android.gms.wearable.r_2;
import com.google.android.gms.wearable.u_2;
import com.google.android.gms.wearable.v_2;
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

import y0.f_2;
import y0.i_2;

/**
 * The DataChangeListenerService is responsible for listening to serialized data objects being sent
 * from the mobile device over the Wearables DataLayer. These messages include account names,
 * authentication requests and details, TOTP secrets, account icons, and Einstein Automation Requests
 */
public class DataChangeListenerService extends v_2 implements y0.b_2<com.google.android.gms.wearable.c_2> {
    private static final String LOG_TAG = DataChangeListenerService.class.getName();

    // Authentication Request are valid for the next 20 seconds
    private static final int VERIFICATION_REQUEST_TIMEOUT_MS = 20 * 1000;

    // Used for notification management
    private static final int AUTHENTICATION_REQUEST_NOTIFICATION_ID = 1;
    private static final int EINSTEIN_AUTOMATION_REQUEST_NOTIFICATION_ID = 2;


    @Override
    public void onDataChanged(j_2 dataEventBuffer) {
        for (Iterator iterator = dataEventBuffer.iterator(); iterator.hasNext();) {
            com.google.android.gms.wearable.i_2 event = (com.google.android.gms.wearable.i_2) iterator.next();
            // Only type 1 events are handled; all other event types are ignored.
            if (event.e() == 1) {
                processDataChangeEvent(event);
            }
        }
    }

    /**
     * Callback for the capability lookup in handleAccountDetails. It tells every node found that
     * the wearable app is closed.
     */
    @Override
    public void onComplete(f_2<com.google.android.gms.wearable.c_2> task) {
        // Send app status to phone
        com.google.android.gms.wearable.c_2 capabilityInfo = task.g();
        u_2 messageClient = u_2.f(this);

        for (r_2 node : capabilityInfo.n()) {
            String id = node.a();

            // Fire and forget: the result is ignored, so a failed send is neither retried nor
            // reported.
            messageClient.l(id, "/wearable_app_status", "wearable_app_closed".getBytes()).c(
                    new y0.b_2<Integer>() {
                        @Override
                        public void onComplete(f_2<Integer> task) {
                            // The send result is not used
                        }
                    }
            );
        }
    }

    private ConnectedAccount createConnectedAccountFromDataMap(m_2 params) {
        String usernameKey = "username";
        String displayedUsernameKey = "displayed_username";
        String serviceNameKey = "service_name";
        String displayedServiceNameKey = "displayed_service_name";
        String totpSecretKey = "totp_secret";
        String totpAlgorithmKey = "totp_algorithm";
        String totpLengthKey = "totp_length";
        String totpPeriodInSecondsKey = "totp_period_in_seconds";
        String isOathAccountKey = "oath_account";

        String serviceName = params.k(serviceNameKey);
        String displayedServiceName = params.k(displayedServiceNameKey);
        String username = params.k(usernameKey);
        String displayedUsername = params.k(displayedUsernameKey);
        boolean isOath = params.d(isOathAccountKey);
        String totpSecret = params.k(totpSecretKey);
        String totpAlgorithm = params.k(totpAlgorithmKey);
        int totpLength = params.g(totpLengthKey);
        int totpPeriodInSeconds = params.g(totpPeriodInSecondsKey);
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
     * Accounts are stored under keys "0", "1", ... in list order. An absent or empty list gives an
     * empty bundle instead of null.
     */
    private Bundle createConnectedAccountsBundle(m_2 params) {
        String allAccountsKey = "all_accounts";
        List<m_2> allAccounts = params.f(allAccountsKey);

        Bundle bundle = new Bundle();

        if (null == allAccounts || allAccounts.isEmpty()) {
            return bundle;
        }

        int currentAccountNumber = 0;
        for (m_2 dataBundle : allAccounts) {
            bundle.putSerializable(
                    Integer.toString(currentAccountNumber),
                    createConnectedAccountFromDataMap(dataBundle)
            );
            currentAccountNumber++;
        }

        return bundle;
    }

    /**
     * Only one notification is posted per request. Either it opens the request activity, or, when
     * the watch cannot answer, it offers only an action that opens the request on the phone.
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

        isActionable = !isAuthenticatorPhoneOnlyMode;
        if(!isActionable) {
            // Prompt user to open on phone
            String message = String.format(getString(R.string.verifying),
                    verificationRequest.getUserName());
            Intent notificationResponseIntent = new Intent("open_on_phone");
            notificationResponseIntent.setClass(this, NotificationResponseReceiver.class);

            // Request code 0 together with FLAG_UPDATE_CURRENT means each new request replaces the
            // extras of the earlier pending intent of the same kind.
            PendingIntent responsePendingIntent =
                    PendingIntent.getBroadcast(this, 0,
                            notificationResponseIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            e_2.a_2.a_3 action =
                    new e_2.a_2.a_3(R.mipmap.ic_exit_to_app, getString(R.string.open_on_phone),
                            responsePendingIntent);

            sendLocalNotificationWithAction(AUTHENTICATION_REQUEST_NOTIFICATION_ID,
                    message,
                    action.a());
        } else {
            // Show a notification that the user can approve or deny the authentication request with.
            String message = String.format(getString(R.string.actionable_authentication_request),
                    verificationRequest.getActionName(),
                    verificationRequest.getServiceName(),
                    verificationRequest.getUserName(),
                    verificationRequest.getDeviceName());
            PendingIntent activityPendingIntent =
                    PendingIntent.getActivity(this, 0,
                            verificationRequestActivityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            sendLocalNotificationWithPendingIntent(AUTHENTICATION_REQUEST_NOTIFICATION_ID, message,
                    activityPendingIntent);
        }
    }

    private void cancelNotification(int notificationId) {
        // Clear and close the notification with the given id
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != notificationManager) {
            notificationManager.cancel(notificationId);
        }
    }

    private VerificationRequest createVerificationRequest(m_2 params, byte[] requestIcon) {
        // Throws when the request id is missing or not a valid UUID, which stops this request from
        // being shown.
        UUID requestId = UUID.fromString(params.k("request_id"));
        String actionName = params.k("action_name");
        String deviceName = params.k("device_name");
        String serviceName = params.k("service_name");
        String userName = params.k("user_name");
        Boolean automationsAllowed = params.d("automation_allowed");
        Boolean challengeRequired = params.d("challenge_required");
        Boolean secureDeviceRequired = params.d("secure_device_required");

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
     * Re-encodes the asset as PNG at quality 100. Any failure returns null, so callers fall back
     * to the text icon.
     */
    private byte[] getByteArrayFromAsset(Asset asset) {
        try {
            InputStream inputStream = i_2.a(u_2.d(this)
                    .m(asset))
                    .f();

            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // decodeStream can return null for data it cannot read; the resulting exception is
                // caught below and null is returned.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                return stream.toByteArray();
            }
        } catch(Exception e) {
            // Asset could not be loaded, fall through and return null
        }

        return null;
    }

    private byte[] getCustomIconIfAvailable(m_2 params, String key) {
        // Check if the key is in the data bundle
        if(params.a(key)) {
            // Attempt to retrieve the custom icon and return it as a byte array
            Asset icon = params.c(key);
            return icon != null ? getByteArrayFromAsset(icon) : null;
        }

        // Icon was not available, return null
        return null;
    }

    private byte[] getCustomRequestIconIfAvailable(m_2 params) {
            return getCustomIconIfAvailable(params, "request_icon");
    }

    private byte[] getCustomServiceIconIfAvailable(m_2 params) {
        return getCustomIconIfAvailable(params, "service_icon");
    }

    private void handleAccountDetails(com.google.android.gms.wearable.i_2 event) {
        // Check if the app is visible
        if (!SplashActivity.isVisible() && !AccountListActivity.isVisible()) {
            // Look up reachable phone nodes and report the app status to them
            u_2.b(this).l("authenticator_accounts", 1).c(this);
        } else {
            m_2 params = n_2.a(event.b()).b();

            // Apply clock skew from the data map
            long diff = params.i("clock_skew_milliseconds");
            WearableGlobalClock.setCurrentOffsetMillis(diff);

            Bundle accountsBundle = createConnectedAccountsBundle(params);

            Intent connectedAccountActivityIntent =
                    new Intent(DataChangeListenerService.this, AccountListActivity.class);
            connectedAccountActivityIntent.putExtra("all_accounts", accountsBundle);
            connectedAccountActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(connectedAccountActivityIntent);
        }
    }

    private void handleNewEinsteinAutomationRequest(com.google.android.gms.wearable.i_2 event) {
        m_2 params = n_2.a(event.b()).b();

        Intent einsteinAutomationRequestIntent =
                new Intent(DataChangeListenerService.this, EinsteinAutomationRequestActivity.class);
        einsteinAutomationRequestIntent.putExtra("service_icon", getCustomRequestIconIfAvailable(params));
        einsteinAutomationRequestIntent.putExtra("service_name", params.k("service_name"));
        einsteinAutomationRequestIntent.putExtra("username", params.k("user_name"));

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

    private void handleNewVerificationRequest(com.google.android.gms.wearable.i_2 event) {
        m_2 params = n_2.a(event.b()).b();
        // Stale requests are ignored. For example, a request 25000 ms old is past the 20000 ms
        // limit.
        if (WearableGlobalClock.getCurrentTimeMillis() - params.i("timestamp") > VERIFICATION_REQUEST_TIMEOUT_MS) {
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
            verificationRequestActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(verificationRequestActivityIntent);
        } else {
            createLocalNotificationForVerificationRequest(verificationRequestActivityIntent, verificationRequest);
        }
    }

    private void processDataChangeEvent(com.google.android.gms.wearable.i_2 event) {
        String path = event.b().i().getPath();
        // Events with no path are skipped; unknown paths fall through the switch and are ignored.
        if (path == null) return;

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

    private void sendLocalNotification(int notificationId,
                                       String message,
                                       PendingIntent pendingIntent,
                                       e_2.a_2 wearableAction) {
        // Create new notification with a big text style
        e_2.d_2 builder = new e_2.d_2(this)
                .j(getString(R.string.app_name))
                .i(message)
                .q(new e_2.b_2().g(message))
                .p(R.mipmap.ic_launcher)
                .f(true)
                .n(false)
                .k(Notification.PRIORITY_LOW);

        if (pendingIntent != null) {
            builder.h(pendingIntent);
        }

        // Check if the auth request has an action that the user can use to respond to the
        // auth request
        if (wearableAction != null) {
            builder.b(wearableAction);
        }

        // Sends the notification
        h_2.a(this).c(notificationId, builder.c());
    }

    private void sendLocalNotificationWithAction(int notificationId,
                                                 String message,
                                                 e_2.a_2 wearableAction) {
        sendLocalNotification(notificationId, message, null, wearableAction);
    }

    private void sendLocalNotificationWithPendingIntent(int notificationId,
                                                        String message,
                                                        PendingIntent pendingIntent) {
        sendLocalNotification(notificationId, message, pendingIntent, null);
    }
}
