package com.talvatix.android.sdk.data.intents;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An Intent whose extras must include the keys in REQUIRED_KEYS; construction throws
 * IllegalArgumentException when any are missing.
 */
public class RequestIntent extends Intent {
    /**
     * Creates a new request intent.
     *
     * <p>At the very least an intent must have the following fields:
     *     <ul>
     *         <li>request_id (<code>UUID</code>)</li>
     *         <li>requester_id (<code>UUID</code>)</li>
     *         <li>requester_name (<code>String</code>)</li>
     *         <li>requester_user_name (<code>String</code>)</li>
     *         <li>minimum_version (<code>String</code>)</li>
     *     </ul>
     * </p>
     * @param packageContext The context of this request
     * @param cls The activity to be executed in response to the user's response to this request
     * @param extras Extras as described above
     */
    public <C> RequestIntent(Context packageContext, Class<C> cls, Intent extras) {
        super(packageContext, cls);
        // Extras are copied in before verification so the check sees them.
        this.fillIn(extras, 0);
        verifyRequiredExtraKeys();
    }

    /**
     * Creates a new request intent.
     * @param extras Extras as described above
     */
    public RequestIntent(Intent extras) {
        super(extras);
        verifyRequiredExtraKeys();
    }

    public UUID getRequestId() {
        // Throws ClassCastException if request_id was stored as a String instead of a UUID.
        return (UUID) this.getSerializableExtra("request_id");
    }

    public UUID getRequesterId() {
        return (UUID) this.getSerializableExtra("requester_id");
    }

    public String getRequesterName() {
        return this.getStringExtra("requester_name");
    }

    public String getRequesterUsername() {
        return this.getStringExtra("requester_user_name");
    }

    public UUID getRequesterUserid() {
        return (UUID) this.getSerializableExtra("requester_user_id");
    }

    /**
     * The notification id derives from the requester, not the request, so later requests from the
     * same requester share it.
     */
    public int getNotificationId() {
        return getRequesterId().hashCode();
    }

    /**
     * Returns a fresh list each call so subclasses can extend it without touching the shared
     * array.
     */
    protected List<String> getRequiredKeys() {
        List<String> requiredKeys = new ArrayList<String>(REQUIRED_KEYS.length);
        for (String key : REQUIRED_KEYS) {
            requiredKeys.add(key);
        }
        return requiredKeys;
    }

    /**
     * Collects every missing key before throwing, so the message lists them all at once; only
     * presence is checked, not type.
     */
    protected void verifyRequiredExtraKeys() {
        List<String> missingKeys = new ArrayList<String>();
        for (String key : this.getRequiredKeys()) {
            if (!this.hasExtra(key)) {
                missingKeys.add(key);
            }
        }
        if (!missingKeys.isEmpty()) {
            throw new IllegalArgumentException("Missing required extras: " + missingKeys);
        }
    }

    private static final String[] REQUIRED_KEYS = {
        "request_id",
        "requester_id",
        "requester_name",
        "requester_user_name",
        "minimum_version"
    };
}
