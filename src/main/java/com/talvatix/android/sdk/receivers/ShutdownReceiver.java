/*
 * Listens for the device shutdown broadcast and, on a background thread, submits every location
 * currently marked preauthorized through the pairing client, then clears their preauthorization
 * flag in the pairing store. A caller must invoke registerShutdownReceiver with a context before
 * the broadcast can arrive.
 */
package com.talvatix.android.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.backupclient.PairingClient;

import di.ServiceLocator;

import app.authentication.entity.AutomatedLocation2;
import storage.PairingStore;

import app.util.AutomatedLocationUtils;
import app.util.Logger;

import java.util.List;

public final class ShutdownReceiver extends BroadcastReceiver {

    private static final String TAG = ShutdownReceiver.class.getName();

    public final void registerShutdownReceiver(Context context) {
        // Context.RECEIVER_EXPORTED exists only from API level 33, so older levels use the
        // two-argument overload without a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(
                    this,
                    new IntentFilter(Intent.ACTION_SHUTDOWN),
                    Context.RECEIVER_EXPORTED
            );
        } else {
            context.registerReceiver(
                    this,
                    new IntentFilter(Intent.ACTION_SHUTDOWN)
            );
        }
    }

    @Override
    public void onReceive(final Context context, Intent i) {
        // onReceive returns as soon as the thread starts and nothing joins it, so the work has no
        // guarantee of finishing before power-off.
        final Thread thread = new Thread(() -> deauthorizeOnShutdown(context));
        thread.start();
    }

    private static final void deauthorizeOnShutdown(final Context context) {
        final PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
        Logger.info(TAG, "Retrieving currently preauthorized requests");
        final List<AutomatedLocation2> currentlyPreauthorizedLocations = pairingStore.getPreauthorizedLocations();

        if (!currentlyPreauthorizedLocations.isEmpty()) {
            Logger.info(TAG, "Deauthorizing currently preauthorized requests");
            // Submit the locations, then mark their preauthorization as revoked
            PairingClient client = new PairingClient(context);
            client.submitAutomatedLocations(currentlyPreauthorizedLocations);
            // Flags are cleared only after the submit call returns, and only for the same list
            // that was submitted.
            AutomatedLocationUtils.setPreauthStatusForAll(pairingStore, currentlyPreauthorizedLocations, false);
        } else {
            Logger.info(TAG, "no current preauthorizations to deauthorize");
        }
    }

    /**
     * Holds no members; the private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() { }
    }

    public static final ShutdownReceiver.Companion Companion = new ShutdownReceiver.Companion();
}
