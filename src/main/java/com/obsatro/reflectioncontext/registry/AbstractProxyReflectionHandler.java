/*
 * Multiplexes one side of a reflection interface between a single bound peer and any number of
 * registered listeners. __bindPeer stores the peer and a decorated copy; activation hands each
 * listener its own decorated peer, and deactivation clears the subclass cache and tells every
 * listener. Listeners obtain numeric IDs mapped back to themselves, so subclass callbacks can
 * route a result to the listener that started the request. Registration with the framework happens
 * lazily, the first time isTargetReflectionHandler sees a listener of the handled type.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class AbstractProxyReflectionHandler <T> extends ReflectionHandler{

	/**
	 * Registered listeners in insertion order; addListener rejects one already present by equals,
	 * and listener-wide callbacks iterate a copy of this list.
	 */
	private final List<ReflectionListener> listeners                = new ArrayList<>();
	/**
	 * Maps request IDs to the listener owning them; one listener may own many IDs, and
	 * removeListener drops all of them.
	 */
	private final HashMap<Long, ReflectionListener> listenerMap     = new HashMap<>();
	private final HashMap<ReflectionListener, String> listenerNameMap = new HashMap<>();
	/**
	 * Counter shared by getUniqueId and the wrapping allocator, so a call to either advances the
	 * sequence of the other.
	 */
	private long uniqueId = 0;
	private T peer = null;
	/**
	 * Peer decorated under this proxy's class name, which subclasses use for their own calls to
	 * the peer; it stays null until __bindPeer.
	 */
	protected T decoratedPeer = null;
	/**
	 * One-shot flag so framework registration happens at most once, on the first matching
	 * listener.
	 */
	private boolean isRegisterInterfaceCalled = false;

	private final DecoratorFactory decoratorFactory;
	protected final String concrete_TAG;
	private final String abstract_TAG;

	protected AbstractProxyReflectionHandler(final ReflectionFramework mFramework,
	                                         final DecoratorFactory decoratorFactory,
	                                         final String TAG)
	{
		super(mFramework);
		this.decoratorFactory = decoratorFactory;
		this.concrete_TAG = TAG;
		// For TAG "ProxyItineraryMale" this gives
		// "AbstractProxyReflectionHandler_for_ProxyItineraryMale", used for base-class log lines.
		this.abstract_TAG = AbstractProxyReflectionHandler.class.getSimpleName() + "_for_" + TAG;
	}

	private String getListenerName(final ReflectionListener listener)
	{
		return listener.getClass().getCanonicalName();
	}

	private long getNextAvailableWrappingUniqueId() {
		for (int i = 0; i < 0xFF; i++) {
			// Yields IDs in 1..255: counter 254 gives 255, counter 255 wraps to 1. 255 consecutive
			// tries cover every value once, so the loop fails only when all 255 IDs are mapped.
			long nextId = (uniqueId++ % 0xFF) + 1;
			if (!listenerMap.containsKey(nextId)) {
				return nextId;
			}
		}
		// The checked exception is rethrown without being declared.
		throw sneakyThrow(new OutOfUniqueIdsException());
	}

	@Override
	protected boolean __activateInterface() {

		// Listeners hear of activation only when a peer is bound; each gets its own decoration
		// labelled with its class name.
		if (peer != null) {
			ReflectionHandler peer = (ReflectionHandler) this.peer;
			for (ReflectionListener listener : getAllListeners()) {
				listener.onInterfaceActivated( decoratorFactory.decoratePeer(peer, getListenerName(listener)) );
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void __bindPeer(final ReflectionHandler peer)
	{
		this.peer = (T) peer;
		// The casts are unchecked, so a peer not implementing T fails only later, where a subclass
		// uses peer or decoratedPeer.
		this.decoratedPeer = (T) decoratorFactory.decoratePeer( peer, getClass().getCanonicalName() );
	}

	@Override
	protected boolean __deactivateInterface() {
		// Clear cache when the interface is going to be deactivated.
		onClearCache();
		// Only the cache is cleared; peer, IDs and listeners are kept for a later activation.
		for (ReflectionListener listener : getAllListeners()) {
			listener.onInterfaceDeactivated();
		}
		return true;
	}

	/**
	 * Add Reflection listener.
	 * @param listener Listener to add.
	 */
	@SuppressWarnings("unchecked")
	public void addListener(final ReflectionListener listener) {
		if (listeners.contains(listener)) {
			throw new IllegalStateException("Listener already added");
		}
		listeners.add(listener);
		// For logging only.
		listenerNameMap.put(listener, listener.getClass().getCanonicalName());

		// Without a bound peer the listener is only stored; __activateInterface activates it
		// later, and onListenerAdded is not called for it.
		if (peer != null) {
			listener.onInterfaceActivated( decoratorFactory.decoratePeer((ReflectionHandler) peer, getListenerName(listener)) );
			// After activation of interface.
			onListenerAdded(listener);
		}
		// A Timber tag applies to the next log call only, so it is set right before each message.
		Timber.tag(abstract_TAG);
		Timber.v("%s.addListener: Total count of listeners = %d", this.getClass().getSimpleName(), listeners.size());
	}

	protected void onListenerAdded(final ReflectionListener listener) {
	}

	// Just make a copy of the list with containing listeners!
	protected ArrayList<ReflectionListener> getAllListeners() {
		if (listeners.size() == 0) {
			Timber.tag(abstract_TAG);
			Timber.v("%s.getAllListeners returned 0 listeners", this.getClass().getSimpleName());
		}

		if (decoratorFactory.isLoggingEnabled()) {
			Timber.tag(concrete_TAG);
			Timber.v("getAllListeners() List of listeners");
			for (ReflectionListener lstnr : listeners) {
				Timber.tag(concrete_TAG);
				Timber.v("getAllListeners() %s", listenerNameMap.get(lstnr));
			}
			Timber.tag(concrete_TAG);
			Timber.v("getAllListeners() End of list");
		}

		return new ArrayList<>(listeners);
	}

	protected ReflectionListener getListenerById(long listenerId) {
		// Null for an ID never issued or already dropped by removeListener; subclasses treat null
		// as a result to discard.
		ReflectionListener rl = listenerMap.get(listenerId);
		if (decoratorFactory.isLoggingEnabled()) {
			Timber.tag(concrete_TAG);
			Timber.v("getListenerById (%d) = %s", listenerId, listenerNameMap.get(rl));
		}
		return rl;
	}

	/**
	 * Pre-increments the shared counter, so a fresh handler's first ID is 1; the listener must be
	 * added first or IllegalStateException is thrown.
	 */
	public long getUniqueId(final ReflectionListener listener)
	{
        //Only return an unique ID when the listener is registered
        if (listeners.contains(listener))
        {
            //Counting starts at 1.
            uniqueId++;

            // For multiple peers register 'globally' using uniqueId,
            // extract listener info '(globally) from ListenerId' using listenerMap.
            listenerMap.put(uniqueId, listener);

            // These IDs are never reused; each call maps a fresh ID, even for a listener that
            // already has one.
            return uniqueId;
        }
        else
        {
            throw new IllegalStateException(this.getClass().getSimpleName() + ".getUniqueId: Requesting unique ID for a listener that was not added");
        }
    }

	public short getWrappingUniqueId(final ReflectionListener listener) throws OutOfUniqueIdsException {

		// Only return a unique ID when the listener is registered
		if (listeners.contains(listener)) {
			long nextId = getNextAvailableWrappingUniqueId();

			// For multiple peers register 'globally' using uniqueId,
			// extract listener info '(globally) from ListenerId' using listenerMap.
			listenerMap.put(nextId, listener);

			// The ID lies in 1..255, so the short cast keeps its value; it stays taken until its
			// listener is removed.
			return (short) nextId;
		} else {
			throw new IllegalStateException(this.getClass().getSimpleName()
					+ ".getWrappingUniqueId: Requesting unique ID for a listener that was not added");
		}
	}

	public void removeListener(final ReflectionListener listener) {

        if (listeners.remove(listener)) {
	        // Keys are collected first and removed afterwards, since removing entries while
	        // iterating entrySet would throw ConcurrentModificationException. Removing a listener
	        // not present only logs.
	        List<Long> keysToRemove = new ArrayList<>();

	        for (Map.Entry<Long, ReflectionListener> entry : listenerMap.entrySet()) {
		        if (entry.getValue().equals(listener)) {
			        keysToRemove.add(entry.getKey());
		        }
	        }
	        listenerMap.keySet().removeAll(keysToRemove);
	        listenerNameMap.remove(listener);

	        // Lets subclasses clean up their own mappings for the removed IDs.
	        onListenerRemoved(listener, keysToRemove);
        }
		Timber.tag(abstract_TAG);
		Timber.v("%s.removeListener: Total count of listeners = %d", this.getClass().getSimpleName(), listeners.size());
    }

	protected void onListenerRemoved(ReflectionListener listener, List<Long> keysToRemove) {

	}

    boolean isTargetReflectionHandler(final ReflectionListener listener)
    {
        boolean isReflectionHandler = onIsTargetReflectionHandler(listener);
        // The first listener of the handled type triggers registration, passing a decorated view
        // of this handler; later matches skip it.
        if (isReflectionHandler && !isRegisterInterfaceCalled) {
            isRegisterInterfaceCalled = true;

            // With no framework the flag is still set, so registration is never attempted
            // afterwards.
            if (mFramework != null) {
                onRegisterInterface(mFramework, decoratorFactory.decoratePeer(mFramework, this, concrete_TAG, true));
            }
        }
        return isReflectionHandler;
    }

    protected abstract boolean onIsTargetReflectionHandler(final ReflectionListener listener);
    protected abstract void onRegisterInterface(final ReflectionFramework frameworkToRegisterTo, final ReflectionHandler _this);
	protected abstract void onClearCache();

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
		throw (E) thrown;
	}

}
