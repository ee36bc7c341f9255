/*
 * Executor singleton that posts each task to the main thread's Looper, so tasks run later on the
 * main thread in the order they were posted.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor
{
    INSTANCE;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command)
    {
        handler.post(command);
    }
}
