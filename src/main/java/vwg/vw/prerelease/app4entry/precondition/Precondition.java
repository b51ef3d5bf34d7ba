package vwg.vw.prerelease.app4entry.precondition;

import java.util.HashSet;
import java.util.Set;

/**
 * A single condition that has to be satisfied before an operation should run.
 */
public abstract class Precondition {

    /**
     * Notified once per prepare() run, with either onReady or onFailed.
     */
    public interface Listener {
        void onReady(Precondition precondition);
        void onFailed(Precondition precondition);
    }

    /**
     * A set, so adding the same listener twice still notifies it once.
     */
    private Set<Listener> listeners = new HashSet<>();
    private boolean running;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Whether the condition is currently met. */
    public abstract boolean isSatisfied();

    /** Whether the condition can be used at this time. */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Starts the preparation work in {@link #doPrepare()}; further calls are
     * ignored until the listeners have been notified.
     */
    public void prepare() {
        // Guards against starting doPrepare() again while an earlier preparation has not reported
        // back.
        if (!running) {
            running = true;
            String message = "onPrepare precondition: " + getClass();
            doPrepare();
        }
    }

    protected abstract void doPrepare();

    /** Release any resources created in {@link #prepare()}. */
    public abstract void release();

    protected void notifyReady() {
        String message = "precondition ready: " + getClass();
        // Cleared before notifying so a listener may call prepare() again from its callback.
        running = false;
        for (Listener l : listeners) {
            l.onReady(this);
        }
    }

    protected void notifyFailed() {
        String message = "precondition preparation error: " + getClass();
        running = false;
        for (Listener l : listeners) {
            l.onFailed(this);
        }
    }
}
