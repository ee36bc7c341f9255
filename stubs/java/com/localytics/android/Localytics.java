/*
 * Stand-in for the Localytics analytics SDK (not served): the static calls that LocalyticsWrapper makes. Nothing is
 * sent anywhere; each call is written to the device log under the tag "Localytics".
 */
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {
    private static final String TAG = "Localytics";

    private Localytics() {
    }

    public static void setCustomerId(String customerId) {
        Log.i(TAG, "customer " + customerId);
    }

    public static void tagEvent(String eventName) {
        tagEvent(eventName, null);
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventName + (attributes == null ? "" : " " + attributes));
    }

    public static void tagScreen(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }
}
