/*
 * Base for tasks that pair a non-null listener with the registry; the isListenerInformed flag lets
 * onFail reach the listener at most once, after which cleanup hands off to the subclass's
 * unregister.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public abstract class BaseTask<T extends BaseListener> {
    protected final ReflectionListenerRegistry reflectionListenerRegistry;
    protected final T listener;
    protected boolean isListenerInformed;

    public BaseTask(ReflectionListenerRegistry reflectionListenerRegistry, T listener) {
        if (reflectionListenerRegistry == null) {
            throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }

        this.reflectionListenerRegistry = reflectionListenerRegistry;
        this.listener = listener;
    }

    /**
     * The flag is set before unregister runs, so any onFail raised while unregistering is not
     * passed on to the listener.
     */
    protected void cleanup() {
        isListenerInformed = true;
        unregister();
    }

    protected void onFail(String failMessage) {
        if (!isListenerInformed) {
            isListenerInformed = true;
            listener.onFail(failMessage);

            cleanup();
        }
    }

    protected abstract void unregister();
}
