package com.salesforce.authenticator.wear.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clears all notifications when a notification response is received.
 */
public class NotificationResponseReceiver extends BroadcastReceiver {
    /**
     * Runs when the "open on phone" action fires. It clears every notification the app has posted,
     * not only the one that was tapped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Clear and close both Einstein Automations Requests and Authentication Requests Notifications
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != notificationManager) {
            notificationManager.cancelAll();
        }
    }
}
