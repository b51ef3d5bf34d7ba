package com.obsatro.reflection2;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.util.HashSet;

/**
 * Base for transports; keeps a set of observers and tells them when the channel becomes available
 * or unavailable.
 */
public abstract class ReflectionChannel {
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_UNAVAILABLE = 0;

    private static final String TAG = "ReflectionChannel";
    /**
     * As a set, it adds each observer only once, and notification order is not defined.
     */
    private final HashSet<IReflectionChannelObserver> observers = new HashSet<>();

    /**
     * Add an {@link IReflectionChannelObserver} to receive channel state information.
     * 
     * @return true if the observer has successfully been added and was not already registered.
     */
    public boolean addObserver(final IReflectionChannelObserver channelObserver) {
        boolean success;

        // A null observer throws here, from getClass, before anything is added.
        ReflectionLogger.getLogger().d(TAG, "addObserver " + channelObserver.getClass().getName());

        success = observers.add(channelObserver);

        ReflectionLogger.getLogger().d(TAG, "success=" + success);

        return success;
    }

    /**
     * Handles a message held in the given buffer.
     */
    abstract public void handleMessage(ReflectionBufferOut reflectionBufferOut, int length);

    /**
     * Every currently registered observer is called on the calling thread with this channel and
     * the state.
     */
    public void notify(int state) {
        ReflectionLogger.getLogger().d(TAG, "About to notify " + observers.size() + " mObservers that the state is: " + state);
        // Iterate over a clone of the set to avoid any ConcurrentModificationExceptions.
        final HashSet<IReflectionChannelObserver> observersClone = new HashSet<>(observers);
        for (final IReflectionChannelObserver channelObserver : observersClone) {
            ReflectionLogger.getLogger().d(TAG, "Notify channelObserver " + channelObserver.getClass().getName());
            channelObserver.handleChannelStateChanged(this, state);
        }
    }

    /**
     * Removes an {@link IReflectionChannelObserver}.
     * 
     * @return true if the observer has been registered and removed successfully.
     */
    public boolean removeObserver(final IReflectionChannelObserver channelObserver) {
        ReflectionLogger.getLogger().d(TAG, "removeObserver " + channelObserver.getClass().getName());
        return observers.remove(channelObserver);
    }


    /**
     * Marks the channel as available and notifies all observers.
     */
    public void setChannelAvailable() {
        notify(STATE_AVAILABLE);
    }

    /**
     * Marks the channel as unavailable and notifies all observers.
     *
     */
    protected void setChannelUnavailable() {
        notify(STATE_UNAVAILABLE);
    }

}
