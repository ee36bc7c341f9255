/*
 * Builds the intent that starts the SDK's authentication request service, and converts a request
 * Bundle from the API into that intent's extras. fromApiData reads nested bundles named pairing,
 * user (with requester inside), terminal and action. It turns id strings into UUID objects and
 * copies flags and dates as strings, and getCancel and getChallengeRequired later parse two of
 * those flags back. If a needed nested bundle or id is missing, or an id is not a UUID, the
 * conversion throws instead of producing a partial intent.
 */
package com.talvatix.android.sdk.data.intents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.IntentConstants.ApiKeys;
import com.talvatix.android.sdk.data.intents.IntentConstants.ExtraKeys;

import java.util.UUID;

@SuppressLint("ParcelCreator")
public class AuthenticationServiceIntent extends RequestIntent {
    /**
     * The target class comes from the SDK's services provider, not a fixed class.
     */
    public AuthenticationServiceIntent(Context packageContext, Intent actionIntent) {
        super(packageContext, TalvatixSDK.getServicesProvider().getAuthenticationRequestServiceClass(), actionIntent);
    }

    public static AuthenticationServiceIntent fromApiData(Context context, Bundle requestData) {
        Intent intent = new Intent();

        // The API carries the request id under "id" (ApiKeys.REQUEST_ID), and the value is stored
        // again under "request_id", matching PushKeys.REQUEST_ID.
        intent.putExtra("request_id", UUID.fromString(requestData.getString(ApiKeys.REQUEST_ID)));
        intent.putExtra(ExtraKeys.PAIRING_ID, UUID.fromString(requestData.getBundle("pairing").getString("id")));
        intent.putExtra(ExtraKeys.CANCEL_REQUEST, requestData.getString(ExtraKeys.CANCEL_REQUEST));

        // Left out when absent, so AuthenticationIntent.getAutomationAllowed falls back to its
        // default of true.
        if (requestData.containsKey(ExtraKeys.AUTOMATION_ALLOWED)) {
            intent.putExtra(ExtraKeys.AUTOMATION_ALLOWED, requestData.getString(ExtraKeys.AUTOMATION_ALLOWED));
        }

        Bundle requesterData = requestData.getBundle("user");

        intent.putExtra(ExtraKeys.REQUESTER_ID, UUID.fromString(requesterData.getBundle("requester").getString("id")));
        intent.putExtra(ExtraKeys.REQUESTER_NAME, requesterData.getBundle("requester").getString("name"));

        intent.putExtra(ExtraKeys.REQUESTER_TERMINAL_ID, UUID.fromString(requestData.getBundle("terminal").getString("id")));
        intent.putExtra(ExtraKeys.REQUESTER_TERMINAL_NAME, requestData.getBundle("terminal").getString("name"));

        intent.putExtra(ExtraKeys.REQUESTER_USERNAME, requesterData.getString("name"));


        intent.putExtra(ExtraKeys.REQUESTER_ACTION_ID, UUID.fromString(requestData.getBundle("action").getString("id")));
        intent.putExtra(ExtraKeys.REQUESTER_ACTION_NAME, requestData.getBundle("action").getString("name"));

        intent.putExtra(ExtraKeys.CHALLENGE_REQUIRED, requestData.getString(ExtraKeys.CHALLENGE_REQUIRED));
        intent.putExtra(ExtraKeys.SECURE_DEVICE_REQUIRED, requestData.getString(ExtraKeys.SECURE_DEVICE_REQUIRED));
        intent.putExtra(ExtraKeys.MINIMUM_VERSION, requestData.getString(ExtraKeys.MINIMUM_VERSION));

        // The API field names "modified", "granted" and "automated" differ from the extra keys
        // they are copied to; the values stay unparsed strings.
        intent.putExtra(ExtraKeys.DATE_LAST_MODIFIED, requestData.getString("modified"));

        intent.putExtra(ExtraKeys.REQUEST_GRANTED, requestData.getString("granted"));
        intent.putExtra(ExtraKeys.REQUEST_AUTOMATED, requestData.getString("automated"));

        // Only a non-null image URL is copied; a present key with a null value is skipped too.
        if (requestData.getBundle("action").getString("image_url") != null) {
            intent.putExtra(ExtraKeys.ACTION_IMAGE_URL, requestData.getBundle("action").getString("image_url"));
        }

        if (requestData.containsKey(ExtraKeys.AUTHENTICATOR_SPECIFIED_ID)) {
            intent.putExtra(ExtraKeys.AUTHENTICATOR_SPECIFIED_ID, UUID.fromString(requestData.getString(ExtraKeys.AUTHENTICATOR_SPECIFIED_ID)));
        }

        if (requesterData.containsKey("organization")) {
            intent.putExtra(ExtraKeys.REQUESTER_USER_ORGANIZATION, requesterData.getString("organization"));
        }
        return new AuthenticationServiceIntent(context, intent);
    }

    /**
     * Parses case-insensitively; a missing or null extra reads as false.
     */
    public boolean getCancel() {
        return Boolean.parseBoolean(getStringExtra(ExtraKeys.CANCEL_REQUEST));
    }

    public boolean getChallengeRequired() {
        return Boolean.parseBoolean(getStringExtra(ExtraKeys.CHALLENGE_REQUIRED));
    }
}
