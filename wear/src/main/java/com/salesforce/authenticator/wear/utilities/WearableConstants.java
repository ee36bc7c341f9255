/*
 * Holds shared string constants for the wear module and has no state or behaviour. The approval
 * and denial values are upper case and equal to their own names, while the other keys are lower
 * snake case. Editing a value changes every comparison or lookup that uses it.
 */
package com.salesforce.authenticator.wear.utilities;

public class WearableConstants {
    public static final String AUTHENTICATION_REQUEST_APPROVED = "AUTHENTICATION_REQUEST_APPROVED";
    public static final String AUTHENTICATION_REQUEST_DENIED = "AUTHENTICATION_REQUEST_DENIED";
    public static final String CONNECTED_ACCOUNT = "connected_account";
    public static final String EINSTEIN_REQUEST_APPROVED = "EINSTEIN_REQUEST_APPROVED";
    public static final String EINSTEIN_REQUEST_DENIED = "EINSTEIN_REQUEST_DENIED";
    public static final String IS_ROUND_WATCH = "is_round";
    public static final String OPEN_ON_PHONE = "open_on_phone";
    public static final String SERVICE_ICON = "service_icon";
    public static final String SERVICE_NAME = "service_name";
    public static final String USERNAME = "username";
    public static final String VERIFICATION_REQUEST = "verification_request";
}
