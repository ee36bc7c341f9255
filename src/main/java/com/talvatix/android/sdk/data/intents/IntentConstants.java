/*
 * Collects the string keys and integer codes shared by intents, bundles, push messages, API data
 * and broadcasts in the SDK, grouped into nested classes by where each value travels. Nothing here
 * holds state. Every value is a compile-time constant, so a sender and a receiver of the same
 * value must use the identical string or number. Several keys repeat the same string across groups
 * or in other classes, such as "pairing_id" in ExtraKeys, AuthenticationIntent and PairingIntent,
 * so changing one copy can separate readers from writers.
 */
package com.talvatix.android.sdk.data.intents;

/**
 * Central location to store string keys related to Intents.<br/>
 * <br/>
 * Also provides some classes which hold pre-defined values for those keys.
 */
public class IntentConstants {

    /**
     * Central location to store and define extra keys for Intents, Bundles, etc.
     */
    public static class ExtraKeys {
        public static final String API_RESULT_RECEIVER = "api_result_receiver";
        /**
         * Authentication and pairing request ids each have their own key here, while the intent
         * builders in this package write request ids under the literal "request_id".
         */
        public static final String AUTHENTICATION_REQUEST_ID = "authentication_request_id";
        public static final String PAIRING_REQUEST_ID = "pairing_request_id";
        /**
         * Same string as AuthenticationIntent.PAIRING_ID and PairingIntent.PAIRING_ID, so those
         * classes read what this key writes.
         */
        public static final String PAIRING_ID = "pairing_id";
        public static final String RESOURCE_ID = "resource_id";
        public static final String IMAGE_URL = "image_url";
        public static final String REQUESTER_NAME = "requester_name";
        public static final String STARTING_ACTIVITY = "starting_activity";
        public static final String RETURNED_LOCATION = "returned_location";
        public static final String RETURNED_ADDRESS = "returned_address";
        public static final String NOTIFICATION_TRIGGERED_INTENT = "notification_triggered_intent";
        public static final String CURRENT_ADDRESS = "current_address";
        public static final String GEOFENCE_REQUEST_ID_LIST = "geofence_request_id_list";
        public static final String REQUESTER_IMAGE_URL = "requester_image_url";
        public static final String USER_IMAGE_URL = "user_image_url";
        public static final String REQUESTER_IMAGE = "requester_image";
        /**
         * PairingIntent copies this only when present, so getDedupOathSequence returns null
         * otherwise.
         */
        public static final String DEDUP_OATH_SEQUENCE = "dedup_oath_sequence";
        public static final String RETRIES = "retries";
        public static final String RETRY_WAIT_MS = "retry_wait_ms";
        public static final String REQUESTER_ID = "requester_id";
        public static final String REQUESTER_ACTION_ID = "requester_action_id";
        public static final String REQUESTER_ACTION_NAME = "requester_action_name";
        public static final String ACTION_IMAGE_URL = "action_image_url";
        public static final String REQUESTER_TERMINAL_ID = "requester_terminal_id";
        public static final String REQUESTER_TERMINAL_NAME = "requester_terminal_name";
        public static final String REQUESTER_USER_ID = "requester_user_id";
        /**
         * PairingIntent keeps this value as a string and parses it base 10 when it is read.
         */
        public static final String TOTP_LENGTH = "totp_length";
        /**
         * The stored key is "secret", not a lowercase form of the constant name, so search by the
         * string when tracing it.
         */
        public static final String PAIRING_SECRET = "secret";
        /**
         * Like PAIRING_SECRET, its string does not follow the constant name; PairingIntent reads
         * it as a UUID.
         */
        public static final String OATH_PAIRING_ID = "app_owned_otp_generator_id";
        public static final String OVERRIDE_PAIRING_REQUEST_SECRET = "override_pairing_request_secret";
        /**
         * Distinct from REQUESTER_USER_ORGANIZATION, which is the key
         * AuthenticationIntent.getOrganization reads.
         */
        public static final String ORGANIZATION = "organization";
        public static final String CANCEL_REQUEST = "cancel_request";
        /**
         * AuthenticationServiceIntent copies this only when the API sends it.
         */
        public static final String AUTOMATION_ALLOWED = "automation_allowed";
        public static final String REQUESTER_USER_ORGANIZATION = "requester_user_organization";
        /**
         * Holds the user's name; AuthenticationServiceIntent and PairingIntent fill it from the
         * "name" field of the user bundle.
         */
        public static final String REQUESTER_USERNAME = "requester_user_name";
        /**
         * PairingIntent stores "0" here when the API omits it, while AuthenticationServiceIntent
         * copies whatever is present, including null.
         */
        public static final String MINIMUM_VERSION = "minimum_version";
        public static final String CHALLENGE_REQUIRED = "challenge_required";
        public static final String DATE_LAST_MODIFIED = "date_last_modified";
        public static final String AUTHENTICATOR_SPECIFIED_ID = "authenticator_specified_id";
        public static final String AUTOMATED_LOCATION_ID = "automated_location_id";
        public static final String REQUEST_AUTOMATED = "request_automated";
        public static final String SECURE_DEVICE_REQUIRED = "secure_device_required";
        public static final String REQUEST_GRANTED = "request_granted";
        public static final String PHONE_NUMBER_VERIFIED_ON_NEW_DEVICE = "phone_number_verified_on_new_device";
        public static final String BACKUP_RESTORED_ON_NEW_DEVICE = "backup_restored_on_new_device";
        /**
         * AuthenticationIntent substitutes a fixed default text when this key is absent.
         */
        public static final String REASON_FOR_PROMPT = "reason_for_prompt";
    }

