/*
 * Wraps an Android Intent that carries one authentication request and exposes its extras as typed
 * values. Flags travel as strings and are turned into booleans with Boolean.parseBoolean, so a
 * missing or null flag reads as false. Ids travel as serialized UUIDs and are cast back. The key
 * constants hold the same strings as the matching IntentConstants.ExtraKeys entries, so extras
 * written under either name read the same. A few setters add results such as location, address,
 * prompt reason and notification origin back onto the same intent.
 */
package com.talvatix.android.sdk.data.intents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.IntentConstants.ExtraKeys;
import app.util.DateUtils2;

import java.util.Date;
import java.util.List;
import java.util.UUID;

@SuppressLint("ParcelCreator")
public class AuthenticationIntent extends RequestIntent {
    public static final String LOG_TAG = AuthenticationIntent.class.getName();
    public static final String ACTION_IMAGE_URL = "action_image_url";
    public static final String CANCEL_REQUEST = "cancel_request";
    public static final String CHALLENGE_REQUIRED = "challenge_required";
    public static final String DATE_LAST_MODIFIED = "date_last_modified";
    public static final String PAIRING_ID = "pairing_id";
    public static final String REQUEST_AUTOMATED = "request_automated";
    public static final String REQUEST_GRANTED = "request_granted";
    public static final String SECURE_DEVICE_REQUIRED = "secure_device_required";
    public static final String REQUESTER_TERMINAL_ID = "requester_terminal_id";
    public static final String REQUESTER_TERMINAL_NAME = "requester_terminal_name";
    public static final String REQUESTER_USER_ORGANIZATION = "requester_user_organization";
    public static final String REQUESTER_ACTION_ID = "requester_action_id";
    public static final String REQUESTER_ACTION_NAME = "requester_action_name";
    public static final String AUTOMATION_ALLOWED = "automation_allowed";
    public static final String REASON_FOR_PROMPT = "reason_for_prompt";
    public static final String AUTHENTICATOR_SPECIFIED_ID = "authenticator_specified_id";
    public static final String DEFAULT_REASON_FOR_PROMPT = "No information available.";

    /**
     * Targets whatever activity class the SDK's activity class specifier returns for
     * authentication requests, rather than a fixed class.
     */
    public AuthenticationIntent(Context packageContext, Intent actionIntent) {
        super(packageContext, TalvatixSDK.getActivityClassSpecifier().getAuthenticationRequestActivityClass(), actionIntent);
    }

    /**
     * Lets a subclass name its own target class; the Einstein automation intents route to their
     * activity and service this way.
     */
    public AuthenticationIntent(Context packageContext, Class cls, Intent actionIntent) {
        super(packageContext, cls, actionIntent);
    }

    public AuthenticationIntent(Intent actionIntent) {
        super(actionIntent);
    }

    public String getActionImageUrl() {
        return getStringExtra(ACTION_IMAGE_URL);
    }

    /**
     * Returns null when no address was stored with setAddress; the cast assumes the extra holds an
     * android.location.Address.
     */
    public Address getAddress() {
        if (hasExtra(ExtraKeys.RETURNED_ADDRESS)) {
            return (Address) getParcelableExtra(ExtraKeys.RETURNED_ADDRESS);
        } else {
            return null;
        }
    }

    public UUID getAuthenticatorSpecifiedId() {
        if (hasExtra(AUTHENTICATOR_SPECIFIED_ID)) {
            return (UUID) getSerializableExtra(AUTHENTICATOR_SPECIFIED_ID);
        }
        return null;
    }

    public Boolean getAutomationAllowed() {
        if (hasExtra(AUTOMATION_ALLOWED)) {
            return getStringExtra(AUTOMATION_ALLOWED).contains("rue");
        } else {
            // if automation allowed is not provided, it automatically
            // defaults to true
            return true;
        }
    }

    public boolean getCancel() {
        return Boolean.parseBoolean(getStringExtra(CANCEL_REQUEST));
    }

