package app.subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Subscription that holds multiple other Subscriptions and unsubscribes
 * them all together.
 */
public final class SubscriptionList implements Subscription {
    /**
     * Created lazily under the lock. It is null before the first add and after unsubscribe.
     */
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    /**
     * Every entry is tried even if earlier ones throw. Collected throwables go to
     * Exceptions.throwIfAny only after the loop.
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

    /**
     * Adds a new Subscription to this list if the Subscription is not yet unsubscribed.
     * <p>
     * If the SubscriptionList is unsubscribed, the given Subscription
     * is unsubscribed.
     *
     * @param subscription the Subscription to add
     */
    public void add(final Subscription subscription) {
        // A subscription that is already unsubscribed is dropped without being stored. A null
        // argument throws NullPointerException here.
        if (subscription.isUnsubscribed())
            return;
        // The volatile read skips locking once unsubscribed. The flag is rechecked under the lock
        // because unsubscribe may run in between.
        if (!unsubscribed) {
            synchronized (this) {
                // Only add if not unsubscribed.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    // This is a HashSet, so a subscription added twice is stored once.
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        // Reached only after this list is unsubscribed, so a late addition is unsubscribed at once
        // instead of being kept.
        subscription.unsubscribe();
    }

    /**
     * Removes a Subscription from this list and unsubscribes it.
     *
     * @param subscription the Subscription to remove
     */
    public void remove(final Subscription subscription) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            // A subscription that is not in the set is not unsubscribed by this call.
            unsubscribe = subscriptions.remove(subscription);
        }
        // This runs outside the lock so its callbacks never run while this monitor is held.
        if (unsubscribe) {
            // if we removed successfully we then need to call unsubscribe on it (otherwise we won't)
            subscription.unsubscribe();
        }
    }

    /**
     * Checks if this list is unsubscribed.
     *
     * @return {@code true} if this list is unsubscribed, {@code false} otherwise
     */
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Unsubscribes from all Subscriptions if not already unsubscribed.
     */
    @Override
    public void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        Collection<Subscription> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            // The flag and the set are swapped together under the lock, so a concurrent add either
            // lands in the detached set or sees the flag.
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }
        // we will only get here once
        unsubscribeAll(list);
    }
}
