/*
 * RxJava calls onNext any number of times and then at most one of onError or onCompleted, and the
 * three handlers inherit that order. Unsubscribing is left to the Subscriber base.
 */
package subscription;

import rx.Subscriber;

/**
 * Subscriber that hands each item to handleTrigger, an error to handleError and the end of the
 * stream to handleCompleted.
 */
public abstract class ProviderSubscription<T> extends Subscriber<T> {

    public abstract void handleTrigger(T trigger);

    public abstract void handleError(Throwable e);

    public abstract void handleCompleted();

    @Override
    public void onNext(T trigger) {
        handleTrigger(trigger);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onCompleted() {
        handleCompleted();
    }
}
