package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.popup.BaseEvent;

public interface TaskQueue {

    /**
     * Callbacks a queue consumer receives as tasks start and finish and as the active flag
     * changes.
     */
    public interface TaskQueueListener {
        void onTaskFinished(TaskQueue queue, BaseEvent task);

        void onTaskStarted(TaskQueue queue, BaseEvent task);

        void onActiveChanged(TaskQueue queue, boolean active);
    }


    /**
     * Adds listener to be notified on queue changes.
     */
    void addListener(TaskQueueListener listener);

    /**
     * Checks if queue has the specified event.
     */
    boolean contains(BaseEvent v);

    /**
     * Removing the task currently being shown ends it for listeners and lets the next pending task
     * start.
     */
    void remove(BaseEvent task);

    /**
     * Checks if queue has certain type of task.
     */
    boolean contains(Class<? extends BaseEvent> vClass);

    /**
     * Returns first pending event of specific class.
     */
    BaseEvent getByType(Class<? extends BaseEvent> vClass);

    /**
     * Removes listener.
     */
    void removeListener(TaskQueueListener listener);

    /**
     * Sets current state of event queue processing.
     */
    void setActive(boolean active);

    /**
     * Adds current event to pending queue. Will delay
     * processing until listener added.
     */
    void enqueue(BaseEvent task);

}
