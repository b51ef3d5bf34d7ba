/*
 * Routes messages between one channel and registered interfaces, each kept in a male or female map
 * keyed by a 16-bit id and made of a handler plus a proxy. Each entry moves between UNAVAILABLE,
 * PENDING (handler and proxy built) and AVAILABLE (the two bound as peers and activated). Channel
 * state changes and the public activate, deactivate and register calls drive these moves through
 * activateEntry, instantiateEntry and deactivateEntry. dispatch reads each incoming id, tries the
 * male proxy first and the female one second, and deactivates a side that fails. Interface-list
 * observers hear of state changes, batched into one callback while deferring is on.
 */
package com.obsatro.reflection2;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectionFramework implements IReflectionChannelObserver {

	/**
	 * Default for iidPublication, the interface activated on both sides when the channel becomes
	 * available.
	 */
	public static final int IID_INTERFACEPUBLICATION = 1;
	public static final int INTERFACE_SIDE_FEMALE = 1;
	public static final int INTERFACE_SIDE_MALE = 0;

	/**
	 * State values are distinct bits, so getInterfaceList can match several at once with a mask.
	 */
	public static final int INTERFACE_STATE_AVAILABLE = 4;
	public static final int INTERFACE_STATE_PENDING = 2;
	public static final int INTERFACE_STATE_UNAVAILABLE = 1;
	public static final int INTERFACE_STATE_UNKNOWN = 0;
	/**
	 * Error codes 0 to 7 index errorNames, e.g. 4 maps to "MARSHAL_FAILURE"; -1 has no entry
	 * there.
	 */
	public static final int REFLECTION_ERROR_BAD_PARAMETER = 5;
	public static final int REFLECTION_ERROR_CHANNEL_FAILURE = 7;
	public static final int REFLECTION_ERROR_HANDLER_FAILURE = 6;
	public static final int REFLECTION_ERROR_INACTIVE_INTERFACE = 3;
	public static final int REFLECTION_ERROR_MARSHAL_FAILURE = 4;
	public static final int REFLECTION_ERROR_UNKNOWN = -1;
	public static final int REFLECTION_ERROR_UNKNOWN_FUNCTION = 2;
	public static final int REFLECTION_ERROR_UNKNOWN_INTERFACE = 1;
	public static final int REFLECTION_OK = 0;
	/**
	 * Never reassigned, so every check guarded by !assertionsDisabled is skipped and only the
	 * non-assertion handling runs.
	 */
	private static boolean assertionsDisabled = true;
	private static final String[] errorNames = { "Ok", "UNKNOWN_INTERFACE", "UNKNOWN_FUNCTION", "INACTIVE_INTERFACE", "MARSHAL_FAILURE", "BAD_PARAMETER", "HANDLER_FAILURE", "CHANNEL_FAILURE" };
	/**
	 * Last state passed to handleChannelStateChanged; registerInterfaceInternal builds a new entry
	 * at once only when it equals ReflectionChannel.STATE_AVAILABLE.
	 */
	private int channelState;
	private ReflectionChannel channel = null;
	/**
	 * Adding the same observer twice keeps one copy, so it is called once per change.
	 */
	private final HashSet interfaceListObservers = new HashSet();
	/**
	 * Keys are autoboxed Integer ids; dispatch looks in the male map before the female map.
	 */
	private final ConcurrentHashMap maleInterfaces = new ConcurrentHashMap(16, 0.75F, 2);
	private final ConcurrentHashMap femaleInterfaces = new ConcurrentHashMap(16, 0.75F, 2);
	private IReflectionErrorHandler errorHandler = null;
	/**
	 * While deferring is true, notifications are not sent but recorded in listChangePending, so a
	 * batch of changes yields a single callback when deferring ends.
	 */
	private boolean deferring = false;
	private boolean listChangePending = false;
	private int iidPublication = IID_INTERFACEPUBLICATION;

	private void notifyInterfaceListObservers() {
		if (this.deferring) {
			this.listChangePending = true;
		} else {
			// Iterates over a copy so an observer may add or remove observers inside its callback
			// without disturbing this loop.
			Iterator iterator = new HashSet(this.interfaceListObservers).iterator();
			while (iterator.hasNext()) {
				IReflectionInterfaceListObserver observer = (IReflectionInterfaceListObserver) iterator.next();
				observer.interfaceListChanged(this);
			}
		}
	}

	private void reportInterfaceFailure(int interfaceId, int errorCode) {
		if (this.errorHandler != null) {
			this.errorHandler.handleInterfaceFailure(this, errorCode, interfaceId);
		}
	}

	/**
	 * Turning deferring off flushes at most one pending notification; turning it on never
	 * notifies.
	 */
	private void setDeferring(boolean deferring) {
		this.deferring = deferring;
		if (!this.deferring && this.listChangePending) {
			this.listChangePending = false;
			notifyInterfaceListObservers();
		}
	}

	/**
	 * The non-short-circuit &= makes sure the female map is still processed after a male failure;
	 * the result is true only if every entry succeeded.
	 */
	private boolean applyStateToAllInterfaces(int state) {
		setDeferring(true);
		boolean success = true;
		success &= applyStateToMap(this.maleInterfaces, state);
		success &= applyStateToMap(this.femaleInterfaces, state);
		setDeferring(false);
		return success;
	}

	/**
	 * An invalid side or state returns false. An id with no entry returns true for UNAVAILABLE,
	 * since deactivateEntry accepts null, while for the other states the null dereference is
	 * caught, logged and returned as false.
	 */
	private boolean setInterfaceState(int interfaceId, int side, int state) {
		boolean result = false;
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			if (side != INTERFACE_SIDE_FEMALE) {
				return result;
			}
			map = this.femaleInterfaces;
		}
		InterfaceEntry entry = (InterfaceEntry) map.get(interfaceId);
		try {
			switch (state) {
			case INTERFACE_STATE_UNAVAILABLE:
				result = deactivateEntry(entry);
				break;
			case INTERFACE_STATE_PENDING:
				result = instantiateEntry(entry, true);
				break;
			case INTERFACE_STATE_AVAILABLE:
				result = activateEntry(entry);
			}
		} catch (NullPointerException e) {
			ReflectionLogger.getLogger().e("ReflectionFramework", "", e);
		}
		return result;
	}

	/**
	 * Exactly one of handler and handlerConstructor is expected to be non-null.
	 */
	private boolean registerInterfaceInternal(int interfaceId, int side, ReflectionHandler handler, Constructor handlerConstructor, Constructor proxyConstructor) {
		if (!assertionsDisabled && !(handler == null ^ handlerConstructor == null)) {
			throw new AssertionError();
		}
		boolean result = false;
		// Ids are limited to 1..65535, the range of the 16-bit id dispatch reads, so 0 never names
		// a registered interface.
		if ((interfaceId <= 0) || (interfaceId > 65535)) {
			return result;
		}
		if ((side != INTERFACE_SIDE_MALE) && (side != INTERFACE_SIDE_FEMALE)) {
			return false;
		}
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			map = this.femaleInterfaces;
		}
		// Registering an id already in the map returns false and leaves the existing entry
		// untouched.
		if (!map.containsKey(interfaceId)) {
			InterfaceEntry entry = new InterfaceEntry((byte) 0);
			entry.handlerConstructor = handlerConstructor;
			entry.proxyConstructor = proxyConstructor;
			entry.handler = handler;
			entry.proxy = null;
			entry.state = INTERFACE_STATE_UNAVAILABLE;
			map.put(interfaceId, entry);
			// With the channel already up, the entry is built to PENDING at once; otherwise it
			// waits as UNAVAILABLE and success is assumed. A failed build removes the entry again,
			// so a false return never leaves it registered.
			if ((this.channel != null) && (this.channelState == ReflectionChannel.STATE_AVAILABLE)) {
				result = instantiateEntry(entry, true);
			} else {
				result = true;
			}
			if (!result) {
				unregisterInterface(interfaceId, side);
			}
		}
		return result;
	}

	/**
	 * Falls through on purpose: an AVAILABLE entry is first taken to PENDING without notifying
	 * (unbinding peers and calling __deactivateInterface), then a PENDING entry becomes
	 * UNAVAILABLE with one notification. A null entry or one already UNAVAILABLE is left alone and
	 * reports true.
	 */
	private boolean deactivateEntry(InterfaceEntry entry) {
		boolean result = true;
		if (entry == null) {
			return true;
		}
		switch (entry.state) {
		case INTERFACE_STATE_AVAILABLE:
			result = instantiateEntry(entry, false);
		case INTERFACE_STATE_PENDING:
			entry.state = INTERFACE_STATE_UNAVAILABLE;
			// A handler built from a constructor is dropped so a fresh one is built next time; a
			// handler passed in at registration is kept, since there is no constructor to rebuild
			// it.
			if (entry.handlerConstructor != null) {
				entry.handler = null;
			}
			entry.proxy = null;
			notifyInterfaceListObservers();
		case INTERFACE_STATE_UNAVAILABLE:
		case 3:
		}
		return result;
	}

	/**
	 * Moves an UNAVAILABLE entry to PENDING by building its handler and proxy, and an AVAILABLE
	 * one back to PENDING by unbinding them; PENDING is left as is. Only a failed build returns
	 * false, and then the entry stays UNAVAILABLE with its fields unchanged.
	 */
	private boolean instantiateEntry(InterfaceEntry entry, boolean notifyObservers) {
		boolean result = true;
		switch (entry.state) {
		case INTERFACE_STATE_UNAVAILABLE:
			// For an entry registered with a handler instance this is that instance; for a
			// constructor-registered one it is null unless the constructor succeeds, so a failed
			// construction ends at the null check below.
			ReflectionHandler newHandler = entry.handler;
			if (entry.handlerConstructor != null) {
				try {
					// Each constructor gets this framework as its only argument, matching the
					// getConstructor lookups in registerInterface.
					newHandler = (ReflectionHandler) entry.handlerConstructor.newInstance(new Object[] { this });
				} catch (IllegalArgumentException e) {
					ReflectionLogger.getLogger().e("ReflectionFramework", "Incorrect number of arguments are passed to constructor " + entry.handlerConstructor.getName() + "or an argument could not be converted by a widening conversion +, handler not instantiated");
					ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.handlerConstructor.getClass().getSimpleName(), e);
				} catch (InstantiationException e) {
					ReflectionLogger.getLogger().e("ReflectionFramework", "The class " + entry.handlerConstructor.getClass().getSimpleName() + " cannot be instantiated");
					ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.handlerConstructor.getClass().getSimpleName(), e);
				} catch (IllegalAccessException e) {
					ReflectionLogger.getLogger().e("ReflectionFramework", "Constructor " + entry.handlerConstructor.getName() + " is not accessible, handler not instantiated");
					ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.handlerConstructor.getClass().getSimpleName(), e);
				} catch (InvocationTargetException e) {
					ReflectionLogger.getLogger().e("ReflectionFramework", "Constructor " + entry.handlerConstructor.getName() + " threw an exception, handler not instantiated");
					ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.handlerConstructor.getClass().getSimpleName(), e);
				}
			}
			ReflectionProxyHandler proxy = null;
			try {
				proxy = (ReflectionProxyHandler) entry.proxyConstructor.newInstance(new Object[] { this });
			} catch (IllegalArgumentException e) {
				ReflectionLogger.getLogger().e("ReflectionFramework", "Incorrect number of arguments are passed to constructor " + entry.proxyConstructor.getName() + "or an argument could not be converted by a widening conversion +, proxy not instantiated");
				ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.proxyConstructor.getClass().getSimpleName(), e);
			} catch (InstantiationException e) {
				ReflectionLogger.getLogger().e("ReflectionFramework", "The class " + entry.proxyConstructor.getClass().getSimpleName() + " cannot be instantiated");
				ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.proxyConstructor.getClass().getSimpleName(), e);
			} catch (IllegalAccessException e) {
				ReflectionLogger.getLogger().e("ReflectionFramework", "Constructor " + entry.proxyConstructor.getName() + " is not accessible, proxy not instantiated");
				ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.proxyConstructor.getClass().getSimpleName(), e);
			} catch (InvocationTargetException e) {
				ReflectionLogger.getLogger().e("ReflectionFramework", "Constructor " + entry.proxyConstructor.getName() + " threw an exception, proxy not instantiated");
				ReflectionLogger.getLogger().e("ReflectionFramework", "You cannot use interface " + entry.proxyConstructor.getClass().getSimpleName(), e);
			}
			if ((proxy == null) || (newHandler == null)) {
				return false;
			}
			entry.handler = newHandler;
			entry.proxy = proxy;
			entry.state = INTERFACE_STATE_PENDING;
			if (notifyObservers) {
				notifyInterfaceListObservers();
			}
		// A freshly built entry falls through here and ends like one that was already PENDING.
		case INTERFACE_STATE_PENDING:
		case 3:
			break;
		case INTERFACE_STATE_AVAILABLE:
			// Peers are unbound before the handler's deactivation hook runs; the hook's return
			// value does not affect the result.
			entry.proxy.__bindPeer(null);
			entry.handler.__bindPeer(null);
			entry.state = INTERFACE_STATE_PENDING;
			entry.handler.__deactivateInterface();
			if (notifyObservers) {
				notifyInterfaceListObservers();
			}
		}
		return result;
	}

	/**
	 * States other than the three handled skip the entry without changing the result.
	 * ConcurrentHashMap iterators do not throw if the map changes during the loop.
	 */
	private boolean applyStateToMap(ConcurrentHashMap map, int state) {
		boolean result = true;
		Collection values = map.values();

		Iterator iterator = values.iterator();
		while (iterator.hasNext()) {
			InterfaceEntry entry = (InterfaceEntry) iterator.next();
			boolean ok = false;
			switch (state) {
			case INTERFACE_STATE_UNAVAILABLE:
				ok = deactivateEntry(entry);
				break;
			case INTERFACE_STATE_PENDING:
				ok = instantiateEntry(entry, true);
				break;
			case 3:
			default:
				continue;
			case INTERFACE_STATE_AVAILABLE:
				ok = activateEntry(entry);
			}
			result &= ok;
		}
		return result;
	}

	/**
	 * Builds the entry if needed, marks it AVAILABLE, binds handler and proxy as each other's
	 * peer, notifies, then runs the handler's activation hook. If the build or the hook fails,
	 * deactivateEntry returns the entry to UNAVAILABLE and false is returned; an entry already
	 * AVAILABLE gives true.
	 */
	private boolean activateEntry(InterfaceEntry entry) {
		boolean result = false;
		switch (entry.state) {
		case INTERFACE_STATE_PENDING:
		case INTERFACE_STATE_UNAVAILABLE:
			result = instantiateEntry(entry, false);
			if (result) {
				// The state is set before the hook runs, so observers notified here already see
				// the entry as available.
				entry.state = INTERFACE_STATE_AVAILABLE;
				entry.handler.__bindPeer(entry.proxy);
				entry.proxy.__bindPeer(entry.handler);
				notifyInterfaceListObservers();
				result = entry.handler.__activateInterface();
			}
			if (!result) {
				deactivateEntry(entry);
			}
			break;
		case INTERFACE_STATE_AVAILABLE:
			result = true;
		}
		return result;
	}

	/**
	 * Codes 0 to 7 index errorNames, e.g. 6 gives "HANDLER_FAILURE"; any other value, including
	 * REFLECTION_ERROR_UNKNOWN (-1), gives "Unknown error".
	 */
	public static String errorCodeToString(int code) {
		if ((code >= 0) && (code <= 7)) {
			return errorNames[code];
		}
		return "Unknown error";
	}

	/**
	 * Returns false for an invalid side or an id with no entry on that side.
	 */
	public boolean activateInterface(int interfaceId, int side) {
		return setInterfaceState(interfaceId, side, INTERFACE_STATE_AVAILABLE);
	}

	/**
	 * A null observer is rejected; a duplicate is ignored but still returns true.
	 */
	public boolean addInterfaceListObserver(IReflectionInterfaceListObserver observer) {
		boolean result = false;
		if (observer != null) {
			this.interfaceListObservers.add(observer);
			result = true;
		}
		return result;
	}

	/**
	 * Switching to a different channel first detaches from the old one and drops every interface
	 * to UNAVAILABLE; a non-null channel is then observed and every interface built to PENDING.
	 * The result is that of addObserver; passing null only unbinds.
	 */
	public boolean bindChannel(ReflectionChannel newChannel) {
		boolean result = true;
		if ((this.channel != null) && (this.channel != newChannel)) {
			this.channel.removeObserver(this);
			applyStateToAllInterfaces(INTERFACE_STATE_UNAVAILABLE);
		}
		if (newChannel != null) {
			this.channel = newChannel;
			result = newChannel.addObserver(this);
			applyStateToAllInterfaces(INTERFACE_STATE_PENDING);
		} else {
			this.channel = null;
		}
		return result;
	}

	/**
	 * Unlike deactivateEntry, this only steps an AVAILABLE entry down to PENDING and keeps its
	 * handler and proxy built. PENDING gives true; UNAVAILABLE, an invalid side or an unknown id
	 * gives false, the null dereference for an unknown id being swallowed.
	 */
	public boolean deactivateInterface(int interfaceId, int side) {
		boolean result = false;
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			if (side != INTERFACE_SIDE_FEMALE) {
				return result;
			}
			map = this.femaleInterfaces;
		}
		InterfaceEntry entry = (InterfaceEntry) map.get(interfaceId);
		try {
			switch (entry.state) {
			case INTERFACE_STATE_AVAILABLE:
				result = instantiateEntry(entry, true);
				break;
			case INTERFACE_STATE_PENDING:
				result = true;
			}
		} catch (NullPointerException ignored) {
		}
		return result;
	}

	/**
	 * Processes a buffer of back-to-back messages, each starting with a 16-bit interface id, while
	 * at least 3 bytes remain. The first failure deactivates the failing side, is reported, and
	 * stops processing of the rest of the buffer.
	 */
	public void dispatch(ReflectionBufferIn in, int remaining) {
		int offset = 0;
		boolean male = false;
		boolean female = false;
		while (remaining >= 3L) {
			int iid = 0;
			try {
				// offset is the buffer position before the id; if the id cannot be read, iid stays
				// 0, which no registered entry can have, so the message is treated as unknown.
				offset = in.bytesConsumed();
				iid = in.readUint16();
			} catch (ReflectionOutOfDataException ignored) {
			}
			InterfaceEntry maleEntry = (InterfaceEntry) this.maleInterfaces.get(iid);
			int position;
			int errorCode;
			if (maleEntry != null) {
				ReflectionProxyHandler handler = maleEntry.proxy;
				if (handler != null) {
					try {
						// The proxy gets the buffer just past the id and the remaining length less
						// the 2 id bytes; male marks the male side for deactivation if the message
						// fails.
						position = handler.__handleMessage(in, remaining - 2);
						male = false;
						errorCode = REFLECTION_OK;
					} catch (ReflectionException e) {
						errorCode = e.getErrorCode();
						position = 0;
						male = true;
					}
				} else {
					position = 0;
					errorCode = REFLECTION_ERROR_INACTIVE_INTERFACE;
					male = true;
				}
			} else {
				position = 0;
				errorCode = REFLECTION_ERROR_UNKNOWN_INTERFACE;
			}
			// Unknown interface or function on the male side: retry the message on the female side.
			if ((errorCode == REFLECTION_ERROR_UNKNOWN_FUNCTION) || (errorCode == REFLECTION_ERROR_UNKNOWN_INTERFACE)) {
				// Rewinds to just after the id so the female proxy reads the message from its
				// start, whatever the male proxy consumed.
				in.setPosition(offset + 2);
				InterfaceEntry femaleEntry = (InterfaceEntry) this.femaleInterfaces.get(iid);
				if (femaleEntry != null) {
					ReflectionProxyHandler handler = femaleEntry.proxy;
					if (handler != null) {
						try {
							position = handler.__handleMessage(in, remaining - 2);
							errorCode = REFLECTION_OK;
							female = false;
						} catch (ReflectionException e) {
							errorCode = e.getErrorCode();
							female = true;
						}
					} else {
						errorCode = REFLECTION_ERROR_INACTIVE_INTERFACE;
						female = true;
					}
				}
			}
			// The handler's return value is taken as the buffer position after the message, so
			// position - offset is the message length; e.g. offset 10, position 25 and remaining
			// 40 leave 25.
			remaining -= position - offset;
			// A zero position counts as failure even with an OK code. An id missing from both maps
			// sets neither flag, so nothing is deactivated; it is only logged and reported.
			if ((errorCode != REFLECTION_OK) || (position == 0)) {
				if (male) {
					if (errorCode != REFLECTION_ERROR_INACTIVE_INTERFACE) {
						ReflectionLogger.getLogger().e("ReflectionFramework", "Male " + iid + " failed. Deactivating. ErrCode = " + errorCodeToString(errorCode));
					}
					setInterfaceState(iid, INTERFACE_SIDE_MALE, INTERFACE_STATE_UNAVAILABLE);
				}
				if (female) {
					if (errorCode != REFLECTION_ERROR_INACTIVE_INTERFACE) {
						ReflectionLogger.getLogger().e("ReflectionFramework", "Female " + iid + " failed. Deactivating. ErrCode = " + errorCodeToString(errorCode));
					}
					setInterfaceState(iid, INTERFACE_SIDE_FEMALE, INTERFACE_STATE_UNAVAILABLE);
				}
				if (errorCode == REFLECTION_ERROR_UNKNOWN_INTERFACE) {
					ReflectionLogger.getLogger().e("ReflectionFramework", "Received a message for unknown interface " + iid + ", discarding message");
				}
				reportInterfaceFailure(iid, errorCode);
				// Ends the loop, discarding any later messages in this buffer.
				remaining = 0;
			}
		}
		// Only 1 or 2 leftover bytes reach here, too few for a message, and they are reported as a
		// channel failure.
		if (remaining > 0) {
			reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
		}
	}

	public final int getIidPublication() {
		return this.iidPublication;
	}

	/**
	 * For a constructor-registered entry this is null while UNAVAILABLE, since deactivateEntry
	 * drops the built handler; an unknown id or invalid side also gives null.
	 */
	public ReflectionHandler getInterfaceHandler(int interfaceId, int side) {
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			if (side != INTERFACE_SIDE_FEMALE) {
				return null;
			}
			map = this.femaleInterfaces;
		}
		InterfaceEntry entry = (InterfaceEntry) map.get(interfaceId);
		if (entry != null) {
			return entry.handler;
		}
		return null;
	}

	/**
	 * state is a mask over the state bits, e.g. INTERFACE_STATE_PENDING |
	 * INTERFACE_STATE_AVAILABLE (6) returns ids in either state, while 0 returns none. The TreeSet
	 * returns ids in ascending order.
	 */
	public Set getInterfaceList(int state, int side) {
		TreeSet result = new TreeSet();
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			if (side != INTERFACE_SIDE_FEMALE) {
				return result;
			}
			map = this.femaleInterfaces;
		}
		Set entries = map.entrySet();

		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			InterfaceEntry data = (InterfaceEntry) entry.getValue();
			if ((data.state & state) != 0) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	/**
	 * Records the channel state. UNAVAILABLE tears every interface down; AVAILABLE builds every
	 * interface to PENDING, then activates the publication interface on the female side and then
	 * the male side, merging those two activations' notifications into one. Any other state is
	 * reported as a channel failure.
	 */
	@Override
	public void handleChannelStateChanged(ReflectionChannel channel, int state) {
		this.channelState = state;
		switch (state) {
		case ReflectionChannel.STATE_UNAVAILABLE:
			applyStateToAllInterfaces(INTERFACE_STATE_UNAVAILABLE);
			break;
		case ReflectionChannel.STATE_AVAILABLE:
			applyStateToAllInterfaces(INTERFACE_STATE_PENDING);
			setDeferring(true);
			activateInterface(this.iidPublication, INTERFACE_SIDE_FEMALE);
			activateInterface(this.iidPublication, INTERFACE_SIDE_MALE);
			setDeferring(false);
			break;
		default:
			if (!assertionsDisabled) {
				throw new AssertionError();
			}
			reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
		}
	}

	/**
	 * Replaces any earlier handler; null turns failure reporting off.
	 */
	public boolean registerErrorHandler(IReflectionErrorHandler handler) {
		this.errorHandler = handler;
		return true;
	}

	/**
	 * The handler instance is kept for the entry's lifetime and reused on each rebuild, while the
	 * proxy is rebuilt each time; proxyClass needs a public constructor taking a
	 * ReflectionFramework, since getConstructor finds only public ones.
	 */
	public boolean registerInterface(int interfaceId, int side, Class proxyClass, ReflectionHandler handler) {
		if ((proxyClass == null) || (handler == null)) {
			return false;
		}
		try {
			Constructor proxyConstructor = proxyClass.getConstructor(new Class[] { ReflectionFramework.class });
			return registerInterfaceInternal(interfaceId, side, handler, null, proxyConstructor);
		} catch (SecurityException e) {
			ReflectionLogger.getLogger().e("ReflectionFramework", "Could not register, securityException");
		} catch (NoSuchMethodException e) {
			ReflectionLogger.getLogger().e("ReflectionFramework", "Could not register, class has no constructor that takes CReflectionFramework as a parameter");
		}
		return false;
	}

	/**
	 * Both handler and proxy are rebuilt from their constructors each time the entry leaves
	 * UNAVAILABLE.
	 */
	public boolean registerInterface(int interfaceId, int side, Class proxyClass, Class handlerClass) {
		if ((proxyClass == null) || (handlerClass == null)) {
			return false;
		}
		try {
			Constructor handlerConstructor = handlerClass.getConstructor(new Class[] { ReflectionFramework.class });
			Constructor proxyConstructor = proxyClass.getConstructor(new Class[] { ReflectionFramework.class });
			return registerInterfaceInternal(interfaceId, side, null, handlerConstructor, proxyConstructor);
		} catch (SecurityException e) {
			ReflectionLogger.getLogger().e("ReflectionFramework", "Could not register, securityException");
		} catch (NoSuchMethodException e) {
			ReflectionLogger.getLogger().e("ReflectionFramework", "Could not register, class has no constructor that takes ReflectionFramework as a parameter");
		}
		return false;
	}

	/**
	 * Returns whether the observer was registered.
	 */
	public boolean removeInterfaceListObserver(IReflectionInterfaceListObserver observer) {
		return this.interfaceListObservers.remove(observer);
	}

	/**
	 * Failures are reported to the error handler before the exception is thrown, so the handler
	 * sees them even if the caller catches the exception.
	 */
	public void sendMessage(ReflectionBufferOut out, int length) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// 3 bytes is the minimum message length, the same limit dispatch uses.
		if (length < 3L) {
			if (!assertionsDisabled && length >= 3L) {
				throw new AssertionError();
			}
			reportInterfaceFailure(0, REFLECTION_ERROR_MARSHAL_FAILURE);
			throw new ReflectionMarshalFailureException("Message size too short. Minimum size is IID + FID. Channel = " + this.channel);
		}
		if (this.channel == null) {
			reportInterfaceFailure(0, REFLECTION_ERROR_CHANNEL_FAILURE);
			throw new ReflectionChannelFailureException("No channel connected to the reflection framework, frameowrk = " + this);
		}
		this.channel.handleMessage(out, length);
	}

	/**
	 * Takes effect at the next channel change to AVAILABLE; the range check is skipped because
	 * assertionsDisabled is true.
	 */
	public void setIidPublication(int iid) {
		if (!assertionsDisabled && ((iid <= 0) || (iid > 65535))) {
			throw new AssertionError();
		}
		this.iidPublication = iid;
	}

	/**
	 * Drops every interface to UNAVAILABLE but keeps the registrations and the channel, returning
	 * false if any entry failed.
	 */
	public boolean term() {
		return applyStateToAllInterfaces(INTERFACE_STATE_UNAVAILABLE);
	}

	/**
	 * Deactivates before removing so observers are notified and a built handler and proxy are
	 * released; returns false for an unknown id or an invalid side.
	 */
	public boolean unregisterInterface(int interfaceId, int side) {
		boolean result = true;
		ConcurrentHashMap map;
		if (side == INTERFACE_SIDE_MALE) {
			map = this.maleInterfaces;
		} else {
			if (side != INTERFACE_SIDE_FEMALE) {
				return false;
			}
			map = this.femaleInterfaces;
		}
		InterfaceEntry entry = (InterfaceEntry) map.get(interfaceId);
		if (entry != null) {
			deactivateEntry(entry);
			map.remove(Integer.valueOf(interfaceId));
		} else {
			result = false;
		}
		return result;
	}
}
