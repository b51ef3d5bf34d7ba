package com.obsatro.reflectioncontext.interaction.scenarios;

import android.os.Handler;

import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

/**
 * Runs scenario() on its own thread, started through the given handler once it is constructed, so
 * a subclass built on the handler's thread has its fields set before scenario() runs. Listener
 * callbacks are posted to the given handler, never called on the worker thread.
 */
public abstract class BaseScenario<T extends BaseListener> {
    private final Thread scenarioThread;
    protected final ReflectionInteraction reflectionInteraction;
    protected final Handler handler;
    protected final T listener;
    /**
     * Written by cancel() on the calling thread and read on the worker thread without
     * synchronisation or volatile.
     */
    private boolean canceled;
    private String failMessage;
    private boolean resumed;

    public BaseScenario(final ReflectionInteraction reflectionInteraction, final Handler handler, final T listener) {
        this.reflectionInteraction = reflectionInteraction;
        this.handler = handler;
        this.listener = listener;

        // Set-up worker thread
        scenarioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Execute the scenario
                    scenario();

                    // If the scenario did not throw InterruptedException, inform the listener of success
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            informListener();
                        }
                    });
                } catch (InterruptedException ignored) {
                    // Scenario was canceled
                    if (canceled) {
                        // A user cancel() with no onScenarioFail() call posts onFail(null),
                        // because failMessage was never set.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(failMessage);
                            }
                        });
                    }
                } finally {
                    // Runs on the worker thread after success, cancel or failure, before the
                    // posted listener callback has necessarily run on the handler.
                    cleanup();
                }
            }
        });

        // Start the worker thread once the subclass constructor has returned
        handler.post(new Runnable() {
            @Override
            public void run() {
                scenarioThread.start();
                // A cancel() made before this start is passed on now
                if (canceled) {
                    scenarioThread.interrupt();
                }
            }
        });
    }

    /**
     * Interrupts the worker thread.
     * If the scenario is still running, it will throw an InterruptedException, so the user
     * should catch that in its case.
     */
    public void cancel() {
        // Set before interrupting so the worker's catch block sees the cancellation as a failure
        // to report.
        canceled = true;
        scenarioThread.interrupt();
    }

    /**
     * To be overridden by each specific scenario, that it can unregister any listeners that have been
     * used during its execution, or close any open handles.
     * The scenario should provide any exception handling, so the specific listener's `onFail` method can be called.
     * This method is guaranteed to be called at the end of the scenario's worker thread.
     */
    protected abstract void cleanup();

    /**
     * To be overridden by each specific scenario. This is the entry point for executing the scenario.
     * ONLY InterruptedException should be thrown, any other exceptions should be handled in the scenario.
     * If the scenario fails, it should call `{@link #onScenarioFail(String)}` so the  execution is
     * cut short.
     * @throws InterruptedException This exception should not be caught in this method, as it is
     * the way the worker Thread is stopped from running.
     */
    protected abstract void scenario() throws InterruptedException;

    /**
     * To be overridden by each specific scenario. This is the final callback for that the implementations
     * can use to call the provided listener.
     */
    protected abstract void informListener();

    /**
     * To be used by the actual scenario to cut the execution short and propagate the failure to the user.
     * The listener's `onFail` method will be called with the given fail message, instead of `informListener`.
     * @param failMessage The fail message to propagate to {@link BaseListener#onFail(String)}
     */
    protected void onScenarioFail(String failMessage) {
        // A null message becomes "null", so the listener can tell a failure with a null message
        // apart from a plain cancel() with none.
        this.failMessage = failMessage == null ? "null" : failMessage;
        cancel();
    }

    // Helper method available to the actual scenarios to pause until signaled with
    // `resumeScenario` by a Reflection interface.
    protected void pauseScenario() throws InterruptedException {
        // Waits on the thread object itself as the monitor. A resumeScenario() that arrives before
        // this wait is remembered, so the scenario continues without blocking.
        synchronized (scenarioThread) {
            while (!resumed) {
                scenarioThread.wait();
            }
            resumed = false;
        }
    }

    // Helper method to be called by the Reflection interface classes to resume the scenario's execution
    protected void resumeScenario() {
        synchronized (scenarioThread) {
            // notify() wakes only one waiter; only the worker thread should ever wait here.
            resumed = true;
            scenarioThread.notify();
        }
    }

}
