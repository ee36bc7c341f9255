/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served): hands out
 * this install's push token. The token is a random id made on first use and kept in the app's
 * SharedPreferences ("com.google.firebase.messaging", key "token"), so it stays the same until the app's data
 * is cleared. When a token is made, the app's messaging service is told through onNewToken, as FCM does.
 * No server knows the token; messages are delivered as FirebaseMessagingService's header describes.
 * getToken() completes on a background thread and its listeners run on the main thread; a Robolectric test
 * waits for task.isComplete() and then idles the main looper (Tasks.await refuses the main thread).
 *
 * The application context is taken from the running process (ActivityThread.currentApplication(), which
 * Robolectric sets up too), since the real library gets it at start-up and callers pass none.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    private static final String PREFS_NAME = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Context context;
    private final Executor executor = Executors.newSingleThreadExecutor();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(currentApplication());
        }
        return instance;
    }

    /**
     * Never fails for lack of network here, unlike the real getToken, whose task fails when the
     * FCM server cannot be reached.
     */
    public Task<String> getToken() {
        return Tasks.call(executor, this::readOrCreateToken);
    }

    private String readOrCreateToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
            try {
                context.startService(FirebaseMessagingService.newTokenIntent(context, token));
            } catch (IllegalStateException | SecurityException e) {
                // A background app may not start services; the caller still gets the token.
            }
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the push token in", e);
        }
        throw new IllegalStateException("No application to keep the push token in");
    }
}
