/*
 * Runs a list of HTTP actions strictly one after another as a single Operation. execute() polls
 * the first pending action, attaches the shared listener and hands it to the dispatcher. Each
 * success submits the next action, and the operation completes once the queue is drained. The
 * first error drops every action still waiting and fails the whole operation with that error.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.LinkedList;
import java.util.Queue;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

public class ActionQueue extends Operation {

    private static final String TAG = "o0";

    /**
     * Actions run in first-in, first-out order. An action added by enqueue while another is in
     * flight is still picked up on the next success.
     */
    private final Queue<HttpAction> pendingActions = new LinkedList<HttpAction>();
    private final HttpAction.ActionListener actionListener = new HttpAction.ActionListener() {

        @Override
        public void onSuccess(HttpAction action) {
            if(!executeNext()) {
                finishIfIdle();
            }
        }
        
        @Override
        public void onError(HttpAction action, AppException e) {
            String.format("Sub action execution error:%s action:%s ", e, action);
            String.format("Next actions won't be submitted: %s", pendingActions);
            pendingActions.clear();
            fail(e);
        }
    };
    private final ActionExecutor dispatcher;

    public ActionQueue(ActionExecutor dispatcher, HttpAction... actions) {
        this.dispatcher = dispatcher;
        if (actions!= null) {
            for(HttpAction a : actions) {
                enqueue(a);
            }
        }
    }

    private void finishIfIdle() {
        if (pendingActions.size() == 0) {
            complete();
        }
    }

    /**
     * Returns false only when poll finds nothing, and callers treat that as the end of the queue.
     */
    private boolean executeNext() {
        HttpAction pending = pendingActions.poll();
        if(pending != null) {
            pending.setListener(actionListener);
            dispatcher.submitQueued(pending);
            return true;
        }
        return false;
    }

    @Override
    protected void execute() {
        if (!executeNext()) {
            finishIfIdle();
        }
    }

    public void enqueue(HttpAction action) {
        pendingActions.add(action);
    }

}
