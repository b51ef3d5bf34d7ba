package app.subscription;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Static factories for common Subscription instances.
 */
public final class Subscriptions {

    /**
     * Constructs a Subscription with no initial action.
     */
    public static Subscription create() {
        // The result reports unsubscribed only after unsubscribe is called.
        return  ActionSubscription.create();
    }

    /**
     * Constructs a new Subscription with the specified action.
     *
     * @param action an action that should be called when unsubscribe is requested.
     */
    public static Subscription create(Action0 action) {
        return  ActionSubscription.createWith(action);
    }

    /**
     * One shared instance. It always reports unsubscribed, so isUnsubscribed cannot tell it apart
     * from a subscription that really was unsubscribed.
     */
    private static final EmptySubscription EMPTY_SUBSCRIPTION = new EmptySubscription();

    /**
     * Returns an empty {@link Subscription} that does nothing when unsubscribe is requested.
     *
     * @return {@link Subscription}
     */
    public static Subscription empty() {
        return EMPTY_SUBSCRIPTION;
    }


    static final class EmptySubscription implements Subscription {
        /**
         * @return true always
         */
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        /**
         * Does nothing.
         */
        @Override
        public void unsubscribe() {

        }
    }
}
