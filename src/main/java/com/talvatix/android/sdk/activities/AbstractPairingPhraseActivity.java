/*
 * Base screen that shows a pairing phrase while keeping the SDK's polling coordinator active at a
 * 5-second period, but only while the screen is in the foreground. The current PairingRequest
 * survives recreation through the saved-state Bundle, and a broadcast with the pairing-cancelled
 * action closes the screen. onCreate must run before onResume and onPause, because it obtains the
 * coordinator that they call without a null check. Subclasses render the phrase or an error
 * through the two abstract display methods.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;

import java.io.Serializable;

public abstract class AbstractPairingPhraseActivity extends Activity {
    private static final String LOG_TAG = AbstractPairingPhraseActivity.class.getName();
    private static final String KEY_PAIRING_REQUEST = "pairing_request";
    /**
     * Handed to the coordinator in milliseconds, so 5000 asks for one poll every 5 seconds.
     */
    private static final long DESIRED_POLLING_PERIOD_MS = 5000;

    private TalvatixServicesClassProvider.TalvatixPollingCoordinator pollingCoordinator;
    private PairingRequest pairingRequest;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it can only close the screen
     * between those two calls.
     */
    BroadcastReceiver pairingCancelledReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected PairingRequest getPairingRequest() {
        return pairingRequest;
    }

    protected void setPairingRequest(PairingRequest pairingRequest) {
        this.pairingRequest = pairingRequest;
    }

    protected abstract void displayPairingPhrase(String pairingPhrase);
    protected abstract void displayPairingPhraseError();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // On a fresh start this stays null until a subclass calls setPairingRequest; if the
            // restored Bundle lacks the key, the result is null.
            pairingRequest = (PairingRequest)savedInstanceState.getSerializable(KEY_PAIRING_REQUEST);
        }

        registerReceiver(pairingCancelledReceiver, new IntentFilter("com.talvatix.android.actions.PAIRING_ACTIVITY_CANCELLED"));
        pollingCoordinator = TalvatixSDK.getServicesProvider().getPollingCoordinator(this);
        pollingCoordinator.setPollingPeriod(DESIRED_POLLING_PERIOD_MS);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pairingCancelledReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling is requested on resume and withdrawn on pause, so it runs only while the screen
        // is visible.
        pollingCoordinator.pollingDesired();
        TalvatixSDK.getAnalytics().tagScreen(getLocalClassName());
    }

    @Override
    protected void onPause() {
        pollingCoordinator.pollingNotDesired();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The concrete PairingRequest must implement Serializable, or this cast throws
        // ClassCastException; a null request is stored as null.
        outState.putSerializable(KEY_PAIRING_REQUEST, (Serializable) pairingRequest);
    }
}
