/*
 * Runs submitted HttpActions one at a time on a dedicated worker thread and hands results back by
 * posting to the UiHandler. submit offers to the shared queue under its monitor and wakes the
 * worker. The worker executes each action, repeating it while it asks for a retry, lets it parse
 * its response and then posts validation and the success callbacks. Failures are posted as errors
 * while the worker blocks until the error callback has run, and after the worker is interrupted
 * every action left in the queue is failed with ACTION_EXECUTOR_CLOSED.
 */
package vwg.vw.prerelease.app4entry.core.action;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import app.registration.Client;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * Runs queued actions one after another on a worker thread.
 */
public class ActionRunner {

    private static final String TAG = "c";

    private Thread thread;
    /**
     * Exists only while runErrorSync waits; onErrorHandled counts it down after the posted onError
     * has run, so the worker cannot start the next action earlier.
     */
    private CountDownLatch latch;
    private HttpAction current;
    private final UiHandler taskExecutor;
    private final ViwiConnectionManager clientProvider;
    /**
     * Shared by submitters and the worker; its monitor guards offer, poll, clear and the
     * wait/notifyAll handshake.
     */
    private final Queue<HttpAction> queue;

    public ActionRunner(UiHandler taskExecutor, Queue<HttpAction> queue) {
        this.taskExecutor = taskExecutor;
        clientProvider = ServiceLocator.get(ViwiConnectionManager.class);
        this.queue = queue;
        startWorker();
    }

    /**
     * Runs in a posted task, so leftover actions are failed on the taskExecutor side; each failure
     * goes through reportError, which posts again.
     */
    private void drainOnShutdown() {
        taskExecutor.post(new Runnable() {
            @Override
            public void run() {
                HttpAction action;
                while ((action = queue.poll()) != null) {
                    String.format("onActionRunnerShutdown action:%s" ,action);
                    reportError(action,new AppException(AppException.ErrorCode.ACTION_EXECUTOR_CLOSED));
                }
            }
        });
    }

    private void reportError(final HttpAction action, final AppException error) {
        taskExecutor.post(new Runnable() {
            @Override
            public void run() {
                String.format("onExecuteError exception:%s action:%s", error, action);
                String request = "Request: " + action.getRequestBody();
                String response = "Response: " + formatResponse(action);
                action.onError(error);
                onErrorHandled(action);
            }
        });
    }

    /**
     * Execute on the UI thread, all failing validations
     * result in an {@link vwg.vw.prerelease.app4entry.core.AppException}
     */
    private void postExecute(final HttpAction action) {
        taskExecutor.post(new Runnable() {

            private void validateStatus() {
                // With no response, as for ContextAction or a skipped request, validation passes;
                // otherwise only 200 to 202 pass (see HttpAction.isSuccess).
                if (action.getResponse() != null) {
                    if (!action.isSuccess()) {
                        String.format("Response status code for action is invalid - statusCode:%d action:%s", action.getStatusCode(), action);
                        throw new AppException(AppException.ErrorCode.INVALID_HTTP_RESPONSE_STATUS_CODE);
                    }
                }
            }

            @Override
            public void run() {
                try {
                    validateStatus();
                    String.format("onAfter action:%s" , action);
                    action.onAfter();

                    String.format("onExecuteSuccess action:%s" , action);
                    action.onSuccess();

                } catch (AppException error) {
                    String.format("onExecuteError exception:%s action:%s", error, action);
                    action.onError(error);
                }
            }
        });
    }

