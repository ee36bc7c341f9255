/*
 * Supplies executors: a shared one that runs each task immediately on the caller's thread, and a
 * SerialExecutor built around a given executor.
 */
package app.executor;

import java.util.concurrent.Executor;

public abstract class DirectExecutors
{
    public static Executor directExecutor()
    {
        return DirectExecutor.INSTANCE;
    }

    public static Executor serialExecutor(Executor executor)
    {
        return new SerialExecutor(executor);
    }

    // Runs each command on the calling thread.
    private enum DirectExecutor implements Executor
    {
        INSTANCE;

        @Override
        public void execute(Runnable command)
        {
            command.run();
        }
    }
}
