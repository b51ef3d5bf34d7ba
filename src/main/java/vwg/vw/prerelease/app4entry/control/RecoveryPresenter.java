package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ItemHolder;
import vwg.vw.prerelease.app4entry.popup.LocationHolder;
import vwg.vw.prerelease.app4entry.popup.Onboarding;
import vwg.vw.prerelease.app4entry.popup.Refresh;
import vwg.vw.prerelease.app4entry.popup.Tutorial;

/**
 * Reacts to station events by queuing recovery tasks on the shared TaskQueue and keeps a reference
 * to the last task it scheduled.
 */
public class RecoveryPresenter implements StationListener {

    private BaseEvent currentTask;

    public RecoveryPresenter() {

    }

    private void scheduleRecovery(AppException exc) {
        // Connection error codes get a LocationHolder and all others an ItemHolder, so the kind
        // of error alone picks the recovery task.
        scheduleTask(exc.getCode().isConnectionError() ? new LocationHolder(exc) : new ItemHolder(exc));
    }

    private void scheduleTask(BaseEvent newTask) {
        // currentTask is replaced only when the new task is enqueued, so a later releaseTask
        // removes the task that is actually queued.
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // Only one pending task per concrete class is allowed, so repeated failures of the same
        // kind do not stack popups.
        if (!queue.contains(newTask.getClass())) {
            currentTask = newTask;
            queue.enqueue(currentTask);
        }
    }

    /**
     * Removing the current task also finishes it for queue listeners if it is the one being shown.
     */
    private void releaseTask() {
        if (currentTask != null) {
            ServiceLocator.get(TaskQueue.class).remove(currentTask);
            currentTask = null;
        }
    }

    @Override
    public void onStationAdded(AppException ex) {
        // The recovery task must be released before restarting, or its popup would stay queued
        // across the restart.
        releaseTask();
        ServiceLocator.get(AppInitializer.class).restartWithHandler(this);
    }

    @Override
    public void onStationRemoved(AppException ex) {
        String message = "onFailure: " + ex;

        BaseEvent newTask = null;

        // Codes not listed here fall through to the generic fatal or non-fatal recovery.
        switch (ex.getCode()) {
            case BT_NOT_ENABLED:
                newTask = new Tutorial();
                break;
            case SPP_NO_SUPPORTED_BT_DEVICE:
                newTask = new Refresh();
                break;
            case SCENE_RENDERER_UNZIP_ERROR:
                newTask = new Onboarding();
                break;
            default:
                scheduleRecovery(ex);
                break;

        }

        if (newTask != null) {
            scheduleTask(newTask);
        }
    }



}