    /**
     * Before an action's first execute attempts is 0 and nothing is posted; each later pass posts
     * markBusy. Actions whose execute skips the base method never count attempts.
     */
    private void resetIfRetried(final HttpAction action) {
        if (action.getAttempts() >= 1) {
            taskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    action.markBusy();
                }
            });
        }
    }

    private void runAction(final HttpAction action) {
        String message = "execute action: " + action;
        long time = System.nanoTime();
        try {
            Client client = null;
            // Actions that disallow retry run with a null client and never trigger a connect;
            // ContextAction and IdleAction ignore the client.
            if (action.allowsRetry()) {
                client = clientProvider.connectClient();
            }
            // Runs at least once and repeats while needsRetry holds and attempts stay below
            // maxAttempts: with the default 10 and a lasting 503 without Retry-After, execute runs
            // 10 times with a 5 s sleep before each of the 9 repeats.
            do {
                resetIfRetried(action);
                try {
                    waitRetryDelay(action);
                } catch (InterruptedException e) {
                    message = "Execution interrupted action: " + action;
                    // An interrupted delay ends the action without execute, onResponse or any
                    // callback.
                    return;
                }
                action.execute(client);
            }while (action.needsRetry() && action.getAttempts() < action.getMaxAttempts());

            HttpResponse response = action.getResponse();
            // onResponse runs on the worker, once, for the last attempt only; an AppException
            // thrown while parsing there goes to runErrorSync and skips postExecute.
            if (response != null) {
                action.onResponse(response,action.getResponseBody());
            }
            logTiming(time, action);
            postExecute(action);
        } catch (AppException e) {
            runErrorSync(action, e);
        }
    }

    /**
     * A JSON object body is re-indented by 2 spaces; an array, plain text or null comes back as it
     * was.
     */
    private String formatResponse(HttpAction action) {
        String response = action.getResponseBody();
        if (response != null) {
            try {
                response = new JSONObject(response).toString(2);
            } catch (JSONException e) {
                String message = "Error when formatting response body: " + e;
            }
        }
        return response;
    }

    private void logTiming(long time, HttpAction action) {
        // Nanoseconds become whole milliseconds by integer division: 350,000,000 ns gives 350,
        // which is above the 300 ms threshold.
        time = System.nanoTime() - time;
        time /= 1000000;
        if(time < 300)
            String.format("executed action - time: %d ms action: %s" ,time,action);
        else
            String.format("executed action - time: %d ms!!! action: %s" ,time,action);
    }


    private void warnIfQueueLarge() {
        if (queue.size() > 30) {
            String.format("Action queue has too many elements:%d currentAction:%s executing-thread-is-ok:%b ",
                    queue.size(),
                    current,
                    thread != null && !thread.isInterrupted());
        }
    }

    private class WorkerThread extends Thread {

        /**
         * wait releases the queue monitor so submit can offer and notifyAll; the loop polls again
         * after every wake-up because a wake-up does not guarantee an element.
         */
        private HttpAction takeNext() throws InterruptedException {
            synchronized (queue) {
                while (true) {
                    HttpAction action = queue.poll();
                    current = action;
                    if (action != null) {
                        return action;
                    }
                    queue.wait();
                }
            }
        }


        @Override
        public void run() {
            super.run();

            // The loop ends once the thread is interrupted; the catch sets the flag again because
            // throwing InterruptedException cleared it, so this check sees it and the queue gets
            // drained.
            while (!isInterrupted()) {
                try {
                    HttpAction next = takeNext();
                    runAction(next);
                } catch (InterruptedException ignore) {
                    Thread.currentThread().interrupt();
                }
            }
            drainOnShutdown();
        }

    }

    private void onErrorHandled(HttpAction action) {
        String log = "onActionErrorHandledOnMainThread: " + action;
        if (latch != null) {
            latch.countDown();
        }
    }

    private void waitRetryDelay(HttpAction action) throws InterruptedException {
        long retryDelay = action.getRetryDelay();
        if (retryDelay > 0) {
            Thread.sleep(TimeUnit.SECONDS.toMillis(retryDelay));
        }
    }

    /**
     * Matches exact classes only, so subclasses stay queued; reached only from submit, under the
     * queue monitor.
     */
    private void removeQueued(Class<? extends HttpAction> clazz) {
        Iterator<HttpAction> iterator = queue.iterator();
        while (iterator.hasNext()) {
            HttpAction action = iterator.next();
            if (action.getClass().equals(clazz)) {
                iterator.remove();
            }
        }
    }

    private void startWorker() {
        thread = new WorkerThread();
        thread.start();
    }

    private void runErrorSync(HttpAction action, AppException e) {
        // The latch exists before reportError posts, so the countDown cannot arrive first. An
        // interrupted await returns early and leaves the interrupt status cleared.
        latch = new CountDownLatch(1);
        reportError(action, e);
        try {
            latch.await();
        } catch (InterruptedException e1) {
        }
        latch = null;
    }

    /**
     * Fails each queued action with VIWI_CONNECTION_ERROR on the calling thread under the queue
     * monitor, then empties the queue; the action being executed is untouched.
     */
    public void cancelAll() {
        synchronized (queue) {
            for (HttpAction action : queue) {
                String message = "Action won't be executed: " + action;
                action.onError(new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR));
            }
            queue.clear();
        }
    }

    public void submit(HttpAction action) {
        String message = "submit action: " + action;
        synchronized (queue) {
            // Earlier queued instances of a unique action's class are dropped without any
            // callback, so at most one waits; one already executing is unaffected.
            if (action.isUnique()) {
                removeQueued(action.getClass());
            }
            queue.offer(action);
            warnIfQueueLarge();
            queue.notifyAll();
        }
    }

}
