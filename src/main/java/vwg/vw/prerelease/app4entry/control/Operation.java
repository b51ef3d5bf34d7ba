/*
 * Base for one-shot tasks with a two-state lifecycle and listener notification. start assigns the
 * id, moves to IN_PROGRESS, notifies listeners and calls execute. The subclass then ends the task
 * with complete or fail; both set DONE, run the onComplete hook and notify again. State is null
 * before start.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.core.AppException;

public abstract class Operation {
    private OperationState state;
    private AppException error;
    private int id = 0;
    /**
     * Copy-on-write set: notifications iterate a snapshot, so a listener added during a callback
     * is not called in that round, and adding the same listener twice has no effect.
     */
    private Set<OperationListener> listeners = new CopyOnWriteArraySet<>();

    private void notifyStateChanged() {
        String tag = getClass().getSimpleName();
        String message = "Operation state changed: " + this;
        for (OperationListener listener : listeners) {
            listener.onStateChanged(this);
        }
    }

    public void addListener(OperationListener listener) {
        listeners.add(listener);
    }

    protected void complete() {
        state = OperationState.DONE;
        onComplete();
        notifyStateChanged();
    }

    protected void fail(AppException e) {
        // Set before complete so that onComplete and listeners can read getError.
        this.error = e;
        complete();
    }

    public AppException getError() {
        return error;
    }

    public OperationState getState() {
        return state;
    }

    protected void onComplete() {
    }

    protected abstract void execute();

    public void start(int id) {
        String tag = getClass().getSimpleName();
        String message = "Starting operation: " + this;
        // Ids from OperationRegistry start at 1, so a nonzero id means start already ran.
        if (this.id != 0) {
            throw new IllegalStateException("Operation already started");
        }
        this.id = id;
        this.state = OperationState.IN_PROGRESS;
        notifyStateChanged();
        execute();
    }

    @Override
    public String toString() {
        return String.format("operationType:%s id:%d state:%s error:%s", getClass().getSimpleName(), id, state, error);
    }

    public enum OperationState {
        IN_PROGRESS, DONE
    }

    public interface OperationListener {
        void onStateChanged(Operation operation);
    }
}
