/*
 * Runs a first-in, first-out queue of BaseEvent tasks in which the head becomes the current task
 * only while at least one listener is registered. Listeners are told when a task starts and when
 * it finishes. A task stays in pending while it is current, so remove both finishes it and takes
 * it out, after which processQueue starts the next head. Each processQueue and setActive call also
 * reports the active flag to every listener.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;

public class TaskQueueImpl implements TaskQueue {

    private static final String TAG = TaskQueue.class.getSimpleName();
    /**
     * Holds every queued task, including the current one at the head.
     */
    private final Queue<BaseEvent> pending = new LinkedList<>();

    private BaseEvent current;
    private boolean active;
    private HashSet<TaskQueueListener> listeners = new HashSet<>();

    public TaskQueueImpl() {

    }

    private void notifyListenersActive() {
        for (TaskQueueListener c : this.listeners) {
            c.onActiveChanged(this, this.active);
        }
    }

    /**
     * Starts the head only when nothing is current and at least one listener exists. Example: a
     * task enqueued with no listeners waits, and the first addListener calls this method and
     * starts it.
     */
    private void processQueue() {

        BaseEvent nextTask = pending.peek();
        if (nextTask != null) {
            if (current == null && this.listeners.size() > 0) {
                this.current = nextTask;
                for (TaskQueueListener c : this.listeners) {
                    c.onTaskStarted(this, nextTask);
                }
            }

        }

        this.notifyListenersActive();
    }


    @Override
    public void addListener(TaskQueueListener listener) {
        // A listener added while a task runs is told about that task alone; otherwise this call
        // may start the head.
        this.listeners.add(listener);
        if (this.current != null) {
            listener.onTaskStarted(this, this.current);
        } else {
            this.processQueue();
        }
    }

    @Override
    public boolean contains(BaseEvent ev) {
        for (BaseEvent e : pending) {
            if (e.equals(ev)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void remove(BaseEvent ev) {
        // When the current task is removed, listeners hear onTaskFinished and current is cleared
        // before processQueue starts the next head. Removing a task that is not queued only reruns
        // processQueue.
        if (ev.equals(this.current)) {
            for (TaskQueueListener c : this.listeners) {
                c.onTaskFinished(this, this.current);
            }
            this.current = null;
        }

        this.pending.remove(ev);
        processQueue();
    }

    @Override
    public boolean contains(Class<? extends BaseEvent> vClass) {
        for (BaseEvent e : pending) {
            if (e.getClass().equals(vClass)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public BaseEvent getByType(Class<? extends BaseEvent> vClass) {

        for (BaseEvent e : pending) {
            if (e.getClass().equals(vClass)) {
                return e;
            }
        }

        return null;
    }

    @Override
    public void removeListener(TaskQueueListener listener) {
        if (this.current != null) {
            listener.onTaskFinished(this, this.current);
        }

        this.listeners.remove(listener);
        if (listeners.size() == 0) {
            this.current = null;
        }

    }

    @Override
    public void setActive(boolean active) {
        if (!active) {
            boolean oldActive = this.active;
        }

        this.active = active;
        this.notifyListenersActive();
    }

    @Override
    public void enqueue(BaseEvent v) {
        this.pending.add(v);
        this.processQueue();
    }

}
