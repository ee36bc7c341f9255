/*
 * Event listener that hands every event name and parameter bundle unchanged to the wrapped a_2
 * object's c method, adding the fixed first argument "clx".
 */
package app.analytics;

import android.os.Bundle;

import W3.a_2;

public class AnalyticsEventListener implements EventListener {
    private final a_2 analytics;

    public AnalyticsEventListener(a_2 analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        this.analytics.c("clx", name, params);
    }
}
