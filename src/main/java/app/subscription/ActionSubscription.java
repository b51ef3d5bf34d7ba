package app.subscription;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Holds one optional action and runs it at most once, on the first unsubscribe. EMPTY_ACTION marks
 * the unsubscribed state.
 */
public final class ActionSubscription implements Subscription {
    /**
     * Sentinel compared by identity. Once stored, isUnsubscribed returns true, and it is never
     * called as a real action.
     */
    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };
    final AtomicReference<Action0> action;


    private ActionSubscription(Action0 action) {
        this.action = new AtomicReference<Action0>(action);
    }

    /**
     * Constructs a Subscription with no initial action.
     */
    public ActionSubscription() {
        // A null action means unsubscribe has nothing to call but still stores the sentinel.
        action = new AtomicReference<Action0>();
    }

    /**
     * Constructs a new Subscription with no initial action.
     */
    public static ActionSubscription create() {
        return  new ActionSubscription();
    }


    /**
     * Constructs a new Subscription with the specified action.
     *
     * @param action an action that should be called when unsubscribe is requested.
     */
    public static ActionSubscription createWith(Action0 action) {
        return  new ActionSubscription(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return action.get() == EMPTY_ACTION;
    }

    @Override
    public void unsubscribe() {
        Action0 save = action.get();
        Action0 empty = EMPTY_ACTION;
        if (save != empty) {
            // getAndSet hands the old action to exactly one of several racing callers, so it runs
            // only once.
            save = action.getAndSet(empty);
            // Null when created without an action.
            if (save != null && save != empty) {
                save.call();
            }
        }
    }
}
