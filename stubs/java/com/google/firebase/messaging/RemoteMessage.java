/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging is not served): a data message
 * as FirebaseMessagingService.onMessageReceived gets it. Only the flat string data payload is carried.
 *
 * A test builds one from a map and hands it to the app's service:
 *   service.onMessageReceived(new RemoteMessage(data));
 * FirebaseMessagingService builds one from the string extras of a MESSAGING_EVENT intent.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /**
     * The real RemoteMessage has no constructor taking a map; apps build one with
     * RemoteMessage.Builder.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** Keeps the extras whose values are strings, as a data message carries only strings. */
    static RemoteMessage fromExtras(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return new RemoteMessage(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
