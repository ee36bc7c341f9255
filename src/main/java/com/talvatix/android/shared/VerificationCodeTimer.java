/*
 * Calls a listener's onFire every 100 ms on a Handler until stop is called. start clears the stop
 * flag and posts the first run one interval later, and each run reposts itself. stop sets the flag
 * and removes queued runs. The Handler is created in the constructor on the constructing thread's
 * looper.
 */
package com.talvatix.android.shared;

import android.os.Handler;

public class VerificationCodeTimer implements Runnable {
    private static final int DEFAULT_INTERVAL_IN_MILLIS = 100;

    private int intervalInMillis;
    private Handler handler;
    private boolean stopRequested;
    private Listener listener;

    public static interface Listener {
        /** Invoked periodically when the timer is running. **/
        void onFire();
    }

    public VerificationCodeTimer(Listener listener) {
        this(DEFAULT_INTERVAL_IN_MILLIS, listener);
    }

    private VerificationCodeTimer(int intervalInMillis, Listener listener) {
        handler = new Handler();
        this.intervalInMillis = intervalInMillis;
        this.listener = listener;
        stopRequested = false;
    }

    @Override
    public void run() {
        // The flag also covers a run that has already been dequeued when stop is called, so it
        // neither fires nor reposts.
        if (!stopRequested) {
            if (listener != null)
            {
                listener.onFire();
            }
            handler.postDelayed(this, intervalInMillis);
        }
    }

    public void start() {
        stopRequested = false;
        handler.postDelayed(this, intervalInMillis);
    }

    public void stop() {
        stopRequested = true;
        handler.removeCallbacks(this);
    }
}
