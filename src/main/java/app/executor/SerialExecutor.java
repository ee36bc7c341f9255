/*
 * Runs commands one after another on the wrapped executor: each command is queued inside a wrapper
 * whose finally block hands the next queued command over, even when the command throws, and both
 * methods lock on this so the queue and active stay consistent across threads.
 */
package app.executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted commands one at a time, in submission order, on the wrapped executor.
 */
final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        // The chain starts here only when nothing is running; otherwise the running wrapper's
        // finally block picks this command up later.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
