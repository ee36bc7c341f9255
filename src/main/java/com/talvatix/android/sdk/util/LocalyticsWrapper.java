/*
 * Implements the SDK's Analytics interface by passing each call, with its arguments unchanged, to
 * the matching static Localytics method, so callers use the interface rather than Localytics
 * directly.
 */
package com.talvatix.android.sdk.util;

import com.localytics.android.Localytics;
import com.talvatix.android.sdk.interfaces.Analytics;

import java.util.Map;

public class LocalyticsWrapper implements Analytics {

    public void setCustomerId(String id) {
        Localytics.setCustomerId(id);
    }

    public void tagEvent(String eventName, Map<String, String> tags) {
        Localytics.tagEvent(eventName, tags);
    }

    public void tagScreen(String screenName) {
        Localytics.tagScreen(screenName);
    }

    public void tagEvent(String eventName) {
        Localytics.tagEvent(eventName);
    }
}