    /**
     * Central location to store and define extra keys sent as part of a push notification.
     */
    public static class PushKeys {
        /**
         * Push messages carry the request id as "request_id", while API data carries it as "id"
         * under ApiKeys.REQUEST_ID; the two must not be swapped.
         */
        public static final String REQUEST_ID = "request_id";
        public static final String VERIFYING_AUTHENTICATOR_ID = "verifying_authenticator_id";
        public static final String RESTORING_AUTHENTICATOR_ID = "restoring_authenticator_id";
    }

    /**
     * Central location to store and define extra keys for API call data.
     */
    public static class ApiKeys {
        /**
         * AuthenticationServiceIntent.fromApiData reads this key and stores the value again under
         * "request_id".
         */
        public static final String REQUEST_ID = "id";
        public static final String VERIFYING_AUTHENTICATOR_ID = "verifying_authenticator_id";
        public static final String RESTORING_AUTHENTICATOR_ID = "restoring_authenticator_id";
        public static final String PAYLOAD = "payload";
    }

    /**
     * Holds Intent Action values for use by this package.<br/>
     */
    public static class Actions {
        /**
         * Intent filters match action strings exactly, so renaming any of these breaks every
         * receiver registered for the old value.
         */
        public static final String BACKUP_SYNC_SUCCEEDED = "com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED";
        public static final String BACKUP_SYNC_FAILED = "com.talvatix.android.actions.BACKUP_SYNC_FAILED";
        /**
         * Unlike its neighbours, this string uses the segment "action" rather than "actions";
         * receivers must use the string as written.
         */
        public static final String PREAUTHORIZATION_UPDATE_TRIGGERED = "com.talvatix.android.action.PREAUTHORIZATION_UPDATE_TRIGGERED";
        public static final String PREAUTHORIZATION_ALARM_CANCELLED = "com.talvatix.android.actions.PREAUTHORIZATION_ALARM_CANCELLED";
        public static final String IMAGE_UPDATED = "com.talvatix.android.actions.IMAGE_UPDATED";
        public static final String IMAGE_UPDATE_FAILED = "com.talvatix.android.actions.IMAGE_UPDATE_FAILED";
        public static final String AUTHENTICATION_REQUEST_APPROVED = "com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED";
        public static final String AUTHENTICATION_REQUEST_RECEIVED = "com.talvatix.android.actions.AUTHENTICATION_REQUEST_RECEIVED";
        public static final String AUTHENTICATION_REQUEST_DENIED = "com.talvatix.android.actions.AUTHENTICATION_REQUEST_DENIED";
        public static final String RESTORE_COMPLETED = "com.talvatix.android.actions.RESTORE_COMPLETED";
        public static final String RESTORE_FAILED = "com.talvatix.android.actions.RESTORE_FAILED";
        public static final String RESTORE_TALVATIX_FAILED = "com.talvatix.android.actions.RESTORE_TALVATIX_FAILED";
        public static final String CLAIM_BACKUP_FAILED = "com.talvatix.android.actions.CLAIM_BACKUP_FAILED";
        public static final String AUTOMATED_LOCATION_DELETED = "com.talvatix.android.actions.AUTOMATED_LOCATION_DELETED";
        public static final String AUTHENTICATION_REQUEST_HANDLED = "com.talvatix.android.actions.AUTHENTICATION_REQUEST_HANDLED";
        public static final String PAIRING_COMPLETED = "com.talvatix.android.actions.PAIRING_COMPLETED";
        public static final String GCM_INSTANCE_TOKEN_UPDATED = "com.talvatix.android.actions.GCM_INSTANCE_TOKEN_UPDATED";
        public static final String PAIRING_ACTIVITY_CANCELLED = "com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED";
        /**
         * Its prefix differs from the other actions here; match the full string as written.
         */
        public static final String GENERIC_API_CALL = "com.google.android.actions.api.GENERIC";
        public static final String EINSTEIN_AUTOMATION_APPROVED = "com.talvatix.android.actions.EINSTEIN_AUTOMATION_APPROVED";
        public static final String EINSTEIN_AUTOMATION_DENIED = "com.talvatix.android.actions.EINSTEIN_AUTOMATION_DENIED";
        public static final String EINSTEIN_AUTOMATION_HANDLED = "com.talvatix.android.actions.EINSTEIN_AUTOMATION_HANDLED";
    }

    /**
     * Central location to store and define Intent extra values as Constants.<br/>
     * Basically a container for Integer based enums.
     */
    public static class ExtraValues {
        public static final int MAX_AUTHENTICATOR_INTENT_AGE = 60;

        /**
         * Message types for all remote intents that come over the system.
         */
        public static class RemoteIntentMessageType {
            /**
             * All five codes are distinct and this one is the only negative value; a new message
             * type needs a number not already taken.
             */
            public static final int UNKNOWN = -1;
            public static final int PAIR = 10;
            public static final int AUTHENTICATE = 20;
            public static final int PHONE_NUMBER_VERIFIED_ON_NEW_DEVICE = 50;
            public static final int BACKUP_RESTORED_ON_NEW_DEVICE = 51;
        }

        /**
         * Levels of location granularity.
         */
        public static class LocationGranularity {
            public static final int NONE = 0;
        }
    }
}
