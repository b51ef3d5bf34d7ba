/*
 * Tracks Subscription handlers and shares one EventSubscription per event path among them. The
 * first handler for a path makes the presenter build an EventSubscription from that handler's
 * interval, update limit and fields, then submit a SubscribeAction. Incoming payloads are parsed
 * on the listener's thread by a matching handler, and the result is posted to the UI handler,
 * which hands it to every handler with that path. Unsubscribing removes the handler at once, but
 * the UnsubscribeAction is sent only when no handler for the path remains, after a delay carried
 * as a type 1 message on the same UI handler. Requests pass only while AppInitializer.isBusy()
 * returns true.
 */
package vwg.vw.prerelease.app4entry.control;

import app.events.EventId;
import app.events.SubscriptionCallback;
import app.events.SubscriptionListener;
import app.events.Unsubscription;
import vwg.vw.prerelease.app4entry.viwi.action.event.SubscribeAction;
import vwg.vw.prerelease.app4entry.viwi.action.event.UnsubscribeAction;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.subscription.Subscription;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the active Subscription handlers and one app.events.EventSubscription per event path; events are
 * delivered on the UI handler.
 */
public class SubscriptionPresenter extends BasePresenter {
    private static final String TAG = "v";

    /**
     * Maps an event path to the single EventSubscription shared by all handlers with that path. An
     * entry exists from the first subscribe for the path until unsubscribeNow or
     * clearSubscriptions removes it.
     */
    private final Map<String, app.events.EventSubscription> subscriptionsByName = new HashMap<>();
    /**
     * A copy-on-write set lets the listener code and the posted runnables iterate while handlers
     * are added or removed. Adding a handler that is already present leaves the set unchanged.
     */
    private final CopyOnWriteArraySet<Subscription> subscriptions = new CopyOnWriteArraySet<>();
    private UiHandler uiHandler;

