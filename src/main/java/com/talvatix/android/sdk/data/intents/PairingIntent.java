/*
 * Turns pairing data from the API into the intent that starts the SDK's pairing activity, and
 * reads its extras back as typed values. fromApiData resolves a request id, converts the
 * requester, user and pairing ids to UUID objects and copies optional fields only when present. It
 * then builds the intent, whose constructor calls verifyRequiredExtraKeys straight away. A missing
 * user or requester bundle, or a malformed id other than the pairing request id, throws during
 * conversion.
 */
package com.talvatix.android.sdk.data.intents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.intents.IntentConstants.ExtraKeys;

import java.util.List;
import java.util.UUID;

public class PairingIntent extends RequestIntent {
    public static final String PAIRING_ID = "pairing_id";
    public static final String TOTP_LENGTH = "totp_length";

    /**
     * The check runs after the parent constructor, so every extra must already be in the intent
     * passed in; fromApiData fills them all before calling here.
     */
    public PairingIntent(Context context, Intent intent) {
        super(context, TalvatixSDK.getActivityClassSpecifier().getPairingActivityClass(), intent);
        verifyRequiredExtraKeys();
    }

    public static PairingIntent fromApiData(Context context, Bundle pairingData) {
        Intent intent = new Intent();

        UUID requestId = null;
        // A present but unparsable pairing_request_id is absorbed here: a null from getString
        // makes UUID.fromString throw NullPointerException, and a malformed string throws
        // IllegalArgumentException, both leaving requestId null.
        try {
            if (pairingData.containsKey(ExtraKeys.PAIRING_REQUEST_ID)) {
                requestId = UUID.fromString(pairingData.getString(ExtraKeys.PAIRING_REQUEST_ID));
            }
        } catch (Exception e) {
            // Can occur if the value is missing or not a valid UUID
            // In this circumstance we can just use the 'normal' ID, which gets set below.
            requestId = null;
        }

        if (requestId == null) {
            Bundle pairingRequestData = pairingData.getBundle("pairing_request");
            
            if (pairingRequestData != null) {
                // push pairing data carries the pairing request id under "pairing_request"["id"],
                //   which takes precedence over the pairing id here
                requestId = UUID.fromString(pairingRequestData.getString("id"));
            } else {
                // In this branch request_id ends up equal to the pairing id written below, since
                // both come from the top-level "id".
                requestId = UUID.fromString(pairingData.getString("id"));
            }
        }

        intent.putExtra("request_id", requestId);
        intent.putExtra(ExtraKeys.REQUESTER_ID, UUID.fromString(pairingData.getBundle("user").getBundle("requester").getString("id")));
        intent.putExtra(ExtraKeys.REQUESTER_NAME, pairingData.getBundle("user").getBundle("requester").getString("name"));

        intent.putExtra(ExtraKeys.REQUESTER_USERNAME, pairingData.getBundle("user").getString("name"));
        intent.putExtra(ExtraKeys.REQUESTER_USER_ID, UUID.fromString(pairingData.getBundle("user").getString("id")));

        intent.putExtra(PAIRING_ID, UUID.fromString(pairingData.getString("id")));
        // Only a non-null length is copied, so getTotpLength's default of 6 applies otherwise.
        if (pairingData.getString(TOTP_LENGTH) != null) {
            intent.putExtra(TOTP_LENGTH, pairingData.getString(TOTP_LENGTH));
        }

        // A missing minimum version becomes "0", so readers never see null for this key.
        String version = pairingData.getString(ExtraKeys.MINIMUM_VERSION);
        if (version == null) {
            version = "0";
        }
        intent.putExtra(ExtraKeys.MINIMUM_VERSION, version);

        intent.putExtra(ExtraKeys.PAIRING_SECRET, pairingData.getString("secret"));
        if (pairingData.containsKey(ExtraKeys.OVERRIDE_PAIRING_REQUEST_SECRET)) {
            intent.putExtra(ExtraKeys.OVERRIDE_PAIRING_REQUEST_SECRET, pairingData.getString(ExtraKeys.OVERRIDE_PAIRING_REQUEST_SECRET));
        }

        if (pairingData.containsKey(ExtraKeys.OATH_PAIRING_ID)) {
            intent.putExtra(IntentConstants.ExtraKeys.OATH_PAIRING_ID, UUID.fromString(pairingData.getString(IntentConstants.ExtraKeys.OATH_PAIRING_ID)));
        }
        // The image_url is optional
        if (pairingData.getBundle("user").getBundle("requester").containsKey("image_url")) {
            intent.putExtra(ExtraKeys.REQUESTER_IMAGE_URL, pairingData.getBundle("user").getBundle("requester").getString("image_url"));
        }

        if (pairingData.getBundle("user").containsKey("image_url")) {
            intent.putExtra(ExtraKeys.USER_IMAGE_URL, pairingData.getBundle("user").getString("image_url"));
        }

        if (pairingData.containsKey(ExtraKeys.DEDUP_OATH_SEQUENCE)) {
            intent.putExtra(ExtraKeys.DEDUP_OATH_SEQUENCE, pairingData.getString(ExtraKeys.DEDUP_OATH_SEQUENCE));
        }
        return new PairingIntent(context, intent);
    }

