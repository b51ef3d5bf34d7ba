/*
 * Wraps one RxJava CompositeSubscription so that added subscriptions are unsubscribed together,
 * while rejecting null up front. After unsubscribe, the composite unsubscribes any later addition
 * straight away instead of keeping it.
 */
package app.subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Every method delegates to one CompositeSubscription created with the container.
 */
public final class SubscriptionContainer implements Subscription {
    final CompositeSubscription subscriptions;

    public SubscriptionContainer() {
        this.subscriptions = new CompositeSubscription();
    }

    public void add(Subscription subscription) {
        // Null is refused here with IllegalArgumentException, so the composite never receives a
        // null entry.
        if(subscription == null){
            throw new IllegalArgumentException("Subscription can not be null");
        }
        subscriptions.add(subscription);
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }
}