    /**
     * parseBoolean ignores case, so "TRUE" and "True" read as true; anything else, or no extra,
     * reads as false.
     */
    public boolean getChallengeRequired() {
        return Boolean.parseBoolean(getStringExtra(CHALLENGE_REQUIRED));
    }

    public Date getDateLastModified() {
        return DateUtils2.parseDate(getStringExtra(DATE_LAST_MODIFIED));
    }

    public Location getLocation() {
        if (hasExtra(ExtraKeys.RETURNED_LOCATION)) {
            return (Location) getParcelableExtra(ExtraKeys.RETURNED_LOCATION);
        } else {
            return null;
        }
    }

    public String getOrganization() {
        if (hasExtra(REQUESTER_USER_ORGANIZATION)) {
            return getStringExtra(REQUESTER_USER_ORGANIZATION);
        } else {
            return null;
        }
    }

    /**
     * The cast fails with ClassCastException if the extra was stored as a String instead of a
     * UUID.
     */
    public UUID getPairingId() {
        return (UUID) getSerializableExtra(PAIRING_ID);
    }

    /**
     * Falls back to DEFAULT_REASON_FOR_PROMPT only when the key is absent; a key set to null
     * through setReasonForPrompt still returns null.
     */
    public String getReasonForPrompt() {
        if (hasExtra(REASON_FOR_PROMPT)) {
            return getStringExtra(REASON_FOR_PROMPT);
        } else {
            return DEFAULT_REASON_FOR_PROMPT;
        }
    }

    public UUID getRequesterActionId() {
        return (UUID) getSerializableExtra(REQUESTER_ACTION_ID);
    }

    public String getRequesterActionName() {
        return getStringExtra(REQUESTER_ACTION_NAME);
    }

    public UUID getRequesterTerminalId() {
        return (UUID) getSerializableExtra(REQUESTER_TERMINAL_ID);
    }

    /**
     * Trims surrounding whitespace, so "  Front desk " becomes "Front desk"; a missing name makes
     * trim throw NullPointerException, and the name is also listed in getRequiredKeys.
     */
    public String getRequesterTerminalName() {
        return getStringExtra(REQUESTER_TERMINAL_NAME).trim();
    }

    /**
     * Appends five keys to the list the parent returns, so that list must accept additions.
     */
    protected List<String> getRequiredKeys() {
        List<String> required = super.getRequiredKeys();
        required.add(PAIRING_ID);
        required.add(REQUESTER_TERMINAL_ID);
        required.add(REQUESTER_TERMINAL_NAME);
        required.add(REQUESTER_ACTION_ID);
        required.add(REQUESTER_ACTION_NAME);
        return required;
    }

    public boolean getSecureDeviceRequired() {
        return Boolean.parseBoolean(getStringExtra(SECURE_DEVICE_REQUIRED));
    }

    /**
     * Defaults to false when setNotificationTriggeredIntent was never called.
     */
    public boolean isNotificationTriggeredIntent() {
        return getBooleanExtra(ExtraKeys.NOTIFICATION_TRIGGERED_INTENT, false);
    }

    public boolean isRequestAutomated() {
        return Boolean.parseBoolean(getStringExtra(REQUEST_AUTOMATED));
    }

    public boolean isRequestGranted() {
        return Boolean.parseBoolean(getStringExtra(REQUEST_GRANTED));
    }

    /**
     * Stored under RETURNED_ADDRESS, the key getAddress reads; setLocation pairs with getLocation
     * in the same way.
     */
    public void setAddress(Address address) {
        putExtra(ExtraKeys.RETURNED_ADDRESS, address);
    }

    public void setLocation(Location location) {
        putExtra(ExtraKeys.RETURNED_LOCATION, location);
    }

    public void setNotificationTriggeredIntent(boolean requestFromNotification) {
        putExtra(ExtraKeys.NOTIFICATION_TRIGGERED_INTENT, requestFromNotification);
    }

    public void setReasonForPrompt(String reasonForPrompt) {
        putExtra(REASON_FOR_PROMPT, reasonForPrompt);
    }

}