    public String getDedupOathSequence() {
        return getStringExtra(ExtraKeys.DEDUP_OATH_SEQUENCE);
    }

    /**
     * Null when the API sent no OATH pairing id; otherwise the UUID that fromApiData parsed.
     */
    public UUID getOathPairingId() {
        if (hasExtra(ExtraKeys.OATH_PAIRING_ID)) {
            return (UUID) getSerializableExtra(ExtraKeys.OATH_PAIRING_ID);
        } else {
            return null;
        }
    }

    /**
     * Compares case-insensitively, so "TRUE" and "True" give true; any other text, or no key,
     * gives false.
     */
    public boolean getOverridePairingRequestSecret() {
        if (hasExtra(ExtraKeys.OVERRIDE_PAIRING_REQUEST_SECRET)) {
            return getStringExtra(ExtraKeys.OVERRIDE_PAIRING_REQUEST_SECRET).toLowerCase().equals("true");
        } else {
            return false;
        }
    }

    public UUID getPairingId() {
        return (UUID) getSerializableExtra(PAIRING_ID);
    }

    /**
     * Not filled by fromApiData; it holds only what setRequesterImage stored.
     */
    public String getRequesterImage() {
        return getStringExtra(ExtraKeys.REQUESTER_IMAGE);
    }

    public String getRequesterImageUrl() {
        return getStringExtra(ExtraKeys.REQUESTER_IMAGE_URL);
    }

    /**
     * Adds PAIRING_ID to the list the parent returns, so that list must accept additions.
     */
    protected List<String> getRequiredKeys() {
        List<String> required = super.getRequiredKeys();
        required.add(PAIRING_ID);
        return required;
    }

    public String getSecret() {
        return getStringExtra(ExtraKeys.PAIRING_SECRET);
    }

    /**
     * For example, a stored "8" yields 8, and "08" also yields 8 because parseInt accepts leading
     * zeros.
     */
    public int getTotpLength() {
        if (hasExtra(TOTP_LENGTH)) {
            // Throws NumberFormatException if the extra exists but is null or not a base-10
            // number.
            return Integer.parseInt(getStringExtra(TOTP_LENGTH), 10);
        } else {
            // if totp_length is not provided, it automatically defaults to 6
            return 6;
        }
    }

    public String getUserImageUrl() {
        return getStringExtra(ExtraKeys.USER_IMAGE_URL);
    }

    /**
     * Stores the image as a string extra under REQUESTER_IMAGE, separate from the URL key, and
     * overwrites any earlier value.
     */
    public void setRequesterImage(String imageBinaryData) {
        putExtra(ExtraKeys.REQUESTER_IMAGE, imageBinaryData);
    }
}
