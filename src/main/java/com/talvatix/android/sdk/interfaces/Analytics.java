/*
 * Analytics sink: sets a customer id, tags events with optional string values, and tags screens.
 */
package com.talvatix.android.sdk.interfaces;

import java.util.Map;

public interface Analytics {
    void setCustomerId(String userId);
    void tagEvent(String eventName);
    void tagEvent(String eventName, Map<String, String> eventValues);
    void tagScreen(String screenName);
}
