/*
 * Subscribes a client to an event and blocks the calling thread until the subscription reports
 * back or two seconds pass. execute wraps the session's existing callback in a
 * SubscriptionListener whose lock is this action, calls client.subscribe, then waits on that same
 * monitor. Any of the four callbacks notifies the monitor and is then forwarded to the original
 * callback. An exception during these steps is rethrown as AppException with VIWI_CLIENT_ERROR.
 */
package vwg.vw.prerelease.app4entry.viwi.action.event;

import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_CLIENT_ERROR;

import app.events.EventId;
import app.events.EventSubscription;
import app.events.SubscriptionCallback;
import app.registration.Client;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

/**
 * This action will subscribe to event updates.
 */
public class SubscribeAction extends HttpAction {
    
    private static final String TAG = "b";
    
    private final EventSubscription session;
    
    public SubscribeAction(EventSubscription session) {
        this.session = session;
    }
    
    @Override
    public String toString() {
        return String.format("%s[event:'%s' session:%s]", SubscribeAction.class.getSimpleName(), session.getName(),
                session.getSessionId());
    }

    @Override
    public void execute(Client client) {
        try {
            long start = System.nanoTime();
            // The wrapper has to be installed before subscribing so that callbacks from the client
            // reach it. Each call to execute wraps the current callback again, so repeated runs
            // nest wrappers.
            session.setCallback(new SubscriptionListener(session.getCallback(), this));
            client.subscribe(session);
            awaitSubscription();
            String timing = "subscription time (ms): " + (System.nanoTime() - start) / 1000000L;
        }
        catch (Exception e) {
            throw new AppException(VIWI_CLIENT_ERROR, e);
        }
    }
    
    /**
     * Every callback, success or error, wakes the waiter first and then passes the event on to the
     * delegate, if there is one.
     */
    private class SubscriptionListener implements SubscriptionCallback {
        
        private final SubscriptionCallback delegate;
        private final Object lock;
        
        public SubscriptionListener(SubscriptionCallback delegate, Object lock) {
            this.delegate = delegate;
            this.lock = lock;
        }
        
        /**
         * notifyAll requires holding the monitor of lock. lock is the enclosing action, the same
         * object that awaitSubscription waits on.
         */
        private void notifyWaiters() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        
        @Override
        public void onSubscribeError(EventId event, Exception exception) {
            String message = "onSubscriptionError: " + SubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onSubscribeError(event, exception);
            }
        }
        
        @Override
        public void onUnsubscribeError(EventId event, Exception exception) {
            String message = "onUnsubscriptionError: " + SubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onUnsubscribeError(event, exception);
            }
        }
        
        @Override
        public void onUnsubscribed(EventId event) {
            String message = "onUnsubscribed: " + SubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onUnsubscribed(event);
            }
        }
        
        @Override
        public void onSubscribed(EventId event) {
            String message = "onSubscribed: " + SubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onSubscribed(event);
            }
        }
    }
    
    /**
     * Wait for the subscription listener to get a notification.
     */
    private void awaitSubscription() {
        String message = "Waiting for subscription to finish: " + this;
        final int SUBSCRIPTION_TIMEOUT_MILLIS = 2000;
        // wait releases the monitor so that a callback thread can enter notifyWaiters. It returns
        // on notification or after 2000 ms, and execute carries on either way without checking
        // which happened.
        synchronized (this) {
            try {
                wait(SUBSCRIPTION_TIMEOUT_MILLIS);
            }
            catch (InterruptedException e) {
                // Interruption is ignored; execution continues
            }
        }
    }
}
