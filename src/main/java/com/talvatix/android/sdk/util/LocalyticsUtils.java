/*
 * Builds analytics events for authentication and pairing responses, geofencing errors and wearable
 * activity, and sends them through the analytics object that TalvatixSDK returns. Boolean
 * attributes are sent as the strings "True" and "False". Event and attribute names come from the
 * constants below, so renaming a constant changes the name that is recorded.
 */
package com.talvatix.android.sdk.util;

import android.content.Context;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LocalyticsUtils {

    private static String LOG_TAG = LocalyticsUtils.class.getName();

    /**
     * Attribute keys for the authentication response event.
     */
    private static final String AUTHENTICATION_REQUESTER_NAME = "Requester";
    private static final String AUTHENTICATION_IS_FLAGGED = "Flagged";
    private static final String AUTHENTICATION_IS_AUTOMATION_REQUESTED = "Automation requested";
    private static final String AUTHENTICATION_IS_AUTOMATED_BY_DEVICE = "Automated by device";
    private static final String AUTHENTICATION_ORGANIZATION_ID = "Org ID";
    private static final String AUTHENTICATION_IS_AUTOMATION_ALLOWED = "Automation allowed";
    private static final String AUTHENTICATION_IS_SECURE_DEVICE_REQUIRED = "Secure device required";
    private static final String AUTHENTICATION_IS_CHALLENGE_REQUIRED = "Challenge required";
    private static final String AUTHENTICATOR_ID = "Authenticator ID";

    /**
     * Keys shared by more than one event: the approval result and the geofencing error
     * description.
     */
    private static final String APPROVED = "Approved";
    private static final String ERROR = "Error";

    /**
     * Event names passed to tagEvent.
     */
    private static final String EVENT_PAIRING_RESPONSE = "Pairing Authorization Response";
    private static final String EVENT_AUTHENTICATION_RESPONSE = "Authentication Response";
    private static final String EVENT_GEOFENCING_EVENT = "Geofencing Event";
    private static final String EVENT_MISSING_VALID_KEY_PAIR_STORAGE = "Missing valid KeyPairStorage";
    private static final String EVENT_RESEND_TEXT_BUTTON_TAPPED = "Resend Text Button Clicked";
    private static final String EVENT_AUTHENTICATION_RESPONSE_FROM_WEARABLE = "Wearable Authentication Response";
    private static final String EVENT_WEAR_APP_STARTED = "Wear app started";

    /**
     * Error descriptions that tagGeofencingEventError selects by error code.
     */
    private static final String GEOFENCE_NOT_AVAILBLE = "Geofence not available";
    private static final String GEOFENCE_TOO_MANY_GEOFENCES = "Too many geofences";
    private static final String GEOFENCE_TOO_MANY_PENDING_INTENTS = "Too many pending intents";

    /**
     * Records one authentication response. Eight attributes are always sent, and the organization
     * ID is added only when the intent has one. Flagged is "True" only when errorCode is 2001; any
     * other code, including 0, gives "False".
     */
    public static void tagAuthenticationResponseEvent(AuthenticationIntent intent, boolean wasApproved, boolean wasAutomated, boolean wasAutomatedFromDevice, int errorCode) {
        String approval = wasApproved ? "True" : "False";
        String isFlagged = errorCode == 2001 ? "True" : "False";
        String isAutomationRequested = wasAutomated ? "True" : "False";
        String isAutomationAllowed = intent.getAutomationAllowed() ? "True" : "False";
        String isAutomatedByDevice = wasAutomatedFromDevice ? "True" : "False";
        String isSecureDeviceRequired = intent.getSecureDeviceRequired() ? "True" : "False";
        String isChallengeRequired = intent.getChallengeRequired() ? "True" : "False";
        Map<String, String> map = new HashMap<String, String>();
        map.put(AUTHENTICATION_REQUESTER_NAME, intent.getRequesterName());
        map.put(AUTHENTICATION_IS_AUTOMATION_REQUESTED, isAutomationRequested);
        map.put(AUTHENTICATION_IS_AUTOMATION_ALLOWED, isAutomationAllowed);
        map.put(AUTHENTICATION_IS_AUTOMATED_BY_DEVICE, isAutomatedByDevice);
        map.put(AUTHENTICATION_IS_SECURE_DEVICE_REQUIRED, isSecureDeviceRequired);
        map.put(AUTHENTICATION_IS_CHALLENGE_REQUIRED, isChallengeRequired);
        map.put(APPROVED, approval);
        map.put(AUTHENTICATION_IS_FLAGGED, isFlagged);
        if (intent.getOrganization() != null) {
            map.put(AUTHENTICATION_ORGANIZATION_ID, intent.getOrganization());
        }
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_AUTHENTICATION_RESPONSE, map);
    }

    /**
     * Only codes 1000, 1001 and 1002 produce an event, each with a single Error attribute; any
     * other code returns without tagging. For example, 1001 sends "Geofencing Event" with Error
     * set to "Too many geofences".
     */
    public static void tagGeofencingEventError(int errorCode) {
        String errorDescription;
        switch (errorCode) {
            case 1000:
                errorDescription = GEOFENCE_NOT_AVAILBLE;
                break;
            case 1001:
                errorDescription = GEOFENCE_TOO_MANY_GEOFENCES;
                break;
            case 1002:
                errorDescription = GEOFENCE_TOO_MANY_PENDING_INTENTS;
                break;
            default:
                return;
        }
        Map<String, String> map = new HashMap<String, String>(1);
        map.put(ERROR, errorDescription);
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_GEOFENCING_EVENT, map);
    }

    /**
     * Tagged with no attributes, like the resend-text and wearable-response events below.
     */
    public static void tagMissingValidKeyPairStorageEvent() {
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_MISSING_VALID_KEY_PAIR_STORAGE);
    }

    /**
     * Sends a single Approved attribute with the value "True" or "False".
     */
    public static void tagPairingResponseEvent(boolean wasApproved) {
        String approval = wasApproved ? "True" : "False";
        Map<String, String> map = new HashMap<String, String>();
        map.put(APPROVED, approval);
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_PAIRING_RESPONSE, map);
    }

    public static void tagResendTextButtonClickEvent() {
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_RESEND_TEXT_BUTTON_TAPPED);
    }

    public static void tagWearAuthenticationResponseFromWearable() {
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_AUTHENTICATION_RESPONSE_FROM_WEARABLE);
    }

    /**
     * The authenticator ID is sent only as its SHA-256 hash. When there is no ID, or hashing is
     * unavailable, the event is sent with an empty attribute map.
     */
    public static void tagWearStartupEvent() {
        Context context = TalvatixSDK.getGlobalApplicationContext();
        TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
        String authenticatorId = prefs.getAuthenticatorId();

        Map<String, String> map = new HashMap<String, String>();
        if (authenticatorId != null) {
            try {
                map.put(AUTHENTICATOR_ID, HashUtils.SHA256hash(authenticatorId));
            } catch (NoSuchAlgorithmException e) {}
        }
        TalvatixSDK.getAnalytics().tagEvent(LocalyticsUtils.EVENT_WEAR_APP_STARTED, map);
    }
}
