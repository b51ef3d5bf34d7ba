package app.subscription;

import app.Subscription;
import app.internal.subscription.SerialSubscription;

/**
 * Every method delegates to one SerialSubscription created with the container.
 */
public final class SubscriptionContainer implements Subscription {
    final SerialSubscription subscriptions;

    public SubscriptionContainer() {
        this.subscriptions = new SerialSubscription();
    }

    public void add(Subscription subscription) {
        // A null is rejected here, before it can reach the inner subscription.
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
