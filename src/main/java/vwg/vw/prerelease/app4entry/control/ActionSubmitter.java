/*
 * Accepts HTTP actions, runs their start hooks, and then either fires them through a delayed mock
 * callback or hands them to an ActionRunner built on first use over a priority queue. submitNow
 * and submitQueued share one path and differ only in whether the action's attempt limit is zeroed
 * before queueing. Actions that allow retry are dropped unless AppInitializer.isBusy() reports
 * true. AppSettings.isMockMode() is read on every submission, so the mode can change between
 * calls.
 */
package vwg.vw.prerelease.app4entry.control;

import android.os.Handler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.ActionRunner;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class ActionSubmitter implements ActionExecutor {
    private static final String TAG = ActionExecutor.class.getSimpleName();
    private ActionRunner queue;
    private final UiHandler context;

    public ActionSubmitter(UiHandler context) {
        this.context = context;
    }

    /**
     * Orders queued actions by ascending getMaxAttempts, then by ascending getStartTime; for
     * example an action with 0 attempts sorts before one with 3, because 0 - 3 is negative.
     */
    private Queue<HttpAction> createQueue() {
        return new PriorityQueue<>(10, new Comparator<HttpAction>() {
            @Override
            public int compare(HttpAction o1, HttpAction o2) {
                int compare = o1.getMaxAttempts() - o2.getMaxAttempts();
                // Equal attempt counts fall back to the start time
                if (compare == 0) {
                    long diff = o1.getStartTime() - o2.getStartTime();
                    compare = (int) diff;
                }
                return compare;
            }
        });
    }

    private void ensureQueue() {
        // Created on the first queued submission only, so cancelAll before any such submission
        // finds nothing to cancel.
        if (queue == null) {
            queue = new ActionRunner(context, createQueue());
        }
    }

    private boolean isActionsEnabled() {
        return ServiceLocator.get(AppInitializer.class).isBusy();
    }

    private void submitAction(final HttpAction action, boolean noRetry) {
        // Rejected actions return silently: no start hook runs and onError is not called.
        if (action.allowsRetry() && !isActionsEnabled()) {
            String message = "Action execution rejected: " + action;
            return;
        }
        try {
            String message = "onSubmit " + action;
            // An AppException from either start step goes to onError, and the action is then
            // neither mocked nor queued.
            action.onStart();
            action.markStarted();
        } catch (AppException e) {
            String message = String.format("onExecuteError exception:%s action:%s", e, action);
            action.onError(e);
            return;
        }
        if (ServiceLocator.get((AppSettings.class)).isMockMode()) {
            executeMock(action);
        } else {
            enqueueAction(action, noRetry);
        }
    }

    private void enqueueAction(final HttpAction action, boolean noRetry) {
        ensureQueue();
        if (noRetry) {
            // Zeroed attempts also make the action sort ahead of any queued action with a positive
            // limit.
            action.setMaxAttempts(0);
        }
        this.queue.submit(action);
    }

    private void executeMock(final HttpAction action) {
        // The no-argument Handler binds to the calling thread's Looper, so mock submissions must
        // come from a thread that has one; the callback fires after getBackoff milliseconds.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = "onMockExecute " + String.valueOf(action);
                    action.onPostExecute();
                    String message2 = "onExecuteSuccess " + String.valueOf(action);
                    action.onSuccess();
                } catch (AppException e) {
                    String message3 = String.format("onExecuteError exception:%s action:%s", e, action);
                    action.onError(e);
                }
            }
        }, action.getBackoff());
    }

    @Override
    public void submitNow(HttpAction action) {
        submitAction(action, true);
    }

    @Override
    public void submitQueued(HttpAction action) {
        submitAction(action, false);
    }

    @Override
    public void cancelAll() {
        if (queue != null) {
            queue.cancelAll();
        }
    }
}
