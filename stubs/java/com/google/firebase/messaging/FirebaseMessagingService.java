/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging is not served): the
 * base of the app's push service. No message comes from Google's servers; messages and new tokens arrive as
 * intents started at the service (the same action the real manifest entry listens for):
 *   - action com.google.firebase.MESSAGING_EVENT, string extras = the data payload -> onMessageReceived
 *   - action com.google.firebase.messaging.NEW_TOKEN, extra "token"              -> onNewToken
 * Each is handled on the main thread in onStartCommand, then the service stops itself for that start.
 *
 * How to deliver a data message:
 *   - Robolectric, directly:
 *       Robolectric.buildService(TalvatixFcmMessagingService.class).create().get()
 *               .onMessageReceived(new RemoteMessage(data));
 *   - Robolectric, through the service lifecycle:
 *       Robolectric.buildService(TalvatixFcmMessagingService.class,
 *               FirebaseMessagingService.newMessageIntent(context, data)).create().startCommand(0, 1);
 *   - on a device: context.startService(FirebaseMessagingService.newMessageIntent(context, data)), or from a
 *     shell allowed to start the (unexported) service:
 *       adb shell am startservice -a com.google.firebase.MESSAGING_EVENT -n <package>/<service class>
 *               --es gcm_message_type 20 --es request_id <uuid> ...
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Unlike the real service, which calls onMessageReceived and onNewToken on a background worker
     * thread, both run here on the main thread inside onStartCommand, which the real class does
     * not let subclasses override.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                onMessageReceived(RemoteMessage.fromExtras(intent.getExtras()));
            } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * An intent that delivers the given data message to this package's messaging service (the one whose
     * manifest entry has the MESSAGING_EVENT intent filter), for Context.startService.
     */
    public static Intent newMessageIntent(Context context, Map<String, String> data) {
        Intent intent = serviceIntent(context, ACTION_MESSAGING_EVENT);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    static Intent newTokenIntent(Context context, String token) {
        return serviceIntent(context, ACTION_NEW_TOKEN).putExtra(EXTRA_TOKEN, token);
    }

    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (services != null && !services.isEmpty()) {
            intent.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
        }
        return intent;
    }
}
