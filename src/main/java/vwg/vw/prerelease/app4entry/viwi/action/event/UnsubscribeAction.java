/*
 * Sends an unsubscription message through the client. When an active session is given, it blocks
 * until that session reports back or two seconds pass. With a session, execute swaps the session's
 * callback for an UnsubscriptionListener locked on this action, sends the message, then waits on
 * the same monitor. The listener wakes the waiter on any callback and forwards it to the original
 * callback. Exceptions from these steps become AppException with VIWI_CLIENT_ERROR.
 */
package vwg.vw.prerelease.app4entry.viwi.action.event;

import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_CLIENT_ERROR;

import app.events.EventId;
import app.events.EventSubscription;
import app.events.SubscriptionCallback;
import app.events.Unsubscription;
import app.registration.Client;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

/**
 * This action will unsubscribe from event notifications.
 */
public class UnsubscribeAction extends HttpAction {
    
    private static final String TAG = "c";
    
    private final EventSubscription session;
    private final Unsubscription subscription;
    
    /**
     * Create a new request to unsubscribe.
     * @param session the active subscription whose callback is awaited, or null to not wait.
     * @param unsubscription the unsubscription request.
     */
    public UnsubscribeAction(EventSubscription session, Unsubscription unsubscription) {
        this.session = session;
        subscription = unsubscription;
    }
    
    /**
     * The session decides both whether a listener is installed and whether execute waits. A null
     * session means the message is sent and execute returns at once.
     */
    private boolean hasSession() {
        return session != null;
    }
    
    @Override
    public String toString() {
        // Uses only the unsubscription request, so it still works when session is null.
        return String.format("%s[%s]", UnsubscribeAction.class.getSimpleName(), subscription);
    }

    @Override
    public void execute(Client client) {
        try {
            long start = System.nanoTime();
            // Installing the listener before sendMessage ensures that an early reply from the
            // client already reaches it. The delegate is whatever callback the session held,
            // possibly null.
            if (hasSession()) {
                session.setCallback(new UnsubscriptionListener(session.getCallback(), this)); 
            }
            client.sendMessage(subscription);
            if (hasSession()) {
                awaitUnsubscription();
            }
            String timing = "unubscription time (ms): " + (System.nanoTime() - start) / 1000000L;
        }
        catch (Exception e) {
            throw new AppException(VIWI_CLIENT_ERROR, e);
        }
    }
    
    /**
     * Any of the four callbacks, including onSubscribed, ends the wait. The delegate then receives
     * the same event unchanged.
     */
    private class UnsubscriptionListener implements SubscriptionCallback {
        
        private final SubscriptionCallback delegate;
        private final Object lock;
        
        public UnsubscriptionListener(SubscriptionCallback delegate, Object lock) {
            this.delegate = delegate;
            this.lock = lock;
        }
        
        /**
         * notifyAll must run while holding the monitor of lock, the enclosing action that
         * awaitUnsubscription waits on.
         */
        private void notifyWaiters() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        
        @Override
        public void onSubscribeError(EventId event, Exception exception) {
            String message = "onSubscriptionError: " + UnsubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onSubscribeError(event, exception);
            }
        }
        
        @Override
        public void onUnsubscribeError(EventId event, Exception exception) {
            String message = "onUnsubscriptionError: " + UnsubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onUnsubscribeError(event, exception);
            }
        }
        
        @Override
        public void onUnsubscribed(EventId event) {
            String message = "onUnsubscribed: " + UnsubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onUnsubscribed(event);
            }
        }
        
        @Override
        public void onSubscribed(EventId event) {
            String message = "onSubscribed: " + UnsubscribeAction.this;
            notifyWaiters();
            if (delegate != null) {
                delegate.onSubscribed(event);
            }
        }
    }
    
    /**
     * Wait for the unsubscription listener to get a notification.
     */
    private void awaitUnsubscription() {
        String message = "Waiting for unsubscription to finish: " + this;
        final int SUBSCRIPTION_TIMEOUT_MILLIS = 2000;
        // The timed wait returns on notification or after 2000 ms. execute then continues without
        // telling the two cases apart.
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
