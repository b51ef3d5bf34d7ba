/*
 * Runs RecommendationTasks one at a time, in arrival order, on a single worker thread that the
 * constructor starts. It posts each task's onFinished to the UI handler after execute returns.
 * enqueue and the worker share the ArrayDeque under its own monitor: enqueue adds a task and
 * notifies, and the worker polls and waits while the queue is empty.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.ArrayDeque;
import java.util.Queue;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class TaskDispatcher {
    private final UiHandler handler;
    private final Queue<RecommendationTask> taskQueue;
    private Thread workerThread;
    private static final String TAG = "o";

    public TaskDispatcher(UiHandler uiHandler) {
        handler = uiHandler;
        taskQueue = new ArrayDeque<>();
        startWorker();
    }

    private class WorkerThread extends Thread {

        private void runTask(final RecommendationTask task) {
            task.execute();
            postResult(task);
        }

        /**
         * Post task result to UI handler.
         *
         * @param task the task that has been completed.
         */
        private void postResult(final RecommendationTask task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.onFinished();
                }
            });
        }

        private RecommendationTask takeTask() throws InterruptedException {
            while (true) {
                synchronized (taskQueue) {
                    RecommendationTask task = taskQueue.poll();
                    if (task != null) {
                        return task;
                    }
                    // Waiting inside the loop means a spurious or shared wakeup simply polls
                    // again.
                    taskQueue.wait();
                }
            }
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    runTask(takeTask());
                } catch (InterruptedException exception) {
                    // Restoring the interrupt flag makes isInterrupted true, so the loop ends and
                    // queued tasks are never run.
                    Thread.currentThread().interrupt();
                } catch (RuntimeException exception) {
                    // Keep the worker alive so later tasks still run.
                }
            }
        }
    }

    private void startWorker() {
        workerThread = new WorkerThread();
        workerThread.start();
    }

    public void enqueue(RecommendationTask task) {
        synchronized (taskQueue) {
            // ArrayDeque rejects null with NullPointerException, so a null task fails here instead
            // of reaching the worker.
            taskQueue.offer(task);
            taskQueue.notifyAll();
        }
    }
}
