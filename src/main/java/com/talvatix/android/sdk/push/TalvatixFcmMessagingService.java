/*
 * Handles Firebase Cloud Messaging: it registers the device's FCM token with the backend and
 * forwards incoming push messages. If the stored registration ID and app version are both present,
 * register runs its callback at once. Otherwise, when Google Play services is available, it
 * fetches the token and sends it through PairingClient with the manifest push profile. On success
 * it saves the ID and version code. The callback, error receiver and an in-flight flag are static,
 * so they are shared by every instance, including the system-created service that receives new
 * tokens.
 */
package com.talvatix.android.sdk.push;

import di.ServiceLocator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.backupclient.PairingClient;
import com.talvatix.android.sdk.data.intents.RemoteIntentRouter;
import app.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.talvatix.android.sdk.interfaces.StringRunnable;
import com.talvatix.android.sdk.interfaces.TalvatixPushReceiver;

import com.talvatix.android.sdk.data.Prefs;

import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class TalvatixFcmMessagingService extends FirebaseMessagingService implements TalvatixPushReceiver {

    private static final String LOG_TAG = TalvatixFcmMessagingService.class.getSimpleName();

    /**
     * Request code passed to the Google Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Prefs key for the FCM token last accepted by the backend. It is written only after a
     * successful send.
     */
    public static final String PREFS_PROPERTY_FCM_REGISTRATION_ID = "fcm_registration_id";
    /**
     * Prefs key for the app versionCode stored with the registration.
     */
    public static final String PREFS_PROPERTY_FCM_REGISTRATION_APP_VERSION = "fcm_registration_app_version";
    /**
     * Manifest meta-data key whose value is sent with the token as the push profile.
     */
    public static final String MANIFEST_KEY_PUSH_PROFILE = "com.talvatix.android.fcm.push_profile";

    /**
     * Set just before a send and cleared in both the error and done callbacks. While it is set, a
     * newly fetched or refreshed token is not sent.
     */
    private static boolean isProcessingFcmRegistration = false;
    /**
     * Holds the callback from the latest register call, replacing any earlier one. The done
     * callback of any successful send runs it, including a send started by onNewToken.
     */
    private static Runnable registrationCallback;
    private static StringRunnable errorReceiver;

    /**
     * Returns null when the package is not found or when a NullPointerException occurs, for
     * example when the application declares no meta-data bundle.
     */
    private static String getAppManifestMetadataValue(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(LOG_TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Logger.error(LOG_TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the installed versionCode. A missing package is rethrown as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static String getPushProfile(Context context) {
        return getAppManifestMetadataValue(context, MANIFEST_KEY_PUSH_PROFILE);
    }

    // section: push registration service

    @Override
    public void addRegistrationErrorReceiver(StringRunnable receiver) {
        errorReceiver = receiver;
    }

    @Override
    public void clearRegistrationErrorReceiver() {
        errorReceiver = null;
    }

    /**
     * Registration is needed when either the stored ID or the stored version is missing. Only
     * their presence is tested.
     */
    @Override
    public boolean isRegistrationNeeded(Context context) {
        final Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        String registrationId = prefs.getString(PREFS_PROPERTY_FCM_REGISTRATION_ID);
        if (registrationId == null) {
            Logger.debug(LOG_TAG, "Registration not found.");
            return true;
        }
        Integer registeredVersion = prefs.getInteger(PREFS_PROPERTY_FCM_REGISTRATION_APP_VERSION);
        if (registeredVersion == null) {
            Logger.debug(LOG_TAG, "No registered application version");
            return true;
        }
        return false;
    }

    @Override
    public void register(final Context context, Runnable callback) {
        // The callback is stored before the check so the asynchronous path can run it later from
        // onDone.
        registrationCallback = callback;
        if (!isRegistrationNeeded(context)) {
            if (registrationCallback != null) {
                registrationCallback.run();
            }
            return;
        }
        if (isGooglePlayServicesAvailable(context)) {
            retrieveAndSendPushCredentialsToApi(context);
        } else {
            Logger.debug(LOG_TAG, "No valid Google Play Services APK found.");
            if (errorReceiver != null) {
                errorReceiver.run("No valid Google Play Services APK found.");
            }
        }
    }

    // section: google play utilities

    private boolean isGooglePlayServicesAvailable(Context context) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS) {
            // The resolution dialog is shown only when the context is an Activity and the error is
            // user-resolvable. Either way the method returns false, and register reports the error
            // instead of fetching a token.
            if ((context instanceof Activity) && googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog((Activity) context, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.debug(LOG_TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private void retrieveAndSendPushCredentialsToApi(final Context context) {


        // The token fetch is asynchronous. Its failure goes to the error receiver, and the
        // registration callback does not run.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    if (errorReceiver != null) {
                        errorReceiver.run("Failed to get FCM instance ID");
                    }
                    return;
                }
                String registrationId = task.getResult();
                // If a send is already in progress, this token is dropped. The callback for this
                // register call then runs only if the earlier send succeeds.
                if (!isProcessingFcmRegistration)
                    sendPushCredentialsToApi(context, registrationId,
                            ServiceLocator.getPrefsProvider().get(context));
            }
        });
    }

    // section: talvatix api utilities

    private void sendPushCredentialsToApi(final Context context, final String registrationId,
                                          final Prefs prefs) {
        // The flag is set before the request starts, so a token that arrives meanwhile is skipped.
        isProcessingFcmRegistration = true;
        new PairingClient(context).registerFcmDevice(registrationId, getPushProfile(context),
                new PairingClient.ErrorOnlyCallback() {
                    @Override
                    public void onException(Exception e) {
                        if (errorReceiver != null) {
                            errorReceiver.run(e.getMessage());
                        }
                        isProcessingFcmRegistration = false;
                    }

                    @Override
                    public void onDone() {
                        // The ID and version are stored only on success. After a failure,
                        // isRegistrationNeeded stays true and the next register call tries again.
                        prefs.putString(PREFS_PROPERTY_FCM_REGISTRATION_ID, registrationId);
                        prefs.putInteger(PREFS_PROPERTY_FCM_REGISTRATION_APP_VERSION,
                                getAppVersion(context));
                        if (registrationCallback != null) {
                            registrationCallback.run();
                        }
                        isProcessingFcmRegistration = false;
                    }
                });
    }

    // section: message + token handling

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Map<String, String> messageData = remoteMessage.getData();
        // Copy the flat message data into the intent extras.
        final Bundle bundle = new Bundle();
        // The message data is a flat map of strings. Each entry becomes a string extra under the
        // same key.
        for (Map.Entry<String, String> entry : messageData.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        final Intent messageIntent = new Intent();
        messageIntent.putExtras(bundle);

        RemoteIntentRouter.routePushIntent(this, messageIntent);
    }

    // called when new token is generated
    @Override
    public void onNewToken(String refreshedToken) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(this);
        // With no authenticator ID stored, the refreshed token is not sent. A later register call
        // fetches the current token itself.
        if (prefs.getAuthenticatorId() == null)
            return;

        // Shares the in-flight guard with the register path, so a refreshed token arriving during
        // a send is not sent.
        if (!isProcessingFcmRegistration)
            sendPushCredentialsToApi(this, refreshedToken, ServiceLocator.getPrefsProvider().get(this));
    }
}
