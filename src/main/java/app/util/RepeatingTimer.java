/*
 * Calls a TickListener every 100 ms by reposting itself on a Handler after each tick. start posts
 * the first run, and stop sets paused and removes any pending post. new Handler() binds to the
 * Looper of the thread that constructs the timer, so both construction and ticks happen on that
 * thread.
 */
package app.util;

import android.os.Handler;

public class RepeatingTimer implements Runnable {

    private TickListener listener;
    private Handler handler;
    private int intervalMs;
    private boolean paused;

    public RepeatingTimer(TickListener listener) {
        this(100, listener);
    }

    private RepeatingTimer(int intervalMs, TickListener listener) {
        handler = new Handler();
        this.intervalMs = intervalMs;
        this.listener = listener;
        paused = false;
    }

    public void start() {
        paused = false;
        // Each start call posts another self-reposting run, so start should be paired with stop
        // rather than called again while running.
        handler.postDelayed(this, intervalMs);
    }

    public void stop() {
        paused = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // The paused check stops a run that was already dequeued when stop was called.
        if (paused) {
            return;
        }

        if (listener != null) {
            listener.onTick();
        }

        // The next tick is posted after the listener returns, so the period is 100 ms plus the
        // listener's own run time.
        handler.postDelayed(this, intervalMs);
    }

    public interface TickListener {
        void onTick();
    }
}