    private SubscriptionListener listener = new SubscriptionListener() {

        // Delivery happens later on the UI handler's thread, and data may be null when no handler
        // could parse the payload.
        private void postData(final EventId eventId, final Object data) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Subscription sub: subscriptions) {
                        String name = eventId.getName();
                        if (name.equals(sub.getPath())) {
                            sub.onEvent(name, data);
                        }
                    }
                }
            });

        }

        // Tries each handler whose path equals the event name, in set order. The first one that
        // parses without throwing supplies the result, and a throwing handler is skipped. Returns
        // null when no handler matches or all of them throw.
        private Object processData(EventId eventId, String payload) {
            for (Subscription sub : subscriptions) {
                String name = eventId.getName();
                if (name.equals(sub.getPath())) {
                    try {
                        return sub.parseResponse(name, payload);
                    } catch (Throwable e) {
                        String message = "onProcessData exception: " + e;
                    }
                }
            }

            return null;
        }

        @Override
        public void onSubscribed(EventId eventId, String data) {
            String.format("onDataReceived event:%s data:%s", eventId.getName(), data);
            // Parsing runs on the calling thread, and only the delivery of the parsed object is
            // moved to the UI handler.
            postData(eventId, processData(eventId, data));
        }

        @Override
        public void onMessage(EventId eventId, String code, String message) {
            String.format("eventListener onErrorReceived code:%s msg:%s", code, message);
        }

    };

    private SubscriptionCallback callback = new SubscriptionCallback() {
        @Override
        public void onSubscribeError(EventId eventId, Exception e) {
            String message = "onSubscriptionError: " + eventId.getName() + " error: " + e;
        }

        @Override
        public void onUnsubscribeError(EventId eventId, Exception e) {
            String message = "onUnsubscriptionError: " + eventId.getName() + " error: " + e;
        }

        @Override
        public void onSubscribed(final EventId eventId) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    String message = "onUnsubscribed: " + eventId.getName();
                }
            });
        }

        @Override
        public void onUnsubscribed(final EventId eventId) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    String message = "onSubscribed: " + eventId.getName();
                }
            });

        }


    };

    /**
     * The one handler both posts event deliveries and carries the delayed unsubscribe messages
     * that registerDelayedListener installs the callback for.
     */
    public SubscriptionPresenter(UiHandler h) {
        this.uiHandler = h;
        registerDelayedListener(h);
    }

    /**
     * The handler is added before anything else so that isSubscribed sees it. notifySubscribing
     * cancels a pending delayed unsubscribe, so a quick re-subscribe keeps the existing
     * EventSubscription. Later handlers for a known path reuse it with the settings of the first
     * handler. The interval and update limit are set only when positive, and the fields only when
     * non-null.
     */
    private void subscribe(Subscription s) {
        subscriptions.add(s);

        String eventName = s.getPath();
        String url = s.getRequestUrl();

        notifySubscribing(eventName);

        if (!this.subscriptionsByName.containsKey(eventName)) {
            // The same "s1" value is given to the Unsubscription built in unsubscribeNow.
            app.events.EventSubscription event = new app.events.EventSubscription(url, "s1");
            subscriptionsByName.put(eventName, event);
            event.setListener(listener);
            event.setCallback(callback);
            if (s.getOffset() > 0) {
                event.setInterval(s.getOffset());
            }
            if (s.getPageSize() > 0) {
                event.setUpdateLimit(s.getPageSize());
            }

            if (s.getFieldNames() != null) {
                event.setFields(s.getFieldNames());
            }
            SubscribeAction action = new SubscribeAction(event);
            ServiceLocator.get(ActionExecutor.class).submitQueued(action);
        }
    }

    private boolean isSubscribed(String path) {

        for (Subscription sub : this.subscriptions) {
            if (path.equals(sub.getPath())) {
                return true;
            }
        }

        return false;
    }

    private void notifySubscribing(String eventName) {
        // Cancels a pending delayed unsubscribe (message type 1) for this event.
        this.uiHandler.removeMessages(1, eventName);
    }

    /**
     * Sends a type 1 message with both int arguments zero and the event name as payload, delivered
     * after offset ms. notifySubscribing uses the same name to remove the message.
     */
    private void scheduleUnsubscribe(long offset, String name) {
        String.format("Unsubscribing after %d(ms) eventName:%s", offset, name);
        this.uiHandler.sendMessageDelayed(1, 0, 0, name, offset);
    }


    /**
     * Only type 1 messages are acted on; any other type reaching this callback is ignored.
     */
    private void registerDelayedListener(UiHandler h) {
        h.setCallback(new UiHandler.MessageCallback() {

            @Override
            public void handleMessage(int type, int argument1, int argument2, Object payload) {

                switch (type) {
                    case 1:
                        String eventName = (String) payload;
                        unsubscribeNow(eventName);
                        break;
                }
            }
        });

    }

    /**
     * Returns AppInitializer.isBusy() directly, so requests go through only while that reports
     * true.
     */
    private boolean isSubscriptionAllowed() {
        AppInitializer ai = ServiceLocator.get(AppInitializer.class);
        return ai.isBusy();
    }

    /**
     * Does nothing while any handler still has the path. Example: with handlers A and B on one
     * path, removing A sends nothing, and removing B then removes the map entry and submits the
     * UnsubscribeAction.
     */
    private void unsubscribeNow(String eventName) {
        if (!isSubscribed(eventName)) {
            app.events.EventSubscription s = this.subscriptionsByName.remove(eventName);
            Unsubscription unsubscription = new Unsubscription(eventName, "s1");
            UnsubscribeAction action = new UnsubscribeAction(s, unsubscription);
            ServiceLocator.get(ActionExecutor.class).submitQueued(action);
        }
    }

    /**
     * Entering the running state drops all handlers and map entries locally without submitting any
     * UnsubscribeAction.
     */
    @Override
    protected void onRunningChanged(boolean running) {
        if (running) {
            this.clearSubscriptions();
        }
    }

    public void clearSubscriptions() {
        this.subscriptions.clear();
        this.subscriptionsByName.clear();
    }


    /**
     * In mock mode the request is accepted but nothing is subscribed and publishCurrentState is
     * not called.
     */
    public void requestSubscription(Subscription s) {
        if (!isSubscriptionAllowed()) {
            String message = "Subscription request rejected: " + s;
            return;
        }

        AppSettings settings = ServiceLocator.get(AppSettings.class);
        if (!settings.isMockMode()) {
            subscribe(s);
            s.publishCurrentState();
        }
    }

    public void requestUnsubscription(Subscription s) {
        if (!isSubscriptionAllowed()) {
            String message = "Unsubscription request rejected: " + s;
            return;
        }
        // Unsubscription requested this way is always delayed by 2000 ms, so re-subscribing within
        // that window keeps the server-side subscription.
        unsubscribe(s, 2000L);
    }

    /**
     * Acts only if the handler was in the set, so a second call for the same handler does nothing.
     * An offset of zero or less unsubscribes at once, and a positive offset schedules it.
     */
    public void unsubscribe(Subscription subscription, long offset) {
        String message = "Unsubscribe requested for subscription: " + subscription;
        if (subscriptions.remove(subscription)) {
            String eventName = subscription.getPath();
            if (offset > 0) {
                this.scheduleUnsubscribe(offset, eventName);
            } else {
                unsubscribeNow(eventName);
            }
        }
    }

}
