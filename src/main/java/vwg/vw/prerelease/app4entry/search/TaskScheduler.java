/*
 * Runs tasks on a thread pool and keeps at most one queued task per key: scheduling again under a
 * key pulls the earlier task from the queue if it has not started. Tasks are tracked through weak
 * references. reset cancels queued work, interrupts running work and swaps in a fresh executor.
 */
package vwg.vw.prerelease.app4entry.search;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    private final String TAG = TaskScheduler.class.getSimpleName();

    /**
     * Weak references let a finished task be collected; get() then returns null and nothing is
     * removed.
     */
    private final Map<Class, WeakReference<Runnable>> pendingTasks = new HashMap<>();

    private ThreadPoolExecutor executor;

    public TaskScheduler(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public boolean isShutdown() {
        // True once shutdown has begun, whether or not the workers have finished.
        return executor.isTerminated() || executor.isTerminating();
    }

    public void schedule(Runnable task, Class key) {
        String providerName = key.getSimpleName();

        String message = "Scheduling new task for provider: " + providerName;
        if (pendingTasks.containsKey(key)) {
            Runnable existingTask = pendingTasks.get(key).get();
            if (existingTask != null) {
                message = "Removing already scheduled task for provider: " + providerName;
                // Removal affects only a task still waiting in the queue; one already running
                // keeps going.
                executor.getQueue().remove(existingTask);
            }
        }
        FutureTask<Void> wrappedTask = new FutureTask<>(task, null);
        pendingTasks.put(key, new WeakReference<Runnable>(wrappedTask));

        // The same FutureTask wrapper is kept in the map and queued, so the remove calls above
        // and in reset() find it.
        executor.execute(wrappedTask);
    }

    public void shutdown() {
        executor.shutdown();
        pendingTasks.clear();
    }

    public void reset() {
        // remove pending tasks
        for (WeakReference<Runnable> taskReference : pendingTasks.values()) {
            Runnable task = taskReference.get();
            if (task != null) {
                executor.getQueue().remove(task);
            }
        }
        pendingTasks.clear();
        // purge drops cancelled tasks left in the queue; the shutdownNow that follows interrupts
        // running workers, and the replacement pool copies only the old core and maximum sizes,
        // with zero keep-alive and an unbounded queue.
        executor.purge();

        // shutdown executor
        executor.shutdownNow();

        // and reset it
        executor = new ThreadPoolExecutor(executor.getCorePoolSize(),
                executor.getMaximumPoolSize(),
                0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue()
        );
    }
}
